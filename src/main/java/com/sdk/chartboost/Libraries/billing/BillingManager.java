/*
 * Keeps one shared wrapper around BillingManager2 and forwards its purchase callbacks to
 * AdService.purchaseListener. init must run first: the query methods and hasPurchase return early
 * on a null client, but the price getters call it directly. addSkus records SKUs by type and asks
 * the client for product details. The detail callback sets readiness flags that isAvailable
 * combines. onPurchaseHandled picks subscription or in-app handling by checking which SKU set
 * holds the purchase's first SKU.
 */
package com.sdk.chartboost.Libraries.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.sdk.chartboost.Libraries.events.EventLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

import app.util2.AdService;

import codec.StringDecoder;

class BillingManager implements BillingManager2.PurchaseListener {

    private static String tag= StringDecoder.decode(new byte[]{}, "");
    private Context context;
    private BillingManager2 billingClient;
    /**
     * Every SKU passed to addSkus lands in one of these sets, stored once even if repeated;
     * onPurchaseHandled uses membership to choose a branch.
     */
    private Set<String> subsSkus = new ArraySet<>();
    private Set<String> inAppSkus = new ArraySet<>();
    /**
     * The ready flags start true and drop to false while a detail query for that type is
     * outstanding; the queried flags turn true only after a successful response.
     */
    private boolean inAppReady = true;
    private boolean subsReady = true;
    private boolean inAppQueried = false;
    private boolean subsQueried = false;

    /**
     * Returns whatever BillingManager2.buy reports.
     */
    public boolean launchPurchaseFlow(Activity activity, String sku, String sku1, String putString) {
        boolean b = billingClient.buy(activity, sku, sku1, putString);
        StringDecoder.decode(new byte[]{}, "");
        return b;
    }

    /**
     * Each call replaces the client, so an earlier client stops receiving this object's queries.
     */
    public void init(Context context) {
        this.context = context;
        billingClient = new BillingManager2(context, this);
    }

    public void addSkus(String[] inApp, String[] subs) {
        StringDecoder.decode(new byte[]{}, "");
        // A null or empty array skips that type entirely, leaving its flags at their current
        // values.
        if (inApp != null && inApp.length > 0) {
            inAppSkus.addAll(Arrays.asList(inApp));
            queryPurchases(StringDecoder.decode(new byte[]{}, ""), inApp);
        }
        if (subs != null && subs.length > 0) {
            subsSkus.addAll(Arrays.asList(subs));
            queryPurchases(StringDecoder.decode(new byte[]{}, ""), subs);
        }
    }

    /**
     * The method is synchronized, but the response callback below sets the flags later without
     * taking this lock.
     */
    private synchronized void queryPurchases(String s, String[] skus) {
        final String requestType = s;
        if (billingClient == null) return;
        int billingResponseCode = billingClient.getResponseCode();
        // A negative client response code returns before any flag changes, so no query starts and
        // readiness stays as it was.
        if (billingResponseCode <= -1) return;
        ArrayList<String> list = new ArrayList<>(Arrays.asList(skus));
        // Only a request type equal to this fixed string counts as in-app; any other value is
        // handled as subscriptions.
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), requestType)) {
            inAppReady = false;
        } else {
            subsReady = false;
        }
        StringDecoder.decode(new byte[]{}, "");
        list.toString();
        billingClient.querySkuDetails(requestType, list, new ProductDetailsResponseListener() {

            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> skuDetailsList) {

                // A non-zero code leaves this type's ready flag false, so the listener below is
                // not notified and isAvailable stays false unless both types succeeded in an
                // earlier round.
                if (billingResult.getResponseCode() != 0) {
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                    billingResult.getResponseCode();
                    StringDecoder.decode(new byte[]{}, "");
                    billingResult.getDebugMessage();
                } else {
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                    if (TextUtils.equals(requestType, StringDecoder.decode(new byte[]{}, ""))) {
                        inAppReady = true;
                        inAppQueried = true;
                    } else {
                        subsReady = true;
                        subsQueried = true;
                    }
                }
                // Notifies only when neither type has a query outstanding or failed: for example,
                // in-app succeeding while the subscription query is pending sends nothing, and the
                // later subscription success sends the update.
                if (inAppReady && subsReady) {
                    AdService.purchaseListener.onSkuDetailsUpdated();
                }
            }
        });
    }

    @Override
    public void onPurchaseSuccess(BillingResult billingResult, Purchase purchase, String errorMsg) {
        AdService.purchaseListener.onPurchasesUpdated(billingResult, purchase, errorMsg);
    }

    @Override
    public void onPurchasesUpdated(int responseCode) {

        AdService.purchaseListener.onStatusChanged(responseCode);
    }

    /**
     * Runs two history queries, one per request-type string, and only when the client's response
     * code is exactly 0.
     */
    public void queryAllPurchases() {
        if (billingClient == null) return;
        int billingResponseCode = billingClient.getResponseCode();
        if (billingResponseCode == 0) {
            billingClient.queryPurchaseHistory(StringDecoder.decode(new byte[]{}, ""));
            billingClient.queryPurchaseHistory(StringDecoder.decode(new byte[]{}, ""));
        }
    }



    public boolean hasPurchase(String inApp) {
        return billingClient != null && billingClient.isSkuPurchased(inApp);
    }

    /**
     * Needs a ready service plus either no outstanding or failed queries or both types queried at
     * least once: for example, ready service, inAppReady false, subsReady true and both queried
     * flags true still gives true.
     */
    public boolean isAvailable() {
        boolean serviceReady = billingClient != null && billingClient.isReady();
        boolean skusReady = this.inAppReady && this.subsReady;
        boolean queryReady = this.inAppQueried && this.subsQueried;
        boolean available = billingClient != null && serviceReady && (skusReady || queryReady);
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        return available;
    }




    /**
     * The nested holder creates the instance on the first getInstance call, and the JVM's class
     * initialization makes that happen once.
     */
    public static BillingManager getInstance() {
        return Holder.instance;
    }

    public String getPrice(String sku) {
        return billingClient.getPrice(sku);
    }

    public String getDetails(String sku) {
        // Returns the currency code, not a description.
        return  billingClient.getCurrencyCode(sku);
    }

    public String getToken(String sku) {
        // Returns the formatted price string from the client.
        return billingClient.getFormattedPrice(sku);
    }

    public long getPriceMicros(String sku) {
        return billingClient.getPriceAmountMicros(sku);
    }

    /**
     * Each resume refreshes purchase history through queryAllPurchases.
     */
    public void onActivityResumed(Activity activity) {
        queryAllPurchases();
    }

    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onSetupFinished() {
    }

    /**
     * Looks only at the first SKU. The subscription branch needs the client to report it purchased
     * and the SKU to be in subsSkus; the in-app branch needs only in-app membership; a SKU in
     * neither set is ignored.
     */
    @Override
    public void onPurchaseHandled(Purchase purchase) {
        ArrayList<String> skus = purchase.getSkus();
        String tag = BillingManager.tag;
        StringDecoder.decode(new byte[]{}, "");
        Objects.toString(skus);
        if (skus.isEmpty()) {
            StringDecoder.decode(new byte[]{}, "");
            return;
        }
        String sku = skus.get(0);
        BillingLog.logDebug(tag, StringDecoder.decode(new byte[]{}, "") + purchase.toString());
        if (TextUtils.isEmpty(sku)) {
            Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (billingClient.isSkuPurchased(sku) && subsSkus.contains(sku)) {
            StringDecoder.decode(new byte[]{}, "");
            EventLog.trackCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
            String json = "";
            try {
                // If the purchase JSON fails to parse, json stays empty and the listener still
                // receives that empty string.
                JSONObject orderJson = new JSONObject(purchase.getOriginalJson());
                String key= StringDecoder.decode(new byte[]{}, "");
                orderJson.put(key, context.getPackageName());
                json = orderJson.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AdService.purchaseListener.onSubscriptionMessage(json);
        } else if (inAppSkus.contains(sku)) {
            StringDecoder.decode(new byte[]{}, "");
            EventLog.trackCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
            // In-app orders pass the raw purchase JSON and its signature unchanged.
            AdService.purchaseListener.onOrderReady(purchase.getOriginalJson(), purchase.getSignature());
        }
    }

    @Override
    public void onConsumeFinished(String purchaseToken, int responseCode) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * The private constructor makes getInstance the only source of instances.
     */
    private BillingManager() {
    }

    private static final class Holder {
        static final BillingManager instance = new BillingManager();
    }
}
