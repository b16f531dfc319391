// Stand-in for AppLovin MAX's native view binder (used only as a type).
package com.applovin.mediation.nativeAds;

public class MaxNativeAdViewBinder {
}
