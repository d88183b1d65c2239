/* Stand-in for Google Sign-In (the sign-in service is not rebuilt): the client hands the activity a
 * sign-in intent; the result intent, supplied by whoever plays the user, names the account, and the
 * id token is made from it. Task and ApiException are the real Play services types. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    public static final String EXTRA_CLIENT_ID = "com.google.android.gms.auth.client_id";
    /** Extra of the result intent: the account that signed in. */
    public static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.account";
    /** Status code of a sign-in the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ACCOUNT) == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "sign-in cancelled")));
        }
        return Tasks.forResult(new GoogleSignInAccount("google-" + data.getStringExtra(EXTRA_ACCOUNT)));
    }
}
