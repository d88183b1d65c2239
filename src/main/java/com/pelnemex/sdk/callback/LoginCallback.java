/*
 * Login listeners: SessionListener inherits ShareErrorListener and LoginDoneListener inherits
 * ShareResult, so implementers also handle those methods alongside login display, logout and
 * completion calls.
 */
package com.pelnemex.sdk.callback;

import com.misaza.time.wallet.basiclib.data.LoginData;

public interface LoginCallback {
    interface LoginResultListener {
        void onLogin(LoginData loginData);

        void onLogout();
    }

    interface SessionListener extends ShareCallback.ShareErrorListener {
        void showLogin();

        void showLoggingIn();

        void hideLoggingIn();

        void scheduleActivityChange();
    }

    interface LoginListeners {
        interface LoginDoneListener extends ShareCallback.ShareListener.ShareResult {
            void onDone();
        }
    }
}
