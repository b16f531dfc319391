/*
 * Callbacks the hub fires when an interstitial for a scene shows, closes or is clicked.
 */
package ads.bridge;

/**
 * Interstitial 广告源
 */
public interface InterstitialListener {
    void onInterstitialAdClose(String pscene);
    void onInterstitialAdShow(String pscene);
    void onInterstitialAdClicked(String pscene);
}
