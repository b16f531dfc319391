// Stand-in for Bigo Ads' rewarded interaction listener.
package sg.bigo.ads.api;

public interface RewardAdInteractionListener extends AdInteractionListener {
    void onAdRewarded();
}
