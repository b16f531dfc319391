// Stand-in for the Chartboost SDK's version getter (MAX adapter version logging).
package com.chartboost.sdk;

public class Chartboost {
    public static String getSDKVersion() {
        return "9.5.0";
    }
}
