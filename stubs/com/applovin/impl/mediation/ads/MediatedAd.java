// Stand-in for AppLovin's mediated ad object: carries the unit, format, placement and the revenue set by tests.
package com.applovin.impl.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MediatedAd implements MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final double revenue;
    private final String networkName = AppLovinSdk.networkName;
    String placement;

    public MediatedAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
        Double unitRevenue = AppLovinSdk.unitRevenues.get(adUnitId);
        // Revenue is a fixed figure from AppLovinSdk, per unit if set, else the shared default,
        // not a network bid.
        this.revenue = unitRevenue != null ? unitRevenue : AppLovinSdk.revenue;
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static boolean fails(String adUnitId) {
        return AppLovinSdk.failingAdUnits.contains(adUnitId);
    }

    public static MaxError error(final int code, final String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public String getAdLoadFailureInfo() {
                return message;
            }
        };
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public double getRevenue() {
        return revenue;
    }

    @Override
    public String getNetworkName() {
        return networkName;
    }

    @Override
    public String getPlacement() {
        return placement;
    }

    @Override
    public String getNetworkPlacement() {
        // Gives the ad unit id, not a network's own placement.
        return adUnitId;
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }
}
