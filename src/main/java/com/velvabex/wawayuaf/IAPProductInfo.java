package com.velvabex.wawayuaf;

/**
 * Serialized by Gson into the detail file for JS. The defaults are always overwritten in
 * onBillingIapItemDetails. A missing JSON field becomes null there, and Gson leaves null fields
 * out, so JS sees no key rather than the default.
 */
public class IAPProductInfo {
    public String productId = "default";
    public String type = "unknown";
    public String price = "$0.00";
}
