/*
 * Callbacks for a CappedRewardedAd loading, being shown and closing.
 */
package ads4;

public interface RewardListener {
    void onAdLoaded(CappedRewardedAd ad);

    void onAdShown(CappedRewardedAd ad);

    void onAdClosed(CappedRewardedAd ad);
}
