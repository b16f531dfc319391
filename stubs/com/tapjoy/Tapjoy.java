// Stand-in for the Tapjoy SDK's version getter (MAX adapter version logging).
package com.tapjoy;

public class Tapjoy {
    public static String getVersion() {
        return "13.2.1";
    }
}
