/*
 * Listener for Google order steps: confirming yields a status or a failure, and paying yields a
 * pay order id or a failure.
 */
package com.pelnemex.sdk.callback;

public interface GoogleOrderCallback {
    interface GoogleOrderListener {
        interface GoogleOrderResult {
            void getGoogleConfirmOrderSuccess(int status);

            void getGoogleConfirmOrderFail(int errorCode, String errorMessage);

            void getGooglePayOrderSuccess(String payOrderId);

            void getGooglePayOrderFail(int errorCode, String errorMessage);
        }
    }
}
