// Stand-in for the Pangle SDK's ad manager (version getter for MAX adapter version logging).
package com.bytedance.sdk.openadsdk;

public interface TTAdManager {
    String getSDKVersion();
}
