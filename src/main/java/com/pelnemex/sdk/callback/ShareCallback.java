package com.pelnemex.sdk.callback;

public interface ShareCallback {
    interface ShareListener {
        interface ShareResult {
            void onOrder(String result, String orderId, String description);

            void onFail(int errorCode, String errorMessage);
        }
    }

    interface ShareErrorListener {
        void onToken(String token);

        void onCancel(String message);
    }
}
