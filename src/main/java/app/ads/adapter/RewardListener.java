/*
 * Adds impression, show failure and earned-reward events to the shared AdListener callbacks.
 */
package app.ads.adapter;

public interface RewardListener extends AdListener {
    void onAdImpression();

    void onAdFailedToShow(int errorCode, String message);

    void onUserEarnedReward();
}
