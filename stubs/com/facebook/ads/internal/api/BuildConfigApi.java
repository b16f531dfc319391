// Stand-in for the Meta Audience Network SDK's version getter (MAX adapter version logging).
package com.facebook.ads.internal.api;

import android.content.Context;

public class BuildConfigApi {
    public static String getVersionName(Context context) {
        return "6.16.0";
    }
}
