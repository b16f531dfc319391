/*
 * API response whose data carries only the numeric id of a purchase.
 */
package app.model;

import response.ApiResponse;

public class PurchaseStatus extends ApiResponse<PurchaseStatus.PurchaseInfo> {
    public static class PurchaseInfo {
        public long id;
    }
}
