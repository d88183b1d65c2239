/*
 * Logs in with Twitter through Twitter Kit and opens its tweet composer to share text, links or
 * images, from one instance whose constructor sets up Twitter with the configured consumer key and
 * secret. login authorizes through TwitterAuthClient, whose result must be forwarded through
 * onActivityResult. On success, loadUserInfo verifies the credentials and sets loggedIn. A share
 * asked for before that is stored as a pending share and starts a login with a null listener, so
 * the login callbacks take their pending-share branches and either replay the share or fail it.
 * Composer outcomes reach the share listener only through onComposerResult, which also clears any
 * pending share.
 */
package com.pelnemex.sdk.module.platforms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.module.PlatformLoginListener;
import com.pelnemex.sdk.module.PlatformShareListener;
import com.pelnemex.sdk.module.PlatformHandler;
import com.pelnemex.sdk.util.Logger;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URL;

import retrofit2.Call;

public class TwitterLoginPlatform implements PlatformHandler {

    private static final String LOG_TAG = "TwitterLoginPlatform";
    /**
     * onComposerResult compares its argument against these three composer action strings.
     */
    private static final String TWITTER_COMPOSER_FAILURE = "com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE";
    private static final String TWITTER_COMPOSER_SUCCESS = "com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS";
    private static final String TWITTER_COMPOSER_CANCEL = "com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL";

    /**
     * Volatile for the double-checked creation in getAuthClient.
     */
    private volatile TwitterAuthClient authClient;
    private volatile static TwitterLoginPlatform instance;
    private PlatformLoginListener loginListener;
    private PlatformShareListener shareListener;
    /**
     * Listener of a share that is waiting for login; shareListener is set only once the composer
     * is actually opened.
     */
    private PlatformShareListener pendingShareListener;
    /**
     * Set to true by the first credential-verify response and never reset in this class, so later
     * shares skip login.
     */
    private boolean loggedIn = false;

    // Retry after login
    private static final int RUNNABLE_NONE = 1000;
    private static final int RUNNABLE_SHARE_TEXT = 1001;
    private static final int RUNNABLE_SHARE_LINK = 1002;
    private static final int RUNNABLE_SHARE_IMAGE = 1003;
    /**
     * RUNNABLE_NONE means no share is waiting; the login callbacks check this to pick the
     * pending-share branch.
     */
    private int pendingShareType = RUNNABLE_NONE;
    /**
     * Held until clearPendingShare runs, so retryPendingShare can reopen the share on the same
     * activity.
     */
    private Activity activity;
    private String shareText;
    private String imagePath;
    private URL linkUrl;

    private TwitterLoginPlatform(Context context) {
        // With a null context Twitter.initialize is skipped, yet getInstance still stores this
        // object, so later calls with a context do not set it up.
        if (context == null) {
            Logger.error(LOG_TAG, "Activity is null, Check activity is destroyed?");
            return;
        }
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        Logger.error("TAG" ,"consumerKey == " +SDKTool.getInstance().getMconfig().getConsumerKey());
        TwitterConfig twitterConfig = new TwitterConfig.Builder(contextWeakReference.get().getApplicationContext())
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(SDKTool.getInstance().getMconfig().getConsumerKey(),
                        SDKTool.getInstance().getMconfig().getConsumerSecret()))
                .debug(true)
                .build();

        Twitter.initialize(twitterConfig);
    }

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static TwitterLoginPlatform getInstance(Context context) {
        if (instance == null) {
            synchronized (TwitterLoginPlatform.class) {
                if (instance == null) {
                    instance = new TwitterLoginPlatform(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void login(Activity activity, PlatformLoginListener listener) {
        if (activity == null) {
            Logger.error(LOG_TAG, "Activity is null, Check activity is destroyed?");
            return;
        }
        // A null listener here marks a login started by setPendingShare.
        this.loginListener = listener;
        Callback<TwitterSession> twiterCallback = new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                Logger.error(LOG_TAG, "Twitter Login Success!");
                // The login listener hears success only after loadUserInfo has verified these
                // credentials.
                loadUserInfo(result.data.getAuthToken().token, result.data.getAuthToken().secret);
            }

            @Override
            public void failure(TwitterException exception) {
                Logger.error(LOG_TAG, "Twitter Login Failed: " + exception.toString());
                if (loginListener != null) {
                    loginListener.loginError(exception, exception.getMessage());
                    loginListener = null;
                } else if (pendingShareType != RUNNABLE_NONE) {
                    failPendingShare(exception);
                }

            }
        };
        getAuthClient().authorize(activity, twiterCallback);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The composer is started without a result, so only authorization results are handled
        // here; other request codes are ignored.
        if (requestCode == getAuthClient().getRequestCode()) {
            getAuthClient().onActivityResult(requestCode, resultCode, data);
            return;
        }
    }


    private TwitterAuthClient getAuthClient() {
        if (authClient == null) {
            // Uses the same class lock as getInstance.
            synchronized (TwitterLoginPlatform.class) {
                if (authClient == null) {
                    authClient = new TwitterAuthClient();
                }
            }
        }
        return authClient;
    }

    /**
     * Verifies the credentials, then reports the login or runs the pending share.
     */
    private void loadUserInfo(String token, String secret) {

        AccountService accountService = TwitterCore.getInstance().getApiClient().getAccountService();

        Call<User> callUser = accountService.verifyCredentials(false, true, false);
        // The call runs asynchronously; the callback below decides between login success, login
        // error, replaying a pending share and failing it.
        callUser.enqueue(new Callback<User>() {
            @Override
            public void success(Result<User> result) {
                // Set before the response status is checked, so even an unsuccessful response
                // marks the session as logged in.
                loggedIn = true;
                if (loginListener != null) {

                    if (result.response.isSuccessful()) {
                        User user = result.data;
                        // Both branches report success with the same token and secret; the user
                        // object is only logged.
                        if (user != null) {
                            Logger.error(LOG_TAG, "Twitter Load User Information Success: " + user.toString());
                            loginListener.loginSuccess(token,secret);
                        } else {
                            loginListener.loginSuccess(token,secret);
                        }

                    } else {
                        loginListener.loginError(new Exception("Load User Information Failed!"),
                                "Load User Information Failed: " + result.response.message());
                    }

                    loginListener = null;
                } else if (pendingShareType != RUNNABLE_NONE) {
                    // shareX runs again now that loggedIn is true and takes its direct branch; the
                    // pending fields stay until onComposerResult clears them.
                    retryPendingShare();
                }
            }

            @Override
            public void failure(TwitterException exception) {
                Logger.error(LOG_TAG, "Twitter Load User Information Error: " + exception.toString());
                if (loginListener != null) {
                    loginListener.loginError(exception, exception.getMessage());
                    loginListener = null;
                } else if (pendingShareType != RUNNABLE_NONE) {
                    failPendingShare(exception);
                }
            }
        });
    }


    /**
     * @param text Text to send in the tweet.
     */
    @Override
    public void shareText(Activity activity, String text, PlatformShareListener listener) {
        if (loggedIn) {
            // shareListener is set before the null checks, so an early return leaves it set with
            // no composer opened.
            this.shareListener = listener;
            if (activity == null) {
                Logger.error(LOG_TAG, "context is null");
                return;
            }

            if (text == null) {
                Logger.error(LOG_TAG, "text is null");
                return;
            }
            // The session saved by the login is what the composer posts with.
            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
            Intent intent = new ComposerActivity.Builder(activity)
                    .session(session)
                    .text(text)
                    .createIntent();

            // Started with startActivity, not for result; the outcome reaches this class only
            // through onComposerResult.
            activity.startActivity(intent);
        } else {
            // Not logged in: the share is stored and a login starts; the listener is held as
            // pendingShareListener until the retry.
            setPendingShare(RUNNABLE_SHARE_TEXT, activity, text, null, null, listener);
        }
    }

    /**
     * @param text Additional text to send with the tweet.
     */
    @Override
    public void shareLink(Activity activity, URL url, String text, PlatformShareListener listener) {
        if (loggedIn) {
            this.shareListener = listener;
            if (activity == null) {
                Logger.error(LOG_TAG, "context is null");
                return;
            }
            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
            Intent intent;
            if (text == null) {
                intent = new ComposerActivity.Builder(activity)
                        .session(session)
                        .text(url.toString())
                        .createIntent();
            } else {
                intent = new ComposerActivity.Builder(activity)
                        .session(session)
                        .text(url.toString() + " " + text)
                        .createIntent();
            }

            activity.startActivity(intent);
        } else {
            setPendingShare(RUNNABLE_SHARE_LINK, activity, text, null, url, listener);
        }
    }

    /**
     * @param text Additional text to send in the tweet.
     */
    @Override
    public void shareImage(Activity activity, String imagePath, String text, PlatformShareListener listener) {
        if (loggedIn) {
            this.shareListener = listener;
            if (activity == null) {
                Logger.error(LOG_TAG, "context is null");
                return;
            }
            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
            Intent intent;
            if (text == null) {
                intent = new ComposerActivity.Builder(activity)
                        .session(session)
                        .image(Uri.fromFile(new File(imagePath)))
                        .createIntent();
            } else {
                intent = new ComposerActivity.Builder(activity)
                        .session(session)
                        .image(Uri.fromFile(new File(imagePath)))
                        .text(text)
                        .createIntent();
            }
            activity.startActivity(intent);
        } else {
            setPendingShare(RUNNABLE_SHARE_IMAGE, activity, text, imagePath, null, listener);
        }
    }

    public void onComposerResult(String twitterResult) {
        // A non-null string that matches none of the three still drops the listener without
        // notifying it.
        if (twitterResult != null && shareListener != null) {
            if (TWITTER_COMPOSER_SUCCESS.equals(twitterResult)) {
                Logger.error(LOG_TAG, "share success");
                shareListener.shareSuccess();
            } else if (TWITTER_COMPOSER_FAILURE.equals(twitterResult)) {
                Logger.error(LOG_TAG, "share failed");
                shareListener.shareError(new Exception("Share To Twitter Failed!"), "Share to twitter Failed!");
            } else if (TWITTER_COMPOSER_CANCEL.equals(twitterResult)) {
                Logger.error(LOG_TAG, "share canceled");
                shareListener.shareCancel();
            }
            shareListener = null;
        }
        // Runs even when the result or listener is null, so any waiting share is discarded.
        clearPendingShare();
    }

    private void setPendingShare(int type, Activity activity, String text, String imagePath, URL url, PlatformShareListener listener) {
        pendingShareType = type;
        this.activity = activity;
        this.pendingShareListener = listener;
        this.shareText = text;
        // The URL and image path are stored only for their own type; retryPendingShare reads only
        // the field that matches pendingShareType.
        if (type == RUNNABLE_SHARE_LINK) {
            this.linkUrl = url;
        }
        if (type == RUNNABLE_SHARE_IMAGE) {
            this.imagePath = imagePath;
        }
        // The null listener sends the login callbacks to their pending-share branches; a null
        // activity makes login return at once, leaving the share stored.
        login(activity, null);
    }

    /**
     * Replays the share from the fields set by setPendingShare; it does not clear them itself.
     */
    private void retryPendingShare() {
        if (pendingShareType == RUNNABLE_SHARE_TEXT) {
            shareText(activity, shareText, pendingShareListener);
        } else if (pendingShareType == RUNNABLE_SHARE_LINK) {
            shareLink(activity, linkUrl, shareText, pendingShareListener);
        } else if (pendingShareType == RUNNABLE_SHARE_IMAGE) {
            shareImage(activity, imagePath, shareText, pendingShareListener);
        }
    }

    /**
     * The login a pending share waited for failed: its listener hears the error and the share is
     * dropped.
     */
    private void failPendingShare(TwitterException exception) {
        if (pendingShareListener != null) {
            pendingShareListener.shareError(exception, exception.getMessage());
        }
        // Clearing resets pendingShareType to RUNNABLE_NONE, so later login callbacks no longer
        // take the pending-share branches.
        clearPendingShare();
    }

    private void clearPendingShare() {
        activity = null;
        pendingShareListener = null;
        shareText = null;
        linkUrl = null;
        imagePath = null;
        pendingShareType = RUNNABLE_NONE;
    }
}
