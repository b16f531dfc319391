// Stand-in for Google Play Billing Library's QueryPurchaseHistoryParams.
package com.android.billingclient.api;

public final class QueryPurchaseHistoryParams {
    String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        /**
         * Accepts a null product type, where the library's build throws.
         */
        public QueryPurchaseHistoryParams build() {
            QueryPurchaseHistoryParams params = new QueryPurchaseHistoryParams();
            params.productType = productType;
            return params;
        }
    }
}
