/*
 * Wraps the Play Billing Library's BillingClient: it connects once on construction and reconnects
 * after disconnects, caches ProductDetails from queries, launches purchase flows, and acknowledges
 * or consumes each purchased item that comes back. Purchases reach onPurchasesUpdated from the
 * library, or from queryPurchaseHistory through processPurchaseHistory, and each is routed by
 * handlePurchase to acknowledgePurchase or consumeAsync. The ProductDetails cache doubles as the
 * lock for every read and write of itself. buy stores pendingSku and pendingAmount before the flow
 * starts, and they are cleared after a logged success or a failed launch. querySkuDetails must
 * have cached a product before buy or any price getter returns something useful for it.
 */
package com.sdk.chartboost.Libraries.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;

import app.util2.AdService;
import app.util2.EventConfig;
import util.PurchaseEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import codec.StringDecoder;
import model.PurchaseRecord;

/**
 * Registers itself as the client's PurchasesUpdatedListener, so results of flows started by
 * launchBillingFlow come back through onPurchasesUpdated below.
 */
public class BillingManager2 implements PurchasesUpdatedListener {

    /**
     * Log tag for most debug lines; it is filled once at class load from a fixed decoded string.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final String EMPTY_VALUE = StringDecoder.decode(new byte[]{}, "");
    /**
     * Starting value of clientResponseCode, so isReady() is false and getResponseCode() returns -1
     * until the first setup result arrives.
     */
    public static final int NO_RESPONSE = -1;
    /**
     * Receives setup, purchase, consume and success callbacks; handlePurchase checks it for null,
     * while onPurchasesUpdated and the consume callback call it directly.
     */
    private final PurchaseListener listener;
    /**
     * Built once in the constructor; disconnect ends the connection and sets it to null, and
     * processPurchaseHistory returns early in that case.
     */
    private BillingClient billingClient;
    /**
     * True after a setup with response code 0, false after onBillingServiceDisconnected;
     * runWhenConnected reads it to choose between running at once and reconnecting first.
     */
    private boolean serviceConnected;
    /**
     * Cache of query results keyed by product id; a later query for the same id overwrites the
     * entry.
     */
    private final Map<String, ProductDetails> skuDetails = new HashMap<>();
    /**
     * Created lazily by the first consumePurchase call; a key stays here from the request until
     * its consume response, and repeat requests for it are dropped meanwhile.
     */
    private Set<String> pendingSkus;  // 消耗中的商品，避免重复消耗
    /**
     * Set together with pendingAmount by buy just before launching; read when logging a failed
     * purchase update and when pricing a consume success, then cleared by resetPendingSku.
     */
    private String pendingSku = null;
    private String pendingAmount = null;

    public interface PurchaseListener {
        // 首次连接成功后回调此方法
        void onSetupFinished();
        // 购买结果更新时回调返回码
        void onPurchasesUpdated(int responseCode);
        // 消耗请求完成后回调此方法
        void onConsumeFinished(String purchaseToken, int responseCode);
        // 确认或消耗订单成功后的回调
        void onPurchaseSuccess(BillingResult result, Purchase purchase, String purchaseValid);
        // 确认或消耗订单成功后的回调，先于onPurchaseSuccess
        void onPurchaseHandled(Purchase purchase);
    }

    /**
     * Counts delayed reconnects scheduled since the last successful setup; connect resets it to 0
     * on response code 0.
     */
    private int retryCount;
    private final int maxRetries = 3;
    /**
     * With maxRetries 3, three disconnects in a row without a successful setup schedule three
     * reconnects, each 5000 ms later; a fourth disconnect schedules nothing until a setup succeeds
     * and resets the count.
     */
    private final long retryDelayMs = 5000L;
    /**
     * Collects purchases whose acknowledge or consume returned code 0; processPurchaseHistory
     * clears it before replaying history.
     */
    private final Set<Purchase> handledPurchases = new HashSet<>();
    /**
     * Last setup response code; it is assigned after onConnected has run, so inside that callback
     * isReady() still returns the previous value, which is false on the first connect.
     */
    private int clientResponseCode = NO_RESPONSE;

    /**
     * Builds the client with pending purchases enabled and this object as its purchase listener,
     * then starts connecting at once.
     */
    public BillingManager2(Context context, PurchaseListener listener) {
        BillingLog.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        this.listener = listener;
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        BillingLog.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // The callback runs only when setup returns code 0. The same Runnable is kept by
        // RetryConnectRunnable, so onSetupFinished fires again after every successful reconnect. A
        // setup that returns any other code records that code but schedules no retry; retries
        // follow only onBillingServiceDisconnected.
        connect(new Runnable() {
            @Override
            public void run() {
                if (BillingManager2.this.listener != null) {
                    BillingManager2.this.listener.onSetupFinished();
                }
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            }
        });
    }

    /**
     * 处理历史订阅查询
     * @param purchaseHistory 返回的历史查询结果
     */
    private void processPurchaseHistory(List<Purchase> purchaseHistory) {
        if(billingClient == null){
            BillingLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        BillingLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Cleared so the set holds only purchases handled during this replay and any later
        // updates.
        handledPurchases.clear();
        BillingResult.Builder builder = BillingResult.newBuilder();
        // Code 0 is BillingResponseCode.OK, which makes onPurchasesUpdated take its handling
        // branch instead of the error branch.
        builder.setResponseCode(0);
        onPurchasesUpdated(builder.build(), purchaseHistory);
    }

    /**
     * 重置即将发起支付的数据
     */
    private void resetPendingSku(){
        pendingSku = null;
        pendingAmount = null;
    }

    /**
     * 支付结果回调后处理支付成功数据
     * @param purchase 支付的订单
     */
    private void handlePurchase(Purchase purchase) {
        final PurchaseRecord record = new PurchaseRecord();
        record.source = EventConfig.source;
        if (!purchase.getProducts().isEmpty()) {
            record.productId = purchase.getProducts().get(0);
        }
        BillingLog.logDebug(TAG, String.format(StringDecoder.decode(new byte[]{}, ""),
                purchase.isAcknowledged(), purchase.getPurchaseState(), purchase.getOriginalJson()));
        // State 1 is PurchaseState.PURCHASED; PENDING and UNSPECIFIED purchases return here
        // without being acknowledged or consumed.
        if (purchase.getPurchaseState() != 1) {
            return;
        }
        if (isSkuPurchased(getFirstSku(purchase))) {
            // Acknowledge the purchase
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            // The response arrives asynchronously, so the closing debug log below runs before it.
            // The reported price is micros divided by 1E06, so 990000 becomes 0.99, and the amount
            // is fixed at -1 on this path.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult result) {
                    if (result.getResponseCode() == 0) {
                        handledPurchases.add(purchase);
                        if (listener != null) {
                            listener.onPurchaseHandled(purchase);
                            listener.onPurchaseSuccess(result, purchase, StringDecoder.decode(new byte[]{}, ""));
                        }
                        BillingLog.logInfo(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchase.getOriginalJson());
                        // getFirstSku returns null for a missing, empty or blank first id, so this
                        // single check skips the event and keeps the pending state in all three
                        // cases.
                        if(!TextUtils.isEmpty(getFirstSku(purchase))){
                            BillingSdk.logPurchaseEvent(PurchaseEvents.PURCHASE_SUCCESS, null, getFirstSku(purchase), StringDecoder.decode(new byte[]{}, ""), -1L,
                                    purchase.getOrderId(), BillingSdk.getPriceMicros(getFirstSku(purchase)) / 1E06, BillingSdk.getDetails(getFirstSku(purchase)));
                            resetPendingSku();
                        }
                    }
                }
            });
        } else {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

            // Same flow as the acknowledge path, except that the amount comes from pendingAmount.
            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult result, String purchaseToken) {
                            if (result.getResponseCode() == 0) {
                                handledPurchases.add(purchase);
                                if (listener != null) {
                                    listener.onPurchaseHandled(purchase);
                                    listener.onPurchaseSuccess(result, purchase, StringDecoder.decode(new byte[]{}, ""));
                                }
                                BillingLog.logInfo(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchase.getOriginalJson());
                                if(!TextUtils.isEmpty(getFirstSku(purchase))){
                                    long price = -1L;
                                    try{
                                        // pendingAmount is whatever the latest buy stored, for
                                        // example "199", which gives 199. For replayed history it
                                        // may be null, or text that is not a number. parseLong
                                        // then throws, the exception is caught, and price stays
                                        // -1.
                                        price = Long.parseLong(pendingAmount);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    BillingSdk.logPurchaseEvent(PurchaseEvents.PURCHASE_SUCCESS, null, getFirstSku(purchase), StringDecoder.decode(new byte[]{}, ""), price,
                                            purchase.getOrderId(), BillingSdk.getPriceMicros(getFirstSku(purchase)) / 1E06, BillingSdk.getDetails(getFirstSku(purchase)));
                                    resetPendingSku();
                                }
                            }
                        }
                    });
        }

        // Runs straight after the acknowledge or consume request is sent, before either response
        // arrives.
        BillingLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, "") + purchase
                + StringDecoder.decode(new byte[]{}, "") + purchase.getSignature() + purchase.isAutoRenewing());
    }

    /**
     * 服务断开后延迟重试连接，最多重试maxRetries次
     * @param onConnected 连接成功后的回调
     */
    private void retryConnect(Runnable onConnected) {
        if (retryCount < maxRetries) {
            Handler handler = AdService.getHandler();
            handler.postDelayed(new RetryConnectRunnable(onConnected), retryDelayMs);
            retryCount++;
        }
    }

    /**
     * 通过订单获取sku
     * @param purchase 订单
     * @return sku
     */
    private String getFirstSku(Purchase purchase){
        if(purchase == null){
            return null;
        }
        ArrayList<String> skus = purchase.getSkus();
        if(skus.isEmpty()){
            return null;
        }
        String sku = skus.get(0);
        if(android.text.TextUtils.isEmpty(sku)){
            return null;
        }
        return sku;
    }

    /**
     * 重试Runnable
     */
    private class RetryConnectRunnable implements Runnable {
        private Runnable task;

        public RetryConnectRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            connect(task);
        }
    }

    /**
     * 判断Google服务连接是否在线，如果不在线会自动连接
     * @param runnable 连接成功后的回调
     */
    private void runWhenConnected(final Runnable runnable) {
        if (serviceConnected) {
            runnable.run();
        } else {
            connect(runnable);
        }
    }

    public interface ErrorCallback {
        void onError(int code);
    }

    /**
     * 上报当前交易支付状态
     * @param sku sku
     * @param amount 金额
     * @param status 状态是否成功
     * @param code 错误码
     */
    private void reportEvent(String sku, long amount, boolean status, String code){
        try {
            BillingSdk.logPurchaseEvent(status ? PurchaseEvents.PURCHASE_LAUNCH_SUCCESS : PurchaseEvents.PURCHASE_LAUNCH_FAILED, status ? null : code, sku, (BillingSdk.isPurchased(sku) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "")), amount, null, BillingSdk.getPriceMicros(sku) / 1E06, BillingSdk.getDetails(sku));
            if(!status){
                resetPendingSku();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 是否支持该功能
     * @return true支持，false不支持
     */
    public boolean isFeatureSupported() {
        BillingResult billingResult = billingClient.isFeatureSupported(StringDecoder.decode(new byte[]{}, ""));
        if (billingResult.getResponseCode() != 0) {
            BillingLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, "") + billingResult.getResponseCode());
        }
        return (billingResult.getResponseCode() == 0);
    }

    /**
     * 购买
     * @param activity activity
     * @param sku 商品sku
     * @param skuDetails ProductDetails信息
     * @param accountId 用户ID 用于反作弊
     * @param obfuscatedProfileId 用户ID 用于反作弊
     * @return 是否成功发起购买
     */
    public boolean launchBillingFlow(Activity activity, String sku, ProductDetails skuDetails, String accountId, String obfuscatedProfileId) {
        long price = -1L;
        try{
            price = Long.parseLong(obfuscatedProfileId);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(skuDetails == null){
            reportEvent(pendingSku, price, false, StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
        if(!isReady()){
            return false;
        }
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        List<BillingFlowParams.ProductDetailsParams> list = new ArrayList<>();

        // When BillingSdk.isPurchased(sku) is true, the first subscription offer's token must be
        // attached. If there is no offer the list stays empty and the method returns false below,
        // without any event.
        if (BillingSdk.isPurchased(sku)) {
            List<ProductDetails.SubscriptionOfferDetails> offers = skuDetails.getSubscriptionOfferDetails();
            if (offers != null && offers.size() > 0) {
                BillingFlowParams.ProductDetailsParams productDetailsParams =
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(skuDetails)
                                .setOfferToken(skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                .build();
                list.add(productDetailsParams);
            }
        } else {
            BillingFlowParams.ProductDetailsParams productDetailsParams =
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(skuDetails)
                            .build();
            list.add(productDetailsParams);
        }

        if (list.isEmpty()) {
            StringDecoder.decode(new byte[]{}, "");
            return false;
        }
        BillingFlowParams billingFlowParams = null;
        // Both ids are attached only when both are non-empty; if either is empty, neither is sent.
        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(obfuscatedProfileId)) {
            billingFlowParams =
                    BillingFlowParams.newBuilder().setProductDetailsParamsList(list)
                            .setObfuscatedAccountId(accountId)
                            .setObfuscatedProfileId(obfuscatedProfileId)
                            .build();
        }else{
            billingFlowParams =
                    BillingFlowParams.newBuilder().setProductDetailsParamsList(list).build();
        }
        BillingResult responseCode = billingClient.launchBillingFlow(activity, billingFlowParams);
        boolean success = responseCode.getResponseCode() == 0;
        // Reports against pendingSku, which buy set to the same value as sku just before calling
        // this.
        reportEvent(pendingSku, price, success, responseCode.getDebugMessage());
        return success;
    }

    /**
     * Logs PURCHASE_START before anything else, then needs a cached ProductDetails for sku. For
     * example, buy(activity, "x", "acc", "300") with "x" cached sets pendingSku to "x" and
     * pendingAmount to "300", then launches with price 300. The launch runs while holding the
     * cache lock, so query results wait until it returns.
     */
    public boolean buy(Activity activity, String sku, String accountId, String obfuscatedProfileId) {
        long price = -1L;
        try{
            price = Long.parseLong(obfuscatedProfileId);
        }catch (Exception e){
            e.printStackTrace();
        }

        BillingSdk.logPurchaseEvent(PurchaseEvents.PURCHASE_START, null, sku, (BillingSdk.isPurchased(sku) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "")), price, null, BillingSdk.getPriceMicros(sku) / 1E06, BillingSdk.getDetails(sku));

        synchronized (skuDetails) {
            if (!skuDetails.containsKey(sku)) {
                reportEvent(sku, price, false, StringDecoder.decode(new byte[]{}, ""));
                return false;
            }
            pendingSku = sku;
            pendingAmount = obfuscatedProfileId;
            ProductDetails skuDetails = this.skuDetails.get(sku);
            return launchBillingFlow(activity, sku, skuDetails, accountId, obfuscatedProfileId);
        }
    }

    /**
     * sku是否属于需确认而非消耗的商品
     * @param sku 商品sku
     * @return true需确认，false需消耗
     */
    public boolean isSkuPurchased(String sku) {
        synchronized (skuDetails) {
            if (skuDetails.containsKey(sku)) {
                ProductDetails skuDetails = this.skuDetails.get(sku);
                return TextUtils.equals(skuDetails.getProductType(), StringDecoder.decode(new byte[]{}, ""));
            }
            return nonConsumableSkus.contains(sku) || sku.startsWith(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * 获取格式化后金额
     * @param sku 商品sku
     * @return 格式化后的金额，未找到时为空字符串
     */
    public String getFormattedPrice(String sku) {
        synchronized (skuDetails) {
            if (skuDetails.containsKey(sku)) {
                ProductDetails skuDetails = this.skuDetails.get(sku);
                if (skuDetails != null) {
                    if(!BillingSdk.isPurchased(sku)){
                        return skuDetails.getOneTimePurchaseOfferDetails() != null ? skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice() : "";
                    }
                    List<ProductDetails.SubscriptionOfferDetails> offers = skuDetails.getSubscriptionOfferDetails();
                    if (offers != null && offers.size() > 0) {
                        List<ProductDetails.PricingPhase> pricingPhrases = offers.get(0).getPricingPhases().getPricingPhaseList();
                        if (!pricingPhrases.isEmpty()) {
                            return pricingPhrases.get(0).getFormattedPrice();
                        }
                    }
                }
            }
            return "";
        }
    }

    /**
     * Follows exactly the same branches as getFormattedPrice and also returns the formatted
     * display string, not a numeric value.
     */
    public String getPrice(String sku) {
        synchronized (skuDetails) {
            if (skuDetails.containsKey(sku)) {
                ProductDetails skuDetails = this.skuDetails.get(sku);
                if (skuDetails != null) {
                    if(!BillingSdk.isPurchased(sku)){
                        return skuDetails.getOneTimePurchaseOfferDetails() != null ? skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice() : "";
                    }
                    List<ProductDetails.SubscriptionOfferDetails> offers = skuDetails.getSubscriptionOfferDetails();
                    if (offers != null && offers.size() > 0) {
                        List<ProductDetails.PricingPhase> pricingPhrases = offers.get(0).getPricingPhases().getPricingPhaseList();
                        if (!pricingPhrases.isEmpty()) {
                            return pricingPhrases.get(0).getFormattedPrice();
                        }
                    }
                }
            }
            return "";
        }
    }

    /**
     * Same branches as getFormattedPrice, but returns micros, where 1990000 means 1.99 of the
     * currency, and 0 when nothing matches.
     */
    public long getPriceAmountMicros(String sku) {
        synchronized (skuDetails) {
            // Boxed Long, unboxed on return; it is never null because every path assigns a
            // primitive value.
            Long price = 0l;
            if (skuDetails.containsKey(sku)) {
                ProductDetails skuDetails = this.skuDetails.get(sku);
                if (skuDetails != null) {
                    if(!BillingSdk.isPurchased(sku)){
                        price = skuDetails.getOneTimePurchaseOfferDetails() != null ? skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() : 0;
                        return price;
                    }
                    List<ProductDetails.SubscriptionOfferDetails> offers = skuDetails.getSubscriptionOfferDetails();
                    if (offers != null && offers.size() > 0) {
                        List<ProductDetails.PricingPhase> pricingPhrases = offers.get(0).getPricingPhases().getPricingPhaseList();
                        if (!pricingPhrases.isEmpty()) {
                            price = pricingPhrases.get(0).getPriceAmountMicros();
                        }
                    }
                }
            }
            return price;
        }
    }

    /**
     * Same branches again, returning the ISO 4217 currency code of the chosen offer, or "" when
     * nothing matches.
     */
    public String getCurrencyCode(String sku) {
        synchronized (skuDetails) {
            if (skuDetails.containsKey(sku)) {
                ProductDetails skuDetails = this.skuDetails.get(sku);
                if (skuDetails != null) {
                    if(!BillingSdk.isPurchased(sku)){
                        return skuDetails.getOneTimePurchaseOfferDetails() != null ? skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode() : "";
                    }
                    List<ProductDetails.SubscriptionOfferDetails> offers = skuDetails.getSubscriptionOfferDetails();
                    if (offers != null && offers.size() > 0) {
                        List<ProductDetails.PricingPhase> pricingPhrases = offers.get(0).getPricingPhases().getPricingPhaseList();
                        if (!pricingPhrases.isEmpty()) {
                            return pricingPhrases.get(0).getPriceCurrencyCode();
                        }
                    }
                }
            }
            return "";
        }
    }

    /**
     * Ends and drops the client only when it reports ready; otherwise the client is kept and
     * nothing changes.
     */
    public void disconnect() {
        BillingLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * The sku argument is passed to the library as the purchase token, so the string given must be
     * a token. The same value keys the in-flight set. The response removes it from that set before
     * notifying the listener, so the listener may request it again at once.
     */
    public void consumePurchase(final String sku, final String accountId) {
        // The first call only creates the set; since it starts empty, skipping the contains check
        // loses nothing.
        if(pendingSkus == null){
            pendingSkus = new HashSet<>();
        }else if(pendingSkus.contains(sku)){// 消耗中，不能重复消耗
            BillingLog.logInfo(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        pendingSkus.add(sku);
        final ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                pendingSkus.remove(sku);
                listener.onConsumeFinished(purchaseToken, result.getResponseCode());
            }
        };

        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                builder.setPurchaseToken(sku);
                billingClient.consumeAsync(builder.build(), consumeResponseListener);
            }
        });
    }

    /**
     * Filled by querySkuDetails according to the requested type; isSkuPurchased consults
     * nonConsumableSkus when a product has no cached details.
     */
    private Set<String> consumableSkus = new ArraySet<>();
    private Set<String> nonConsumableSkus = new ArraySet<>();

    /**
     * 查询商品详情并缓存到本地
     * @param skuType 商品类型
     * @param skuList 查询的sku列表
     * @param listener 查询完成的回调
     */
    public void querySkuDetails(final String skuType, final List<String> skuList, final ProductDetailsResponseListener listener) {
        // A type equal to the fixed decoded string counts as consumable; any other type counts as
        // nonConsumable.
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), skuType)) {
            this.consumableSkus.addAll(skuList);
        } else {
            this.nonConsumableSkus.addAll(skuList);
        }
        List<QueryProductDetailsParams.Product> newSkuList = new ArrayList<>();
        for(String sku : skuList){
            newSkuList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku)
                    .setProductType(skuType)
                    .build());
        }
        final QueryProductDetailsParams params =
                QueryProductDetailsParams.newBuilder().setProductList(newSkuList)
                        .build();
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult result, @NonNull List<ProductDetails> skuDetailsList) {
                        if (result.getResponseCode() == 0) {
                            synchronized (skuDetails) {
                                for(ProductDetails skuDetails : skuDetailsList){
                                    BillingLog.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + skuDetails);
                                    BillingManager2.this.skuDetails.put(skuDetails.getProductId(), skuDetails);
                                }
                            }
                        }
                        listener.onProductDetailsResponse(result, skuDetailsList);
                    }
                });
            }
        });
    }

    /**
     * 查询购买历史
     * @param skuType 商品类型
     */
    public void queryPurchaseHistory(final String skuType) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                if(!StringDecoder.decode(new byte[]{}, "").equals(skuType) || isFeatureSupported()){
                    QueryPurchaseHistoryParams historyParams =
                            QueryPurchaseHistoryParams.newBuilder().setProductType(skuType).build();
                    billingClient.queryPurchaseHistoryAsync(historyParams, new PurchaseHistoryResponseListener() {
                        @Override
                        public void onPurchaseHistoryResponse(@NonNull BillingResult result, @Nullable List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                            try{
                                if (result.getResponseCode() == 0) {
                                    if (purchaseHistoryRecordList == null || purchaseHistoryRecordList.isEmpty()) {
                                        BillingLog.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                                        return;
                                    }
                                    List<Purchase> purchases = new ArrayList<>();
                                    for(PurchaseHistoryRecord record : purchaseHistoryRecordList){
                                        // The Purchase constructor parses the JSON and can throw
                                        // JSONException; the surrounding catch prints it and drops
                                        // the whole batch.
                                        purchases.add(new Purchase(record.getOriginalJson(), record.getSignature()));
                                    }
                                    BillingLog.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + result + StringDecoder.decode(new byte[]{}, "") + purchaseHistoryRecordList);
                                    processPurchaseHistory(purchases);
                                } else {
                                    StringDecoder.decode(new byte[]{}, "");
                                    String.format(StringDecoder.decode(new byte[]{}, ""), result.getResponseCode(), result.getDebugMessage());
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 是否完成初始化
     * @return true代表初始化完成，false初始化未完成
     */
    boolean isReady() {
        return clientResponseCode == 0;
    }

    /**
     * 获取Google连接状态
     * @return Google连接状态的返回码
     */
    public int getResponseCode() {
        return clientResponseCode;
    }

    /**
     * 连接Google服务，内部存在重连尝试
     * @param onConnected 连接服务成功后的回调
     */
    public void connect(final Runnable onConnected) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                final int responseCode = billingResult.getResponseCode();
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                if (responseCode == 0) {
                    serviceConnected = true;
                    retryCount = 0;
                    if (onConnected != null) {
                        onConnected.run();
                    }
                }
                clientResponseCode = responseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                serviceConnected = false;
                retryConnect(onConnected);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        listener.onPurchasesUpdated(responseCode);
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            String tip = StringDecoder.decode(new byte[]{}, "") + responseCode + billingResult.getDebugMessage();
            // Code 1 is BillingResponseCode.USER_CANCELED, which replaces the code-and-message
            // text with a fixed decoded message.
            if(responseCode == 1){
                tip = StringDecoder.decode(new byte[]{}, "");
            }
            BillingLog.logDebug(TAG, tip);
            if(!TextUtils.isEmpty(pendingSku)) {
                long price = -1L;
                try{
                    // Same parsing as the consume path: "300" gives 300, while null or text that
                    // is not a number leaves -1.
                    price = Long.parseLong(pendingAmount);
                }catch (Exception e){
                    e.printStackTrace();
                }

                BillingSdk.logPurchaseEvent(PurchaseEvents.PURCHASE_ERROR, tip, pendingSku, (BillingSdk.isPurchased(pendingSku) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "")), price, null, BillingSdk.getPriceMicros(pendingSku) / 1E06, BillingSdk.getDetails(pendingSku));
            }
        }
    }

}
