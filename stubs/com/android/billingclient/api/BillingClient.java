// Stand-in for Google Play Billing Library's BillingClient. It answers from StandInStore, always through the
// listener methods of the real library, posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class BillingClient {
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    /**
     * The answer comes from StandInStore.connectionAnswers, and is OK when that queue is empty,
     * instead of from a bound Play service; connected changes only when the posted task runs.
     */
    public void startConnection(final BillingClientStateListener listener) {
        final int answer;
        synchronized (StandInStore.class) {
            StandInStore.connections++;
            Integer queued = StandInStore.connectionAnswers.poll();
            answer = queued == null ? 0 : queued;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                connected = answer == 0;
                if (answer == StandInStore.SERVICE_DISCONNECTED) {
                    listener.onBillingServiceDisconnected();
                } else {
                    listener.onBillingSetupFinished(result(answer));
                }
            }
        });
    }

    public void endConnection() {
        connected = false;
    }

    public boolean isReady() {
        return connected;
    }

    /**
     * Answers OK for any feature while connected, where the library answers per feature.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(connected ? 0 : -1);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = StandInStore.findProduct(product.productId, product.productType);
            if (details != null) {
                found.add(details);
            }
        }
        final int code = connected ? 0 : -1;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(result(code), code == 0 ? found : Collections.<ProductDetails>emptyList());
            }
        });
    }

    /**
     * Shows no purchase screen. The purchase succeeds only if StandInStore.approveNext was set,
     * and each launch clears it; otherwise the listener gets USER_CANCELED (1).
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return result(-1);
        }
        if (params.productDetailsParamsList.isEmpty()) {
            return result(5);
        }
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        if (details == null || StandInStore.findProduct(details.getProductId(), details.getProductType()) == null) {
            return result(4);
        }
        final Purchase purchase;
        synchronized (StandInStore.class) {
            purchase = StandInStore.approveNext ? StandInStore.newPurchase(details.getProductId(), details.getProductType(),
                    params.obfuscatedAccountId, params.obfuscatedProfileId) : null;
            StandInStore.approveNext = false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchase != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(result(0), Collections.singletonList(purchase));
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(result(1), null);
                }
            }
        });
        return result(0);
    }

    /** The answer to acknowledging or consuming a purchase: done (added to done) only for an owned one. */
    private int settle(String purchaseToken, Set<String> done) {
        synchronized (StandInStore.class) {
            if (!connected) {
                return -1;
            }
            if (StandInStore.isOwned(purchaseToken)) {
                done.add(purchaseToken);
                return 0;
            }
            // An unknown token gives ITEM_NOT_OWNED here without any request to Play.
            return 8;
        }
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final int code = settle(params.purchaseToken, StandInStore.acknowledged);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result(code));
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final int code = settle(params.purchaseToken, StandInStore.consumed);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result(code), params.purchaseToken);
            }
        });
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, final PurchaseHistoryResponseListener listener) {
        final List<PurchaseHistoryRecord> records = new ArrayList<>();
        synchronized (StandInStore.class) {
            for (Purchase purchase : StandInStore.purchases.values()) {
                if (params.productType.equals(StandInStore.purchaseTypes.get(purchase.getPurchaseToken()))) {
                    records.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
                }
            }
        }
        final int code = connected ? 0 : -1;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseHistoryResponse(result(code), code == 0 ? records : null);
            }
        });
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Has no effect, and build here accepts a null listener; the library's build throws if
         * this was not called or if no listener was set.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
