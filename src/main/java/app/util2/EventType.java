/*
 * String constants naming events for a product being added or removed and for a purchase starting
 * or completing.
 */
package app.util2;

public class EventType {
    public static final String PRODUCT_ADDED = "product_added";
    public static final String PRODUCT_REMOVED = "product_removed";
    public static final String PURCHASE_STARTED = "purchase_started";
    public static final String PURCHASE_COMPLETED = "purchase_completed";
}
