/* Stand-in for the LINE SDK (the sign-in service is not rebuilt): the login intent is started for
 * a result; the result intent, supplied by whoever plays the user, names the account (or carries an
 * error), and the access token is made from it. */
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.ArrayList;
import java.util.List;

public class LineAuthenticationParams {
    private final List<Scope> scopes;

    private LineAuthenticationParams(List<Scope> scopes) {
        this.scopes = scopes;
    }

    public ArrayList<String> getScopeCodes() {
        ArrayList<String> codes = new ArrayList<>();
        for (Scope scope : scopes) {
            codes.add(scope.getCode());
        }
        return codes;
    }

    public static class Builder {
        private List<Scope> scopes = new ArrayList<>();

        public Builder scopes(List<Scope> scopes) {
            this.scopes = scopes;
            return this;
        }

        public LineAuthenticationParams build() {
            return new LineAuthenticationParams(scopes);
        }
    }
}
