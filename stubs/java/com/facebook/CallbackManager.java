/* Stand-in for the Facebook SDK (sign-in, sharing and app events are not rebuilt): a sign-in or a
 * share hands the activity an intent to start for a result; the result intent, supplied by whoever
 * plays the user, comes back through CallbackManager. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    /** Request codes of the sign-in and share intents. */
    int LOGIN_REQUEST_CODE = 0xface;
    int SHARE_REQUEST_CODE = 0xfacf;
    /** Extras of a result intent: the account that signed in, or an error message. */
    String EXTRA_ACCOUNT = "com.facebook.account";
    String EXTRA_ERROR = "com.facebook.error";

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void registerCallback(int requestCode, ResultHandler handler);

    interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                private final Map<Integer, ResultHandler> handlers = new HashMap<>();

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    ResultHandler handler = handlers.get(requestCode);
                    if (handler == null) {
                        return false;
                    }
                    handler.onResult(resultCode, data);
                    return true;
                }

                @Override
                public void registerCallback(int requestCode, ResultHandler handler) {
                    handlers.put(requestCode, handler);
                }
            };
        }
    }

    /** Hands a result to a callback: cancelled, failed with a message, or done. */
    abstract class Result<R> implements ResultHandler {
        private final FacebookCallback<R> callback;

        protected Result(FacebookCallback<R> callback) {
            this.callback = callback;
        }

        protected abstract R success(Intent data);

        @Override
        public void onResult(int resultCode, Intent data) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
            } else if (data.hasExtra(EXTRA_ERROR)) {
                callback.onError(new FacebookAuthorizationException(data.getStringExtra(EXTRA_ERROR)));
            } else {
                callback.onSuccess(success(data));
            }
        }
    }
}
