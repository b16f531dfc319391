/*
 * Callbacks for an InterstitialAd loading, being displayed, clicked and hidden.
 */
package ads4;

public interface InterstitialAdListener {
    void onAdLoaded(InterstitialAd ad);

    void onAdDisplayed(InterstitialAd ad);

    void onAdClicked(InterstitialAd ad);

    void onAdHidden(InterstitialAd ad);
}
