// Stand-in for the ironSource SDK's version getter (MAX adapter version logging).
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {
    public static String getSDKVersion() {
        return "7.5.1";
    }
}
