/*
 * Builds a Google interstitial or rewarded loader for each request and starts its load at once.
 * Each loader gets the query info that the shared signals object holds for the request's placement
 * id. A loader is placed in the base class's adsByPlacement under that placement id only from the
 * callback passed to load.
 */
package app.ads.adapter;

import android.content.Context;

import ads.bridge2.GoogleInterstitialAdLoader;
import ads.bridge2.GoogleRewardedAdLoader;
import fenritia.FenriTiaSignals;
import lorveno.Ad;
import lorveno.AdRequest2;
import requests.AdRequestFactory;

/**
 * Loads Google ads with the query info of the signal collected for the request's placement, and keeps
 * each loaded ad for show.
 */
public class GoogleAdAdapter extends BaseAdAdapter {
    /**
     * One signals object is made per adapter. The constructor hands this same object to the base
     * class as signalsCollector, so the query info read at load time comes from whatever that
     * collector gathered.
     */
    private FenriTiaSignals signals = new FenriTiaSignals(new AdRequestFactory());

    public GoogleAdAdapter(ErrorHandler<ErrorBase> errorHandler) {
        super(errorHandler);
        signalsCollector = signals;
    }

    @Override
    public void loadInterstitial(Context context, AdRequest2 request, InterstitialListener listener) {
        keepWhenLoaded(request, new GoogleInterstitialAdLoader(
                context, signals.getQueryInfo(request.getPlacementId()), request, errorHandler, listener));
    }

    @Override
    public void loadRewarded(Context context, AdRequest2 request, RewardListener listener) {
        keepWhenLoaded(request, new GoogleRewardedAdLoader(
                context, signals.getQueryInfo(request.getPlacementId()), request, errorHandler, listener));
    }

    private void keepWhenLoaded(AdRequest2 request, Ad ad) {
        // The put runs inside the callback given to load, not right after the call. A load whose
        // callback never fires leaves no entry for its placement.
        ad.load(() -> adsByPlacement.put(request.getPlacementId(), ad));
    }
}
