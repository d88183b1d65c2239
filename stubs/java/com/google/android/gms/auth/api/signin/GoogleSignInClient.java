/* Stand-in for Google Sign-In (the sign-in service is not rebuilt): the client hands the activity a
 * sign-in intent; the result intent, supplied by whoever plays the user, names the account, and the
 * id token is made from it. Task and ApiException are the real Play services types. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN).putExtra(GoogleSignIn.EXTRA_CLIENT_ID, options.getServerClientId());
    }

    /**
     * Clears nothing and is complete at once here.
     */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
