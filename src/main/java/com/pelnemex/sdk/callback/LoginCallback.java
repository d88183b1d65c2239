package com.pelnemex.sdk.callback;

import com.misaza.time.wallet.basiclib.data.LoginData;

public interface LoginCallback {
    interface LoginResultListener {
        void onLogin(LoginData loginData);

        void onLogout();
    }

    interface SessionListener extends ShareCallback.ShareErrorListener {
        void onStart();

        void onPause();

        void onStop();

        void onCancel();
    }

    interface LoginListeners {
        interface LoginDoneListener extends ShareCallback.ShareListener.ShareResult {
            void onDone();
        }
    }
}
