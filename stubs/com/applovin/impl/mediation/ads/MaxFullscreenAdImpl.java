// Stand-in for AppLovin's full-screen ad engine, the base of the interstitial, rewarded and app-open stand-ins:
// loads answer on the main looper (failing for units in AppLovinSdk.failingAdUnits); a show answers displayed,
// revenue paid, the reward for rewarded ads, then hidden.
package com.applovin.impl.mediation.ads;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxFullscreenAdImpl {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MediatedAd loadedAd;

    public MaxFullscreenAdImpl(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void loadAd() {
        // No network and no delay beyond one main-looper turn: a load fails only when the unit is
        // listed in AppLovinSdk.failingAdUnits.
        MediatedAd.post(new Runnable() {
            @Override
            public void run() {
                if (MediatedAd.fails(adUnitId)) {
                    loadedAd = null;
                    if (listener != null) listener.onAdLoadFailed(adUnitId, MediatedAd.error(204, "No Fill"));
                    return;
                }
                loadedAd = new MediatedAd(adUnitId, format);
                if (listener != null) listener.onAdLoaded(loadedAd);
            }
        });
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        final MediatedAd ad = loadedAd;
        loadedAd = null;
        if (ad == null) {
            final MediatedAd missing = new MediatedAd(adUnitId, format);
            MediatedAd.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdDisplayFailed(missing, MediatedAd.error(-24, "Ad not ready"));
                }
            });
            return;
        }
        ad.placement = placement;
        // The whole show, from displayed through reward to hidden, runs in one task with no user
        // action or click, while the SDK keeps the ad on screen until it is closed.
        MediatedAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdDisplayed(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                if (listener instanceof MaxRewardedAdListener) {
                    MaxRewardedAdListener rewarded = (MaxRewardedAdListener) listener;
                    rewarded.onRewardedVideoStarted(ad);
                    rewarded.onRewardedVideoCompleted(ad);
                    // An empty reward with no label or amount, unlike the SDK's reward.
                    rewarded.onUserRewarded(ad, new MaxReward() {
                    });
                }
                if (listener != null) listener.onAdHidden(ad);
            }
        });
    }
}
