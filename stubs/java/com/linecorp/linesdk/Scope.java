/* Stand-in for the LINE SDK (the sign-in service is not rebuilt): the login intent is started for
 * a result; the result intent, supplied by whoever plays the user, names the account (or carries an
 * error), and the access token is made from it. */
package com.linecorp.linesdk;

public class Scope {
    /**
     * Only PROFILE is defined.
     */
    public static final Scope PROFILE = new Scope("profile");

    private final String code;

    private Scope(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
