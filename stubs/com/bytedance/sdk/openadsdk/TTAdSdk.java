// Stand-in for the Pangle SDK's ad manager (version getter for MAX adapter version logging).
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    public static TTAdManager getAdManager() {
        return new TTAdManager() {
            @Override
            public String getSDKVersion() {
                return "5.7.0.4";
            }
        };
    }
}
