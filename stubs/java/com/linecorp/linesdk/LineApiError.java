/* Stand-in for the LINE SDK (the sign-in service is not rebuilt): the login intent is started for
 * a result; the result intent, supplied by whoever plays the user, names the account (or carries an
 * error), and the access token is made from it. */
package com.linecorp.linesdk;

public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LineApiError{message='" + message + "'}";
    }
}
