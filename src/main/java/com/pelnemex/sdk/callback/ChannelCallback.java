package com.pelnemex.sdk.callback;

import com.pelnemex.sdk.data.ChannelProduct;

public interface ChannelCallback {
    interface ChannelListener {
        interface ChannelResult {
            void onFailure(int errorCode, String errorMessage);

            void onProduct(ChannelProduct product);

            void onOrder(String orderId, String channelOrderId);

            void onError(int errorCode, String errorMessage);
        }
    }

    interface ChannelStatusListener {
        void onResult(int status, String channelOrderId);

        void onUpdate(String orderId, String channelOrderId);

        void onCancel(int errorCode, String errorMessage);
    }
}
