/*
 * Adds impression, show failure and leave-application events to the shared AdListener callbacks.
 */
package app.ads.adapter;

public interface InterstitialListener extends AdListener {
    void onAdImpression();

    void onAdFailedToShow(int errorCode, String message);

    void onAdLeftApplication();
}
