// Stand-in for the Fyber Marketplace SDK's version getter (MAX adapter version logging).
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
    public static String getVersion() {
        return "8.2.4";
    }
}
