// Stand-in for the InMobi SDK's version getter (MAX adapter version logging).
package com.inmobi.sdk;

public class InMobiSdk {
    public static String getVersion() {
        return "10.6.2";
    }
}
