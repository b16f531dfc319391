// Stand-in for AppLovin MAX's banner view: a load answers loaded (with revenue paid) or load failed on the
// main looper; auto-refresh is only recorded; a destroyed view drops its listeners.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.impl.mediation.ads.MediatedAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    /**
     * Only recorded: no timer reloads the banner, unlike the SDK's view, which refreshes on its
     * own.
     */
    public boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    /**
     * Only drops the listeners, so a load already posted still runs but reaches no one.
     */
    public void destroy() {
        listener = null;
        revenueListener = null;
    }

    public void loadAd() {
        MediatedAd.post(new Runnable() {
            @Override
            public void run() {
                if (MediatedAd.fails(adUnitId)) {
                    if (listener != null) listener.onAdLoadFailed(adUnitId, MediatedAd.error(204, "No Fill"));
                    return;
                }
                MediatedAd ad = new MediatedAd(adUnitId, MaxAdFormat.BANNER);
                if (listener != null) listener.onAdLoaded(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            }
        });
    }
}
