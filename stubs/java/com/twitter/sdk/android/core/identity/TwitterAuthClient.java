/* Stand-in for Twitter Kit (the sign-in and tweet services are not rebuilt): authorize hands the
 * activity an intent to start for a result; the result intent, supplied by whoever plays the user,
 * names the account, and the session token and secret are made from it. */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.AUTHORIZE";
    /** Extra of the result intent: the account that signed in. */
    public static final String EXTRA_ACCOUNT = "com.twitter.sdk.android.account";
    private static final int REQUEST_CODE = 140;

    private Callback<TwitterSession> callback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE), REQUEST_CODE);
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback == null || requestCode != REQUEST_CODE) {
            return;
        }
        Callback<TwitterSession> pending = callback;
        callback = null;
        String account = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (resultCode != Activity.RESULT_OK || account == null) {
            pending.failure(new TwitterException("Authorization failed, request was canceled."));
            return;
        }
        // Account a gives token tw-a and secret tw-secret-a, not server-issued ones.
        TwitterSession session = new TwitterSession(
                new TwitterAuthToken("tw-" + account, "tw-secret-" + account), account);
        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        pending.success(new Result<>(session, null));
    }
}
