/*
 * Product listener receiving either a status code or a failure code with a message.
 */
package com.pelnemex.sdk.callback;

public interface ProductCallback {
    interface ProductListener {
        interface ProductResult {
            void onStatus(int status);

            void onFailure(int errorCode, String errorMessage);
        }
    }
}
