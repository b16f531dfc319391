/*
 * Groups ad model types; AdConfig is an empty nested class.
 */
package com.velvabex.sdkmanager.ad;

public class AdModels {
    public static class AdConfig {
    }
}
