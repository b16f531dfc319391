// Stand-in for the AdColony SDK's version getter (MAX adapter version logging).
package com.adcolony.sdk;

public class AdColony {
    public static String getSDKVersion() {
        return "4.8.0";
    }
}
