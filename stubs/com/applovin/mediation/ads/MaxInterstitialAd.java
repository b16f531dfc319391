// Stand-in for AppLovin MAX's interstitial ad (see MaxFullscreenAdImpl for how it answers).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxInterstitialAd {
    private final MaxFullscreenAdImpl impl;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        impl = new MaxFullscreenAdImpl(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void setListener(MaxAdListener listener) {
        impl.setListener(listener);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        impl.setRevenueListener(listener);
    }

    public void loadAd() {
        impl.loadAd();
    }

    public boolean isReady() {
        return impl.isReady();
    }

    public void showAd() {
        impl.showAd(null);
    }

    public void showAd(String placement) {
        impl.showAd(placement);
    }
}
