/* Stand-in for Twitter Kit (the sign-in and tweet services are not rebuilt): authorize hands the
 * activity an intent to start for a result; the result intent, supplied by whoever plays the user,
 * names the account, and the session token and secret are made from it. */
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Response;

public class TwitterApiClient {
    private final SessionManager<TwitterSession> sessionManager;

    TwitterApiClient(SessionManager<TwitterSession> sessionManager) {
        this.sessionManager = sessionManager;
    }

    /**
     * Verifying the credentials answers the active session's user, or 401 without a session.
     */
    public AccountService getAccountService() {
        return new AccountService() {
            @Override
            public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
                return new VerifyCall();
            }
        };
    }

    private class VerifyCall implements Call<User> {
        private boolean executed;
        private boolean canceled;

        @Override
        public Response<User> execute() throws IOException {
            // Runs again on each call here, where a Retrofit call throws the second time.
            executed = true;
            TwitterSession session = sessionManager.getActiveSession();
            if (session == null) {
                return Response.error(401, ResponseBody.create(MediaType.parse("text/plain"), "no session"));
            }
            return Response.success(new User(session.getUserName()));
        }

        @Override
        public void enqueue(final retrofit2.Callback<User> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onResponse(VerifyCall.this, execute());
                    } catch (IOException e) {
                        callback.onFailure(VerifyCall.this, e);
                    }
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            // Only sets the flag; a queued enqueue still calls back.
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<User> clone() {
            return new VerifyCall();
        }

        @Override
        public Request request() {
            return new Request.Builder().url("https://api.twitter.invalid/1.1/account/verify_credentials.json").build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
