/*
 * Plain record of a purchase's source and product identifier.
 */
package model;

public class PurchaseRecord {
    public String source;
    public String productId;
}
