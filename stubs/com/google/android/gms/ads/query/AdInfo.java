// Stand-in for Google Mobile Ads 19.x query.AdInfo.
package com.google.android.gms.ads.query;

public class AdInfo {
    public AdInfo(QueryInfo queryInfo, String adString) {
    }
}
