// Stand-in for Google Mobile Ads 19.x AdFormat.
package com.google.android.gms.ads;

public enum AdFormat {
    INTERSTITIAL,
    REWARDED
}
