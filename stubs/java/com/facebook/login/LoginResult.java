/* Stand-in for the Facebook SDK (sign-in, sharing and app events are not rebuilt): a sign-in or a
 * share hands the activity an intent to start for a result; the result intent, supplied by whoever
 * plays the user, comes back through CallbackManager. */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
