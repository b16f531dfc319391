/*
 * Base class for native ads, with the same hook pattern: send a native-ad analytics event, then
 * call the matching BaseAd notify method.
 */
package com.velvabex.sdkmanager.ad.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.velvabex.sdkmanager.event.EventManager;

public abstract class BaseNativeAd extends BaseAd{
    protected FrameLayout nativeContainer;

    public BaseNativeAd() {
        this.adType = "NativeAd";
    }

    public abstract void show(Activity activity, int x, int y, int width, int height);

    /**
     * Does nothing unless overridden, so the max argument has an effect only in subclasses that
     * implement this overload.
     */
    public void show(Activity activity, int x, int y, int width, int height, int max) {
    }

    public abstract void hide();

    protected void onClicked() {
        EventManager.sendEvent("krq_ad_native_on_clicked", new Bundle());
        notifyClicked();
    }

    protected void onClosed() {
        EventManager.sendEvent("krq_ad_native_on_closed", new Bundle());
        notifyClosed();
    }

    protected void onError(int code, String msg) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("message", msg);
        EventManager.sendEvent("krq_ad_native_on_error", bundle);

        notifyError(code, msg);
    }

    protected void onLoaded() {
        // A successful load resets the inherited retry counter.
        this.retryCount = 0;
        EventManager.sendEvent("krq_ad_native_on_loaded", new Bundle());
        notifyLoaded();
    }

    protected void onShown() {
        EventManager.sendEvent("krq_ad_native_on_shown", new Bundle());
        // A shown native ad also sends the earn event before listeners are notified.
        sendOnEarnEvent();
        notifyShown();
    }
}
