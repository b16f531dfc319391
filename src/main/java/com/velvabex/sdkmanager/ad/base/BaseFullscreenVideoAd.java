/*
 * Base class for fullscreen video ads. Each hook sends a fullscreen video analytics event, then
 * forwards to BaseAd's notify methods. AdListener is the success-and-code callback that callers
 * pass to show.
 */
package com.velvabex.sdkmanager.ad.base;

import android.os.Bundle;

import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.event.EventManager;

import java.util.Locale;

public abstract class BaseFullscreenVideoAd extends BaseAd {
    protected AdListener listener;

    public BaseFullscreenVideoAd(){
        this.adType = "FullScreenVideoAd";
    }

    public void show(){
        // Implementations of show(AdListener) must handle the null passed here.
        show(null);
    }

    public abstract void show(AdListener listener);
    public abstract boolean isReadyToShow();

    protected void onClicked() {
        EventManager.sendEvent("krq_ad_fullscreen_video_on_clicked", new Bundle());
        notifyClicked();
    }

    protected void onClosed() {
        EventManager.sendEvent("krq_ad_fullscreen_video_on_closed", new Bundle());
        notifyClosed();
    }

    protected void onError(int code, String msg) {
        // Errors are also written to the debug log; Locale.CHINA only fixes how %d formats the
        // code.
        KLog.d("FullscreenVideoAd", String.format(Locale.CHINA,"Error code:%d msg:%s", code, msg));

        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("message", msg);
        EventManager.sendEvent("krq_ad_fullscreen_video_on_error", bundle);

        notifyError(code, msg);
    }

    protected void onLoaded() {
        // A successful load resets the inherited retry counter.
        this.retryCount = 0;
        EventManager.sendEvent("krq_ad_fullscreen_video_on_loaded", new Bundle());
        notifyLoaded();
    }

    protected void onShown() {
        EventManager.sendEvent("krq_ad_fullscreen_video_on_shown", new Bundle());
        // A shown video also sends the earn event before listeners are notified.
        sendOnEarnEvent();
        notifyShown();
    }

    public interface AdListener {
        void onResult(boolean success, int code);
    }
}
