// Stand-in for Google Play Billing Library's AcknowledgePurchaseParams.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams extends PurchaseTokenParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends TokenBuilder<Builder> {
        /**
         * Builds without a token, where the library throws.
         */
        public AcknowledgePurchaseParams build() {
            AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();
            params.purchaseToken = purchaseToken;
            return params;
        }
    }
}
