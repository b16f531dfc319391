/*
 * Callbacks for a CappedRewardedAd opening, being clicked and closing.
 */
package ads4;

public interface RewardedAdListener {
    void onAdOpened(CappedRewardedAd ad);

    void onAdClicked(CappedRewardedAd ad);

    void onAdClosed(CappedRewardedAd ad);
}
