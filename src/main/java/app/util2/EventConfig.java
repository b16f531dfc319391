/*
 * Static source string and the event name used for revenue, which defaults to
 * PurchaseEvents.PURCHASE_SUCCESS.
 */
package app.util2;

import util.PurchaseEvents;

public class EventConfig {
    public static String source;
    public static String revenueEvent = PurchaseEvents.PURCHASE_SUCCESS;
}
