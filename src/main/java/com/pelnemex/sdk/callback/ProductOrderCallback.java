/*
 * Product order listeners: ProductOrderResult reports a product, an order with id, product id,
 * amount and currency, or failures and errors. The status listener reports results, orders and
 * cancellations. Amounts are passed as strings.
 */
package com.pelnemex.sdk.callback;

import com.pelnemex.sdk.data.ChannelProduct;

public interface ProductOrderCallback {
    interface ProductOrderListener {
        interface ProductOrderResult {
            void onProduct(ChannelProduct product);

            void onOrder(String orderId, String productId, String amount, String currency);

            void onFail(int errorCode, String errorMessage);

            void onError(int errorCode, String errorMessage);
        }
    }

    interface ProductOrderStatusListener {
        void onResult(int errorCode, String errorMessage);

        void onOrder(String orderId, String description, String amount, String currency);

        void onCancel(int errorCode, String errorMessage);
    }
}
