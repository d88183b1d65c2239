/*
 * Channel listeners: ChannelResult reports a product, an order's auth code and order id, or
 * failures and errors as a code and message. ChannelStatusListener reports results, order updates
 * and cancellations.
 */
package com.pelnemex.sdk.callback;

import com.pelnemex.sdk.data.ChannelProduct;

public interface ChannelCallback {
    interface ChannelListener {
        interface ChannelResult {
            void onFailure(int errorCode, String errorMessage);

            void onProduct(ChannelProduct product);

            void onOrder(String authCode, String timeOrderId);

            void onError(int errorCode, String errorMessage);
        }
    }

    interface ChannelStatusListener {
        void onResult(int errorCode, String errorMessage);
        void onUpdate(String authCode, String timeOrderId);


        void onCancel(int errorCode, String errorMessage);
    }
}
