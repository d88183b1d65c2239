package com.pelnemex.sdk.callback;

public interface AccountCallback {
    interface ResultListener {
        interface ResultDetailListener {
            void onSuccess(String token, String userId, String userName);

            void onError(int errorCode, String errorMessage);
        }
    }

    interface TokenListener {
        void onLogin(String token);

        void onLoginResult(boolean success, String message);
    }
}
