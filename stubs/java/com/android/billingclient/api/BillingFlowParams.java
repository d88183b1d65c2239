/* Stand-in for Google Play Billing 2.x (the store is not rebuilt). It answers unpaid: a purchase
 * flow ends cancelled unless a test has approved that product with approvePurchase, and then the
 * purchase JSON is signed with the key that test gives. Products answer from registerSku; consume
 * and acknowledge work on the purchases it holds. */
package com.android.billingclient.api;

public class BillingFlowParams {
    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
