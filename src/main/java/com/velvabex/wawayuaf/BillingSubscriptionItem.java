/*
 * Gson target for one subscription entry: product id and expiry time.
 */
package com.velvabex.wawayuaf;

public class BillingSubscriptionItem {
    public long expireTime;
    public String id;
}
