/*
 * Base class for offer wall ads. Its hooks send offer wall analytics events and notify BaseAd
 * listeners. Unlike the other formats, a load does not reset the retry counter, and a show sends
 * no earn event. The listener that a show implementation stores is released when the wall closes.
 */
package com.velvabex.sdkmanager.ad.base;

import android.os.Bundle;

import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.event.EventManager;

import java.util.Locale;

public abstract class BaseOfferWallAd extends BaseAd {
    protected Listener listener;

    public BaseOfferWallAd() {
        this.adType = "OfferWallAd";
    }

    public abstract void show(Listener listener);

    public abstract boolean isOfferwallAvailable();

    protected void onClicked() {
        EventManager.sendEvent("krq_ad_offerwall_on_clicked", new Bundle());
        notifyClicked();
    }

    protected void onClosed() {
        EventManager.sendEvent("krq_ad_offerwall_on_close", new Bundle());
        notifyClosed();
        // Cleared after notifyClosed, so this base keeps no listener between one show and the
        // next.
        listener = null;
    }

    protected void onError(int code, String msg) {
        KLog.d("OfferWall", String.format(Locale.CHINA, "Error code:%d msg:%s", code, msg));

        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("message", msg);
        EventManager.sendEvent("krq_ad_offerwall_on_error", bundle);

        notifyError(code, msg);
    }


    protected void onCredit() {
        EventManager.sendEvent("krq_ad_offerwall_on_credit", new Bundle());
        // A credit is forwarded through notifyClicked, so BaseAd listeners see it the same way as
        // a click.
        notifyClicked();
    }

    protected void onLoaded() {
        EventManager.sendEvent("krq_ad_offerwall_on_loaded", new Bundle());
        notifyLoaded();
    }

    protected void onShown() {
        EventManager.sendEvent("krq_ad_offerwall_on_shown", new Bundle());
        notifyShown();
    }

    public interface Listener {
        void onCreditsUpdate(int count, int amount);

        void onClosed();
    }
}
