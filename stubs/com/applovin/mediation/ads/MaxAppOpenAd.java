// Stand-in for AppLovin MAX's app-open ad (see MaxFullscreenAdImpl for how it answers).
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAdFormat;

public class MaxAppOpenAd extends MaxFullscreenAdImpl {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.APP_OPEN);
    }
}
