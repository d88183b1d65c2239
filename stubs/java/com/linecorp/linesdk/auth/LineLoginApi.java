/* Stand-in for the LINE SDK (the sign-in service is not rebuilt): the login intent is started for
 * a result; the result intent, supplied by whoever plays the user, names the account (or carries an
 * error), and the access token is made from it. */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;

public class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.LOGIN";
    public static final String EXTRA_CHANNEL_ID = "com.linecorp.linesdk.channel_id";
    public static final String EXTRA_SCOPES = "com.linecorp.linesdk.scopes";
    public static final String EXTRA_WEB = "com.linecorp.linesdk.web";
    /** Extras of the result intent: the account that signed in, or an error message. */
    public static final String EXTRA_ACCOUNT = "com.linecorp.linesdk.account";
    public static final String EXTRA_ERROR = "com.linecorp.linesdk.error";

    /**
     * Context is ignored; the intent names an action instead of the SDK's login activity.
     */
    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent(ACTION_LOGIN).putExtra(EXTRA_CHANNEL_ID, channelId)
                .putStringArrayListExtra(EXTRA_SCOPES, params.getScopeCodes());
    }

    public static Intent getLoginIntentWithoutLineAppAuth(Context context, String channelId, LineAuthenticationParams params) {
        return getLoginIntent(context, channelId, params).putExtra(EXTRA_WEB, true);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, new LineApiError("cancelled"));
        }
        if (data.hasExtra(EXTRA_ERROR)) {
            return new LineLoginResult(LineApiResponseCode.AUTHENTICATION_AGENT_ERROR, null,
                    new LineApiError(data.getStringExtra(EXTRA_ERROR)));
        }
        if (data.getStringExtra(EXTRA_ACCOUNT) == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, new LineApiError("cancelled"));
        }
        LineAccessToken token = new LineAccessToken("line-" + data.getStringExtra(EXTRA_ACCOUNT));
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineCredential(token), null);
    }
}
