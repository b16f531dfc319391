/*
 * Loads and shows a Google Mobile Ads InterstitialAd through BaseAdLoader. The constructor sets
 * the ad unit id from the request's default id and wraps the ad in an InterstitialEventForwarder.
 * doLoad attaches the forwarder's AdListener and the caller's callback before loading. show
 * displays the ad only once it reports loaded.
 */
package ads.bridge2;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.query.QueryInfo;

import lorveno.AdEventListener;
import lorveno.AdRequest2;
import app.ads.adapter.GMAAdError;
import app.ads.adapter.ErrorHandler;
import app.ads.adapter.InterstitialListener;

public class GoogleInterstitialAdLoader extends BaseAdLoader {

    /**
     * This field initialiser uses the inherited context field and runs after the BaseAdLoader
     * constructor has returned.
     */
    private InterstitialAd interstitialAd = new InterstitialAd(context);
    private InterstitialEventForwarder forwarder;

    public GoogleInterstitialAdLoader(
            Context context, QueryInfo queryInfo, AdRequest2 adRequest, ErrorHandler errorHandler, InterstitialListener eventHandler) {
        super(context, adRequest, queryInfo, errorHandler);

        interstitialAd.setAdUnitId(adRequest.getDefaultAdUnitId());
        forwarder = new InterstitialEventForwarder(interstitialAd, eventHandler);
    }

    @Override
    public void doLoad(AdEventListener callback, AdRequest request) {
        // Listener and callback are set before loadAd, so load outcomes reach the forwarder and
        // then this call's callback.
        interstitialAd.setAdListener(forwarder.getAdListener());
        forwarder.setCallback(callback);
        interstitialAd.loadAd(request);
    }

    @Override
    public void show(Activity activity) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // When show is called before a load completes, a not-loaded error goes to the
            // inherited errorReporter instead of being thrown.
            errorReporter.handleError(GMAAdError.notLoadedError(adRequest));
        }
    }
}
