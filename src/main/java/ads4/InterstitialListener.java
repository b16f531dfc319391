/*
 * Callbacks for an InterstitialItem loading, closing, failing and being shown.
 */
package ads4;

public interface InterstitialListener {
    void onAdLoaded(InterstitialItem ad);

    void onAdClosed(InterstitialItem ad);

    void onAdFailed(InterstitialItem ad);

    void onAdShown(InterstitialItem ad);
}
