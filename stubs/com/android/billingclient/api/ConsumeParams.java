// Stand-in for Google Play Billing Library's ConsumeParams.
package com.android.billingclient.api;

public final class ConsumeParams extends PurchaseTokenParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends TokenBuilder<Builder> {
        /**
         * Builds without a token, where the library throws.
         */
        public ConsumeParams build() {
            ConsumeParams params = new ConsumeParams();
            params.purchaseToken = purchaseToken;
            return params;
        }
    }
}
