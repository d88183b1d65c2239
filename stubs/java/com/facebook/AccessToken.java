/* Stand-in for the Facebook SDK (sign-in, sharing and app events are not rebuilt): a sign-in or a
 * share hands the activity an intent to start for a result; the result intent, supplied by whoever
 * plays the user, comes back through CallbackManager. */
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * Always false in this stub; the real token checks its expiry date.
     */
    public boolean isExpired() {
        return false;
    }
}
