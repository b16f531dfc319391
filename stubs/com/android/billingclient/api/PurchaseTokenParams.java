// The part that the Play Billing stand-ins AcknowledgePurchaseParams and ConsumeParams share (no class of the
// real library): the purchase token, set by the builder's setPurchaseToken.
package com.android.billingclient.api;

abstract class PurchaseTokenParams {
    String purchaseToken;

    abstract static class TokenBuilder<B extends TokenBuilder<B>> {
        String purchaseToken;

        @SuppressWarnings("unchecked")
        public B setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return (B) this;
        }
    }
}
