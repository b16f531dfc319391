// Stand-in for the Google Play Store's billing service that the Play Billing Library talks to. Tests and the
// example register here what the store answers: connection results, products, owned purchases, and whether
// the next purchase flow is paid. A flow that no caller approved ends as a user cancel.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StandInStore {
    public static final int SERVICE_DISCONNECTED = -1;

    static final Deque<Integer> connectionAnswers = new ArrayDeque<>();
    static final List<ProductDetails> products = new ArrayList<>();
    static final Map<String, Purchase> purchases = new LinkedHashMap<>();
    static final Map<String, String> purchaseTypes = new LinkedHashMap<>();
    static final Set<String> acknowledged = new HashSet<>();
    static final Set<String> consumed = new HashSet<>();
    static boolean approveNext;
    static int connections;
    private static int orders;

    private StandInStore() {
    }

    public static synchronized void reset() {
        connectionAnswers.clear();
        products.clear();
        purchases.clear();
        purchaseTypes.clear();
        acknowledged.clear();
        consumed.clear();
        approveNext = false;
        connections = 0;
    }

    /** Queues the answer of the next startConnection: a response code, or SERVICE_DISCONNECTED. Empty queue: OK. */
    public static synchronized void queueConnectionAnswer(int responseCode) {
        connectionAnswers.add(responseCode);
    }

    public static synchronized void addProduct(String productId, String productType, boolean subscription,
                                               String formattedPrice, long priceMicros, String currency) {
        products.add(new ProductDetails(productId, productType, subscription, formattedPrice, priceMicros, currency));
    }

    /** The next launched purchase flow is paid instead of cancelled. */
    public static synchronized void approveNextPurchase() {
        approveNext = true;
    }

    /** A purchase the user already paid (for instance on another device): returns its token. */
    public static synchronized String addOwnedPurchase(String productId, String productType) {
        return newPurchase(productId, productType, null, null).getPurchaseToken();
    }

    public static synchronized int getConnectionCount() {
        return connections;
    }

    public static synchronized boolean isAcknowledged(String purchaseToken) {
        return acknowledged.contains(purchaseToken);
    }

    public static synchronized boolean isConsumed(String purchaseToken) {
        return consumed.contains(purchaseToken);
    }

    static synchronized Purchase newPurchase(String productId, String productType, String accountId, String profileId) {
        orders++;
        String token = "stand-in-token-" + orders;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.0000-0000-0000-" + orders);
            json.put("productId", productId);
            json.put("productIds", new JSONArray().put(productId));
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", token);
            json.put("acknowledged", false);
            if (accountId != null) json.put("obfuscatedAccountId", accountId);
            if (profileId != null) json.put("obfuscatedProfileId", profileId);
            Purchase purchase = new Purchase(json.toString(), "stand-in-signature-" + orders);
            purchases.put(token, purchase);
            purchaseTypes.put(token, productType);
            return purchase;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized ProductDetails findProduct(String productId, String productType) {
        for (ProductDetails details : products) {
            if (details.getProductId().equals(productId) && details.getProductType().equals(productType)) {
                return details;
            }
        }
        return null;
    }

    static synchronized boolean isOwned(String purchaseToken) {
        return purchaseToken != null && purchases.containsKey(purchaseToken) && !consumed.contains(purchaseToken);
    }
}
