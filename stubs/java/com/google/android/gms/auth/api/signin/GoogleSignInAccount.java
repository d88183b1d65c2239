/* Stand-in for Google Sign-In (the sign-in service is not rebuilt): the client hands the activity a
 * sign-in intent; the result intent, supplied by whoever plays the user, names the account, and the
 * id token is made from it. Task and ApiException are the real Play services types. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
