/*
 * Gson target for one product's billing details, parsed from listener JSON.
 */
package com.velvabex.wawayuaf;

public class BillingItemDetails {
    public String id;
    public long priceAmountMicros;
    public String price;
    public String type;
    public String originalPrice;
}
