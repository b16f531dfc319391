/*
 * Base class for banner ads. Each lifecycle hook first sends an analytics event named for the
 * banner format, then forwards to the notify method it inherits from BaseAd. Subclasses call these
 * hooks from their network callbacks and implement show and hide.
 */
package com.velvabex.sdkmanager.ad.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.velvabex.sdkmanager.event.EventManager;

public abstract class BaseBannerAd extends BaseAd {
    protected FrameLayout bannerContainer;

    public BaseBannerAd() {
        this.adType = "BannerAd";
    }

    public abstract void show(Activity activity, int x, int y, int width, int height);
    public abstract void hide();

    protected void onClicked() {
        EventManager.sendEvent("krq_ad_banner_on_clicked", new Bundle());
        notifyClicked();
    }

    protected void onClosed() {
        EventManager.sendEvent("krq_ad_banner_on_closed", new Bundle());
        notifyClosed();
    }

    protected void onError(int code, String msg) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        // The error code and message go into the event bundle under the keys code and message
        // before listeners are notified.
        bundle.putString("message", msg);
        EventManager.sendEvent("krq_ad_banner_on_error", bundle);

        notifyError(code, msg);
    }

    protected void onLoaded() {
        // A successful load resets the retry counter inherited from BaseAd, so later failures
        // count from zero again.
        this.retryCount = 0;
        EventManager.sendEvent("krq_ad_banner_on_loaded", new Bundle());
        notifyLoaded();
    }

    protected void onShown() {
        EventManager.sendEvent("krq_ad_banner_on_shown", new Bundle());
        // The earn event is sent after the shown event and before listeners hear about the show.
        sendOnEarnEvent();
        notifyShown();
    }
}
