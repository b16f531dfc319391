/*
 * Callbacks for a rewarded video's start, click, close and reward grant, each keyed by the ad
 * scene the hub passes on.
 */
package ads.bridge;

/**
 * Rewarded Video 广告源
 */
public interface RewardedVideoListener {
    void onRewardedVideoAdPlayStart(String pscene);
    void onRewardedVideoAdPlayClicked(String pscene);
    void onRewardedVideoAdClosed(String pscene);
    void onReward(String pscene);
}
