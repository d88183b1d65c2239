/*
 * Two listeners with the same single callback, taking a status flag and a message.
 */
package com.pelnemex.sdk.callback;

public interface PlatformCallback {
    interface PlatformListener {
        interface PlatformResult {
            void onResult(boolean status, String message);
        }
    }

    interface PlatformStatusListener {
        void onResult(boolean status, String message);
    }
}
