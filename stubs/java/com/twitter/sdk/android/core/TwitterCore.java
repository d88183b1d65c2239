/* Stand-in for Twitter Kit (the sign-in and tweet services are not rebuilt): authorize hands the
 * activity an intent to start for a result; the result intent, supplied by whoever plays the user,
 * names the account, and the session token and secret are made from it. */
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore instance = new TwitterCore();

    /**
     * Held in memory only; the real manager persists sessions.
     */
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<TwitterSession>() {
        private TwitterSession active;

        @Override
        public TwitterSession getActiveSession() {
            return active;
        }

        @Override
        public void setActiveSession(TwitterSession session) {
            active = session;
        }
    };

    public static TwitterCore getInstance() {
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    public TwitterApiClient getApiClient() {
        return new TwitterApiClient(sessionManager);
    }
}
