/*
 * Static facade that forwards calls to the BillingManager singleton. initialize must run before
 * the billing calls, since it creates the client. The listener set here is stored in
 * AdService.purchaseListener, which receives every billing callback. launchPurchaseFlow runs on
 * the AdService handler, not the caller's thread. logPurchaseEvent builds a nested JSON event and
 * sends it through EventLog.
 */
package com.sdk.chartboost.Libraries.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.sdk.chartboost.Libraries.events.EventLog;

import app.util2.AdService;
import app.util2.BillingListener;
import app.util2.DeviceUtils;
import app.util2.EventConfig;

import codec.StringDecoder;

import java.util.Map;

import org.json.JSONObject;

public class BillingSdk {
    private static String tag= StringDecoder.decode(new byte[]{}, "");
    public static void initialize(Context context) {
        boolean debug = DeviceUtils.isDebuggable(context);
        // Error logging stays on only when the app is debuggable.
        BillingLog.setEnabled(debug);
        BillingManager.getInstance().init(context);
    }

    /**
     * Should be set before any query or purchase, because BillingManager calls this listener from
     * its callbacks; setting it also sends one tracking event.
     */
    public static void setPurchaseListener(BillingListener purchaseListener) {
        AdService.purchaseListener = purchaseListener;

        Map<String, Object> map = new ArrayMap<String, Object>() {{
            put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }};
        EventLog.sendMap(StringDecoder.decode(new byte[]{}, ""), map);
    }

    public static boolean isReady() {
        return BillingManager.getInstance().isAvailable();
    }

    public static void setAppKey(String appKey) {

        AdService.appKey = appKey;
    }

    public static void addSkus(String[] inAppSkus, String[] subsSkus) {
        BillingManager.getInstance().addSkus(inAppSkus, subsSkus);

    }

    /**
     * Posting means the caller gets no result, and the boolean from the purchase flow is
     * discarded.
     */
    public static void launchPurchaseFlow(final Activity activity, final String sku, final String sku1, final String putString) {
        AdService.getHandler().post(new Runnable() {
            @Override
            public void run() {
                BillingManager.getInstance().launchPurchaseFlow(activity, sku, sku1, putString);

            }
        });

    }

    /**
     * Yields the formatted price, as BillingManager.getToken does.
     */
    public static String getToken(String sku) {
        return BillingManager.getInstance().getToken(sku);
    }

    public static long getPriceMicros(String sku) {
        return BillingManager.getInstance().getPriceMicros(sku);
    }

    public static String getPrice(String sku) {
        return BillingManager.getInstance().getPrice(sku);
    }

    /**
     * Yields the currency code.
     */
    public static String getDetails(String sku) {
        return BillingManager.getInstance().getDetails(sku);

    }

    public static void queryAllPurchases() {
        BillingManager.getInstance().queryAllPurchases();

    }

    public static void onActivityResumed(final Activity activity) {

        BillingManager.getInstance().onActivityResumed(activity);

    }

    public static void onActivityPaused(final Activity activity) {

        BillingManager.getInstance().onActivityPaused(activity);


    }

    /**
     * False when initialize has not run, because hasPurchase checks for a null client.
     */
    public static boolean isPurchased(String purchase) {
        boolean b = BillingManager.getInstance().hasPurchase(purchase);
        StringDecoder.decode(new byte[]{}, "");
        return b;
    }

    public static void logPurchaseEvent(String purchase, String result, String productPrice, String currencyCode, long priceAmountMicros, String subscriptionId, double purchasePrice, String originalJson) {
        // An empty subscriptionId passes this check; a non-empty one must start with the fixed
        // prefix or nothing is logged.
        if (!TextUtils.isEmpty(subscriptionId) && !subscriptionId.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
            return;
        }

        try {


            JSONObject jsonNew = new JSONObject();
            JSONObject jsonEvent = new JSONObject();
            jsonEvent.put(StringDecoder.decode(new byte[]{}, ""), purchase);
            // Optional fields are added only when non-empty or positive, so a priceAmountMicros of
            // 0 is left out of the event.
            if (!TextUtils.isEmpty(result)) jsonEvent.put(StringDecoder.decode(new byte[]{}, ""), result);
            if (!TextUtils.isEmpty(productPrice)) jsonEvent.put(StringDecoder.decode(new byte[]{}, ""), productPrice);
            if (!TextUtils.isEmpty(currencyCode)) jsonEvent.put(StringDecoder.decode(new byte[]{}, ""), currencyCode);
            if (priceAmountMicros > 0) jsonEvent.put(StringDecoder.decode(new byte[]{}, ""), priceAmountMicros);
            if (!TextUtils.isEmpty(subscriptionId)) jsonEvent.put(StringDecoder.decode(new byte[]{}, ""), subscriptionId);

            jsonEvent.put(StringDecoder.decode(new byte[]{}, ""), EventConfig.source );
            // A positive purchasePrice is always recorded. When purchase also equals
            // EventConfig.revenueEvent, a value converted by DeviceUtils.convertUnit from
            // originalJson and that price is added as well.
            if (purchasePrice > 0.0) {
                jsonEvent.put(StringDecoder.decode(new byte[]{}, ""), purchasePrice);
                if (EventConfig.revenueEvent.equals(purchase)) {
                    jsonEvent.put(StringDecoder.decode(new byte[]{}, ""), DeviceUtils.convertUnit(originalJson, purchasePrice));
                }
            }
            if (!TextUtils.isEmpty(originalJson)) jsonEvent.put(StringDecoder.decode(new byte[]{}, ""), originalJson);

            // The event object is nested under a key in an outer object that also carries one
            // fixed entry.
            jsonNew.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            jsonNew.put(StringDecoder.decode(new byte[]{}, ""), jsonEvent);

            EventLog.trackJsonDefault(StringDecoder.decode(new byte[]{}, ""), jsonNew);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

}
