/*
 * Base for in-app purchase backends. A backend is initialised with an activity, then it queries
 * products, starts payments, restores non-consumables and finishes transactions by identifier. The
 * listener given to setIAPListener is kept in a protected field, where subclasses report results.
 */
package com.velvabex.sdkmanager.iap;

import android.app.Activity;

import java.util.List;

public abstract class IAPAdapter {
    public interface IAPListener {
    }

    public static class TransactionInfo {
        public String productId;
    }

    /**
     * Passed with product queries and payments so the backend can treat each kind differently.
     */
    public enum ProductType {
        CONSUMABLE, NON_CONSUMABLE, SUBSCRIPTION
    }

    protected IAPListener iapListener;

    public abstract void init(Activity activity);

    public void setIAPListener(IAPListener listener) {
        this.iapListener = listener;
    }

    public abstract void checkUnfinishedTransaction();

    public abstract TransactionInfo getTransactionInfo(String transactionIdentify);

    public abstract void requestProductInfo(List<String> productIdList, ProductType type);

    public abstract void requestPayProduct(String productId, ProductType type);

    public abstract void restoreNonConsumableTransaction();

    public abstract void finishTransaction(String transactionIdentify);
}
