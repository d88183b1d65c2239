/*
 * Signs users in with Google Sign-In, requesting id, email and an id token for the server key read
 * from the SDK config, and reports the id token to a PlatformLoginListener. login launches the
 * sign-in activity with GOOGLE_LOGIN_REQUEST_CODE. The host must forward the result to
 * onActivityResult, which ignores other request codes. The share methods only record their
 * listener and never call it.
 */
package com.pelnemex.sdk.module.platforms;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.module.PlatformConfig;
import com.pelnemex.sdk.module.PlatformHandler;
import com.pelnemex.sdk.module.PlatformLoginListener;
import com.pelnemex.sdk.module.PlatformShareListener;
import com.pelnemex.sdk.util.Logger;

import java.lang.ref.WeakReference;
import java.net.URL;

public class GooglePlatform implements PlatformHandler {

    private static final String TAG = "GooglePlatform";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile GooglePlatform instance;

    private GoogleSignInClient signInClient;

    private PlatformLoginListener loginListener;
    private PlatformShareListener shareListener;

    /**
     * The client is built from the activity passed here, read straight back from the weak
     * reference.
     */
    public GooglePlatform(Activity activity) {
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        Logger.error(TAG,"GooglePlatform === "+ SDKTool.getInstance().getMconfig().getmGooglePlayKey());
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestEmail()
                .requestIdToken(SDKTool.getInstance().getMconfig().getmGooglePlayKey())
                .build();

        signInClient = GoogleSignIn.getClient(weakReference.get(), googleSignInOptions);
    }

    /**
     * Only the first caller's activity is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static GooglePlatform getInstance(Activity activity) {
        if (instance == null) {
            synchronized (GooglePlatform.class) {
                if (instance == null) {
                    instance = new GooglePlatform(activity);
                }
            }
        }
        return instance;
    }

    @Override
    public void login(Activity activity, PlatformLoginListener listener) {
        loginListener = listener;
        Logger.error(TAG, "loginPlatform 111");
        // A null activity only logs and returns; the listener stays stored but receives no
        // callback.
        if (activity == null) {
            Logger.error(TAG, "Activity is null, Check activity is destroyed?");
            return;
        }
        // Signing out first clears the cached account before the sign-in intent is launched, so an
        // earlier account is not reused.
        signInClient.signOut();
        Logger.error(TAG, "loginPlatform");
        activity.startActivityForResult(signInClient.getSignInIntent(), PlatformConfig.GOOGLE_LOGIN_REQUEST_CODE);
        trackLoginEvent("time_login_google_tuneUp");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, such as the Facebook or LINE codes, pass through
        // untouched, so every result can be forwarded here.
        if (requestCode == PlatformConfig.GOOGLE_LOGIN_REQUEST_CODE) {
            try {
                Task<GoogleSignInAccount> signInAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
                // getResult throws ApiException when the sign-in task failed, and the catch below
                // turns that into loginError.
                GoogleSignInAccount googleSignInAccount = signInAccountTask.getResult(ApiException.class);
                if (googleSignInAccount != null) {
                    String idToken = googleSignInAccount.getIdToken();
                    // Success requires a non-empty id token; an account with a null or empty token
                    // reports loginError and is tracked as fail_1.
                    if (!TextUtils.isEmpty(idToken)) {
                        trackLoginEvent("time_login_google_tuneUp_success");

                        Logger.error(TAG, "Google Login Success!");

                        if (loginListener != null) {
                            loginListener.loginSuccess(idToken, "");
                            loginListener = null;
                        }
                    } else {
                        trackLoginEvent("time_login_google_tuneUp_fail_1");
                        Logger.error(TAG, "Google Login Failed, Token is null!");

                        if (loginListener != null) {
                            loginListener.loginError(new Exception("Google Login Failed, Token is null!"), "Google Login Failed, Token is null!");
                            loginListener = null;
                        }
                    }
                } else {
                    trackLoginEvent("time_login_google_tuneUp_fail_2");
                    Logger.error(TAG, "Google Login Failed, GoogleSignInAccount is null!");
                    if (loginListener != null) {
                        loginListener.loginError(new Exception("Google Login Failed, GoogleSignInAccount is null!"), "Google Login Failed, GoogleSignInAccount is null!");
                        loginListener = null;
                    }
                }
            } catch (ApiException e) {
                // A null account and an API failure are both tracked under the same fail_2 event,
                // so only the error message tells them apart.
                trackLoginEvent("time_login_google_tuneUp_fail_2");
                Logger.error(TAG, "Google Login Failed: " + e.getStatusCode() + e.getStatusMessage());

                if (loginListener != null) {
                    loginListener.loginError(e, e.getMessage());
                    loginListener = null;
                }
            }

        }
    }

    /**
     * Statistics are sent only while a login listener is set. Each result path clears the listener
     * after reporting, so tracking calls must come before that.
     */
    public void trackLoginEvent(String page) {
        if (loginListener != null) {
            loginListener.statisticsLoginEvent(page);
        }
    }

    /**
     * Sharing is not implemented for Google: the listener is stored and never called.
     */
    @Override
    public void shareText(Activity activity, String text, PlatformShareListener listener) {
        shareListener = listener;
    }

    @Override
    public void shareLink(Activity activity, URL url, String shareQuote, PlatformShareListener listener) {
        shareListener = listener;
    }

    @Override
    public void shareImage(Activity activity, String imagePath, String shareQuote, PlatformShareListener listener) {
        shareListener = listener;
    }

}
