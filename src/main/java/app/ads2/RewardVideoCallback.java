/*
 * Receives the load result and display events that RewardVideoAdController forwards from a Bigo
 * reward video ad.
 */
package app.ads2;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardVideoAd;

public interface RewardVideoCallback {

    void onAdClicked();

    void onAdClosed();

    void onAdError(AdError error);

    void onAdImpression();

    void onAdRewarded();

    void onError(AdError error);

    void onAdLoaded(RewardVideoAd ad);
}
