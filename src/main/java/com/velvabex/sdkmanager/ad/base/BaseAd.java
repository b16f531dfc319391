package com.velvabex.sdkmanager.ad.base;

import android.os.Bundle;

import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.ad.AdManager;
import com.velvabex.sdkmanager.event.EventManager;

/**
 * Common state of the ad units. A shown ad reaches AdManager's impression listeners; an error
 * counts towards the unit's retries.
 */
public abstract class BaseAd {
    protected String adType;
    protected int retryCount = 0;

    protected void notifyClicked() {
        KLog.d(adType, "clicked");
    }

    protected void notifyClosed() {
        KLog.d(adType, "closed");
    }

    protected void notifyError(int code, String msg) {
        retryCount++;
        KLog.d(adType, "error %d %s, retry %d", code, msg, retryCount);
    }

    protected void notifyLoaded() {
        KLog.d(adType, "loaded");
    }

    protected void notifyShown() {
        AdManager.onAdImpression(this);
    }

    protected void sendOnEarnEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("ad_type", adType);
        EventManager.sendEvent("krq_ad_on_earn", bundle);
    }
}
