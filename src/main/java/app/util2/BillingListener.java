/*
 * Callbacks for billing events: SKU detail updates, purchase results with an order id, status
 * changes by id, subscription messages and order JSON with its signature.
 */
package app.util2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

public interface BillingListener {
    void onSkuDetailsUpdated();

    void onPurchasesUpdated(BillingResult result, Purchase purchase, String orderId);

    void onStatusChanged(int id);

    void onSubscriptionMessage(String json);

    void onOrderReady(String json, String signature);
}
