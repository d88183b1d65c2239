/*
 * Account listeners: one gets a token, user id and name on success or a code and message on error;
 * the other gets messages and bind results.
 */
package com.pelnemex.sdk.callback;

public interface AccountCallback {
    interface ResultListener {
        interface ResultDetailListener {
            void onSuccess(String token, String userId, String userName);

            void onError(int errorCode, String errorMessage);
        }
    }

    interface TokenListener {
        void onMessage(String message);

        void onBindResult(boolean success, String message);
    }
}
