// Stand-in for AppLovin MAX's native ad loader: a load answers loaded (with revenue paid) or load failed on
// the main looper.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.impl.mediation.ads.MediatedAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(final MaxNativeAdView view) {
        MediatedAd.post(new Runnable() {
            @Override
            public void run() {
                if (MediatedAd.fails(adUnitId)) {
                    if (listener != null) listener.onNativeAdLoadFailed(adUnitId, MediatedAd.error(204, "No Fill"));
                    return;
                }
                MediatedAd ad = new MediatedAd(adUnitId, MaxAdFormat.NATIVE);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                if (listener != null) {
                    // Without a view, an empty view with no binder and no ad content is handed
                    // over.
                    listener.onNativeAdLoaded(view != null ? view : new MaxNativeAdView(null, context), ad);
                }
            }
        });
    }

    /**
     * Empty body: nothing is released, where the SDK frees the loaded ad.
     */
    public void destroy(MaxAd ad) {
    }
}
