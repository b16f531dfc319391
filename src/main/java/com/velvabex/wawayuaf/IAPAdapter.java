/*
 * Carries billing results from the bridge to the script side as JavaScript strings run through
 * JavaScriptProxy. The constructor registers a listener: product-detail callbacks are parsed into
 * product records, written to a temp file, and that file's path is sent through
 * AppProxy.onGotSkuDetail; unconsumed-item callbacks fill an order-to-product map and are sent
 * through AppProxy.onPendingOrder. Two fields are shared across calls: the last detail-file path,
 * which requestProductInfo replays, and the order map, which checkUnfinishedTransaction and
 * getTransactionInfo read. Purchases and finishes are handed straight to the bridge.
 */
package com.velvabex.wawayuaf;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.velvabex.sdkmanager.JavaScriptProxy;
import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.SDKManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ads.bridge.BillingListener;
import ads.bridge.ChartBoostPluginBridge;

import org.json.JSONArray;
import org.json.JSONObject;

public class IAPAdapter extends com.velvabex.sdkmanager.iap.IAPAdapter {
    private static final String TAG = IAPAdapter.class.getSimpleName();
    /**
     * Absolute path of the latest product-details temp file; it stays empty until a details
     * callback yields at least one product, and an empty value makes onGotSkuDetail report false.
     */
    private String IapItemDetailTextPath = "";
    private final Gson gson = new Gson();
    /**
     * Maps order id to product id, filled by unconsumed-item callbacks; a repeated order id
     * replaces its earlier product.
     */
    private final Map<String, String> OrdersProduct = new HashMap<>();

    IAPAdapter() {
        // The listener is registered once per instance, so every callback below writes into this
        // instance's shared fields.
        ChartBoostPluginBridge.getInstance().F(new BillingListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onBillingIapItemDetails(String listJson) {
                KLog.d(TAG, "onBillingIapItemDetails " + listJson.length());
                try {
                    // A raw copy of the JSON is written to the game activity's OBB directory and
                    // overwritten on each callback; a write failure is only printed, and parsing
                    // still proceeds.
                    File tf = new File(SDKManager.getGameActivity().getObbDir(), "itemDetailsListJson.json");
                    Writer fw = new FileWriter(tf);
                    fw.write(listJson);
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                List<IAPProductInfo> products = new ArrayList<>();
                try {
                    // The anonymous TypeToken subclass keeps the generic List element type that
                    // Gson needs at runtime.
                    Type itemDetailsListType = new TypeToken<List<BillingItemDetails>>() {
                    }.getType();
                    List<BillingItemDetails> itemDetailsList = gson.fromJson(listJson, itemDetailsListType);
                    // Gson returns null for empty input, so that case leaves products empty, just
                    // as a syntax error does.
                    if (itemDetailsList != null) {
                        for (BillingItemDetails details : itemDetailsList) {
                            KLog.d(TAG, String.format(Locale.CHINA, "onBillingIapItemDetails: Id:【%s】 Price:%s", details.id, details.price));
                            IAPProductInfo iapProductInfo = new IAPProductInfo();
                            iapProductInfo.productId = details.id;
                            iapProductInfo.price = details.price;
                            iapProductInfo.type = details.type;
                            products.add(iapProductInfo);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    KLog.e(TAG, e.getMessage());
                }

                // With no products the previous path is kept; for example, a first call with three
                // items sets the path, and a later empty list still reports true with that older
                // file.
                if (products.size() > 0) {
                    try {
                        // Each call creates a new uniquely named file in the default temp
                        // directory; deleteOnExit removes it only when the JVM exits.
                        File tf = File.createTempFile("iap-details-tmp-", ".txt");
                        Writer fw = new FileWriter(tf);
                        fw.write(gson.toJson(products));
                        fw.close();
                        tf.deleteOnExit();
                        IapItemDetailTextPath = tf.getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Example: path /x/iap-details-tmp-1.txt gives
                // AppProxy.onGotSkuDetail(true,'/x/iap-details-tmp-1.txt'), and an empty path
                // gives AppProxy.onGotSkuDetail(false,'').
                JavaScriptProxy.runJSCode(
                        String.format(Locale.CHINA,
                                "AppProxy.onGotSkuDetail(%s,'%s')",
                                IapItemDetailTextPath.length() > 0 ? "true" : "false",
                                IapItemDetailTextPath));
            }

            @Override
            public void onBillingIapUnconsumedItemUpdated(String listJson) {
                try {
                    File tf = new File(SDKManager.getGameActivity().getObbDir(), "unconsumedIapItemsListJson.json");
                    Writer fw = new FileWriter(tf);
                    fw.write(listJson);
                    fw.close();
                    tf.deleteOnExit();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Parse errors here are not caught, so malformed JSON throws out of this callback
                // before OrdersProduct changes.
                List<BillingIapUnconsumedItem> iapUnconsumedItemList = gson.fromJson(listJson, new TypeToken<List<BillingIapUnconsumedItem>>() {
                }.getType());
                if (iapUnconsumedItemList != null) {
                    // Example: [{"id":"gem","orderId":"O1"}] stores O1 to gem and sends
                    // AppProxy.onPendingOrder('["O1"]'); the array is wrapped in single quotes, so
                    // the script receives it as a string.
                    List<String> orders = new ArrayList<>();
                    for (BillingIapUnconsumedItem item : iapUnconsumedItemList) {
                        orders.add(item.orderId);
                        OrdersProduct.put(item.orderId, item.id);
                    }
                    // Only this callback's orders are sent here, while checkUnfinishedTransaction
                    // sends every order accumulated in OrdersProduct.
                    KLog.d(TAG, "on pending orders:" + gson.toJson(orders));
                    JavaScriptProxy.runJSCode(
                            String.format(
                                    Locale.CHINA,
                                    "AppProxy.onPendingOrder('%s')",
                                    gson.toJson(orders)));
                }
            }

            @Override
            public void onBillingSubscribeItemDetails(String listJson) {
                KLog.d(TAG, "onBillingSubscribeItemDetails: " + listJson);
                // Subscription details are parsed and logged only; nothing is stored or sent to
                // the script side.
                List<BillingItemDetails> itemDetailsList = gson.fromJson(listJson, new TypeToken<List<BillingItemDetails>>() {
                }.getType());

                if (itemDetailsList != null && itemDetailsList.size() > 0) {
                    try {
                        JSONArray array = new JSONArray();
                        for (BillingItemDetails details : itemDetailsList) {
                            JSONObject entry = new JSONObject();
                            entry.put("id", details.id);
                            entry.put("type", details.type);
                            entry.put("price", details.price);
                            entry.put("originalPrice", details.originalPrice);
                            array.put(entry);
                        }
                        KLog.d(TAG, array.toString());
                    } catch (Exception ignore) {
                    }
                }
            }

            @Override
            public void onBillingSubscribeUpdated(String listJson) {
                // Subscription updates are likewise reduced to id and expiry and logged, without
                // being forwarded.
                List<BillingSubscriptionItem> subscriptionItemList = gson.fromJson(listJson, new TypeToken<List<BillingSubscriptionItem>>() {
                }.getType());
                if (subscriptionItemList != null) {
                    KLog.d(TAG, "onBillingIapUnconsumedItemUpdated: " + subscriptionItemList.size());
                    if (subscriptionItemList.size() > 0) {
                        try {
                            JSONArray array = new JSONArray();
                            for (BillingSubscriptionItem item : subscriptionItemList) {
                                JSONObject entry = new JSONObject();
                                entry.put("id", item.id);
                                entry.put("expireTime", item.expireTime);
                                array.put(entry);
                            }
                            KLog.d(TAG, array.toString());
                        } catch (Exception ignore) {
                        }
                    }
                }
            }

            @Override
            public void onInviteCode(String code) {
                // Invite codes and the boolean below are only logged.
                KLog.d(TAG, "on invite code: " + code);
            }

            @Override
            public void onStuffTurnChanged(boolean value) {
                KLog.d(TAG, "on stuff turn changed " + value);
            }
        });
    }

    @Override
    public void checkUnfinishedTransaction() {
        // Copies every order id held in OrdersProduct; HashMap iteration gives the list no fixed
        // order.
        ArrayList<String> ordersList = new ArrayList<>(OrdersProduct.keySet());
        KLog.d(TAG, "on pending orders:" + gson.toJson(ordersList));
        JavaScriptProxy.runJSCode(
                String.format(
                        Locale.CHINA,
                        "AppProxy.onPendingOrder('%s')",
                        gson.toJson(ordersList)));
    }

    @Override
    public TransactionInfo getTransactionInfo(String transactionIdentify) {
        // Returns null for an order id never seen in an unconsumed-item callback; only productId
        // is filled in.
        if (OrdersProduct.containsKey(transactionIdentify)) {
            TransactionInfo transactionInfo = new TransactionInfo();
            transactionInfo.productId = OrdersProduct.get(transactionIdentify);
            return transactionInfo;
        }
        return null;
    }

    @Override
    public void init(Activity activity) {
    }

    @Override
    public void requestProductInfo(List<String> productIdList, ProductType type) {
        // Ignores the requested ids and type and replays the last detail-file path, making the
        // same call as the details callback.
        JavaScriptProxy.runJSCode(
                String.format(
                        Locale.CHINA,
                        "AppProxy.onGotSkuDetail(%s,'%s')",
                        IapItemDetailTextPath.length() > 0 ? "true" : "false",
                        IapItemDetailTextPath));
    }

    @Override
    public void requestPayProduct(String skuId, ProductType type) {
        // When the bridge's l() check is false the request is dropped and the script side gets no
        // callback.
        if (ChartBoostPluginBridge.getInstance().l()) {
            ChartBoostPluginBridge.getInstance().m(skuId);
        }
    }

    @Override
    public void restoreNonConsumableTransaction() {

    }

    @Override
    public void finishTransaction(String transactionIdentify) {
        ChartBoostPluginBridge.getInstance().b(transactionIdentify);
    }
}
