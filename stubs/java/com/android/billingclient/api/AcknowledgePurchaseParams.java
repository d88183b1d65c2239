/* Stand-in for Google Play Billing 2.x (the store is not rebuilt). It answers unpaid: a purchase
 * flow ends cancelled unless a test has approved that product with approvePurchase, and then the
 * purchase JSON is signed with the key that test gives. Products answer from registerSku; consume
 * and acknowledge work on the purchases it holds. */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    final String purchaseToken;
    final String developerPayload;

    private AcknowledgePurchaseParams(String purchaseToken, String developerPayload) {
        this.purchaseToken = purchaseToken;
        this.developerPayload = developerPayload;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;
        private String developerPayload;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams(purchaseToken, developerPayload);
        }
    }
}
