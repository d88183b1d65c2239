/*
 * Share listeners report login success with a token, user id and name, or a failure. The error
 * listener gets login result messages and suspension notices.
 */
package com.pelnemex.sdk.callback;

public interface ShareCallback {
    interface ShareListener {
        interface ShareResult {
            void onLoginSuccess(String token, String userId, String userName);

            void onFail(int errorCode, String errorMessage);
        }
    }

    interface ShareErrorListener {
        void onLoginResult(String errorMessage);

        void onSuspended(String message);
    }
}
