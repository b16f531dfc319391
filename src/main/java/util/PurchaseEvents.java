/*
 * Event name strings for each stage of a purchase: start, launch success or failure, and final
 * success or error.
 */
package util;

public class PurchaseEvents {
    public static final String PURCHASE_START = "purchase_start";
    public static final String PURCHASE_LAUNCH_SUCCESS = "purchase_launch_success";
    public static final String PURCHASE_LAUNCH_FAILED = "purchase_launch_failed";
    public static final String PURCHASE_SUCCESS = "purchase_success";
    public static final String PURCHASE_ERROR = "purchase_error";
}
