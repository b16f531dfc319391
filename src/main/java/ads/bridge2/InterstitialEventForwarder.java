/*
 * Passes Google Mobile Ads interstitial listener events one-to-one to an InterstitialListener.
 * Only a successful load also reaches the optional AdEventListener given to setCallback. The
 * caller attaches getAdListener() to the ad, and callback is read when the load event fires, so it
 * must be set before that.
 */
package ads.bridge2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import lorveno.AdEventListener;
import app.ads.adapter.InterstitialListener;

public class InterstitialEventForwarder {

    /**
     * Created with the instance, so eventHandler must be non-null before the SDK fires any event,
     * or these callbacks throw.
     */
    private AdListener adListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            eventHandler.onAdLoaded();
            if (callback != null) {
                callback.onAdLoaded();
            }
        }

        @Override
        public void onAdLeftApplication() {
            eventHandler.onAdLeftApplication();
        }

        @Override
        public void onAdClicked() {
            eventHandler.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            eventHandler.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            // A failure is reduced to the SDK error code plus its string form; callback hears
            // nothing of failures.
            eventHandler.onAdFailedToLoad(adError.getCode(), adError.toString());
        }

        @Override
        public void onAdOpened() {
            eventHandler.onAdOpened();
        }
    };

    private InterstitialAd interstitialAd;
    private InterstitialListener eventHandler;
    private AdEventListener callback;

    public InterstitialEventForwarder(InterstitialAd interstitialAd, InterstitialListener eventHandler) {
        this.interstitialAd = interstitialAd;
        this.eventHandler = eventHandler;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setCallback(AdEventListener callback) {
        this.callback = callback;
    }
}
