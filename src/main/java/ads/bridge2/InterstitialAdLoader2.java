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

public class InterstitialAdLoader2 extends BaseAdLoader {

    private InterstitialAd interstitialAd = new InterstitialAd(context);
    private InterstitialEventForwarder listenerWrapper;

    public InterstitialAdLoader2(
            Context context, QueryInfo queryInfo, AdRequest2 listener, ErrorHandler errorHandler, InterstitialListener eventHandler) {
        super(context, listener, queryInfo, errorHandler);

        interstitialAd.setAdUnitId(listener.getDefaultAdUnitId());
        listenerWrapper = new InterstitialEventForwarder(interstitialAd, eventHandler);
    }

    @Override
    public void doLoad(AdEventListener callback, AdRequest request) {
        interstitialAd.setAdListener(listenerWrapper.getAdListener());
        listenerWrapper.setCallback(callback);
        interstitialAd.loadAd(request);
    }

    @Override
    public void show(Activity activity) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            errorReporter.handleError(GMAAdError.notLoadedError(listener));
        }
    }
}
