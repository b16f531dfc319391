/*
 * Gson target for one unconsumed purchase, pairing its product id with its order id.
 */
package com.velvabex.wawayuaf;

public class BillingIapUnconsumedItem {
    public String id;
    public String orderId;
}
