/*
 * Wraps the Facebook login and share SDK behind PlatformHandler as a lazily created singleton. A
 * single CallbackManager receives both the LoginManager callback registered in the constructor and
 * each share dialog's callback, so the host must pass every activity result to onActivityResult.
 * Image sharing requires a valid access token. Without one, shareImage saves the image path, quote
 * and activity, sets sharing, and starts a login whose success re-enters shareImage. The sharing
 * flag decides whether login callbacks report to the share listener or the login listener, and
 * each listener is cleared after its first outcome.
 */
package com.pelnemex.sdk.module.platforms;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.pelnemex.sdk.module.PlatformHandler;
import com.pelnemex.sdk.module.PlatformLoginListener;
import com.pelnemex.sdk.module.PlatformShareListener;
import com.pelnemex.sdk.util.Logger;

import java.io.File;
import java.net.URL;
import java.util.Arrays;

public class FacebookPlatform implements PlatformHandler {

    private static final String TAG = "FacebookPlatform";

    private static FacebookPlatform instance;

    private CallbackManager callbackManager;
    private PlatformLoginListener loginListener;
    private PlatformShareListener shareListener;


    /**
     * activity, shareQuote and imagePath hold a pending image share across the login it triggers;
     * activity is cleared when the share ends.
     */
    private Activity activity ;
    private String shareQuote;
    private String imagePath;
    /**
     * Set when shareImage falls back to login. It is reset to false when a share outcome is
     * delivered to a non-null share listener.
     */
    private boolean sharing = false;

    private FacebookPlatform() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // 登录是为分享图片而发起的，登录成功后继续分享
                if (sharing) {
                    // Re-entering shareImage now finds isLoggedIn() true and opens the photo
                    // dialog with the saved fields; the login listener is not called on this path.
                    FacebookPlatform.getInstance().shareImage(activity, imagePath, shareQuote, shareListener);
                } else {
                    // Reports only the token string; the second loginSuccess argument is empty for
                    // Facebook.
                    AccessToken accessToken = result.getAccessToken();
                    if (accessToken != null) {
                        trackLoginEvent("time_login_facebook_tuneUp_success");
                        Logger.error(TAG, "Facebook Login Success");

                        if (loginListener != null) {
                            loginListener.loginSuccess(accessToken.getToken(), "");
                            loginListener = null;
                        }

                    } else {
                        trackLoginEvent("time_login_facebook_tuneUp_onError");
                        Logger.error(TAG, "Facebook Login Failed, AccessToken is null!");

                        if (loginListener != null) {
                            loginListener.loginError(new Exception("Facebook Login Failed, AccessToken is null!"), "Facebook Login Failed, AccessToken is null!");
                            loginListener = null;
                        }
                    }
                }
            }

            @Override
            public void onCancel() {

                // A cancelled share-login goes to the share listener only, and the share state is
                // reset only if that listener is still set.
                if (sharing) {
                    if (shareListener != null) {
                        shareListener.shareCancel();
                        shareListener = null;
                        sharing = false;
                        activity = null;
                    }

                } else {
                    trackLoginEvent("time_login_facebook_tuneUp_cancel");

                    Logger.error(TAG, "Facebook Login Canceled!");

                    if (loginListener != null) {
                        loginListener.loginCancel();
                        loginListener = null;
                    }
                }
            }

            @Override
            public void onError(FacebookException error) {

                // Unlike onCancel, this has no else. A failed share-login reports to the share
                // listener and then still runs the login error path below.
                if (sharing) {
                    if (shareListener != null) {
                        shareListener.shareError(error, "授权失败，分享失败！");
                        shareListener = null;
                        sharing = false;
                        activity = null;
                    }
                }

                trackLoginEvent("time_login_facebook_tuneUp_onError");
                Logger.error(TAG, "Facebook Login Failed: " + error.toString());

                // An authorization error with a token still cached logs the user out, so the next
                // login starts without that token.
                if (error instanceof FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }

                if (loginListener != null) {
                    loginListener.loginError(error, error.getMessage());
                    loginListener = null;
                }
            }
        });
    }

    public static FacebookPlatform getInstance() {
        if (instance == null) {
            synchronized (FacebookPlatform.class) {
                if (instance == null) {
                    instance = new FacebookPlatform();
                }
            }
        }
        return instance;
    }

    /**
     * The listener is stored before the null check so the error can be delivered. shareImage
     * passes null here, which makes trackLoginEvent a no-op during a share-login.
     */
    @Override
    public void login(Activity activity, PlatformLoginListener listener) {
        loginListener = listener;
        if (activity == null) {
            Logger.error(TAG, "Activity is null, Check activity is destroyed?");
            if (loginListener != null) {
                loginListener.loginError(new Exception("Activity is null"), "Activity is null");
                loginListener = null;
            }
            return;
        }

        // Logging out first drops any current token, so each call runs a fresh login with
        // public_profile and email read permissions.
        if(LoginManager.getInstance()!=null){
            LoginManager.getInstance().logOut();
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));

        }

        trackLoginEvent("time_login_facebook_tuneUp");
    }

    /**
     * True only for a non-null, unexpired current token; shareImage checks this before opening the
     * photo dialog.
     */
    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    /**
     * Forwards every request code to the CallbackManager, which dispatches to the login and share
     * callbacks registered with it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void trackLoginEvent(String page) {
        if (loginListener != null) {
            loginListener.statisticsLoginEvent(page);
        }
    }

    /**
     * Text-only sharing is unsupported: the method logs and returns without calling the listener.
     */
    @Override
    public void shareText(Activity activity, String text, PlatformShareListener listener) {
        Logger.error(TAG, "facebook is not support share only text");
    }

    /**
     * A null quote builds link content with the URL only; otherwise the quote is attached. url
     * must be non-null because toString is called on it.
     */
    @Override
    public void shareLink(Activity activity, URL url, String quote, PlatformShareListener listener) {
        shareListener = listener;

            ShareLinkContent linkContent;

            if (quote == null) {
                linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url.toString()))
                        .build();

            } else {
                linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url.toString()))
                        .setQuote(quote)
                        .build();
            }

            ShareDialog shareDialog = createShareDialog(activity);
            shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);
 
    }

    @Override
    public void shareImage(Activity activity, String imagePath, String shareQuote, PlatformShareListener listener) {
        shareListener = listener;

            // Example: with an expired token, isLoggedIn() is false, so the else branch stores the
            // request and logs in; on login success the constructor's onSuccess calls back into
            // this method.
            if (isLoggedIn()) {
                // A non-null quote is logged and then ignored; the photo is built from the local
                // file path only.
                if (shareQuote != null) {
                    Logger.error(TAG, "facebook is only support share image without description");
                }
                SharePhoto sharePhoto = new SharePhoto.Builder()
                        .setImageUrl(Uri.fromFile(new File(imagePath)))
                        .build(); 
                SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().addPhoto(sharePhoto).build(); 
                ShareDialog shareDialog = createShareDialog(activity);
                shareDialog.show(sharePhotoContent, ShareDialog.Mode.AUTOMATIC);
    
            } else {
                sharing = true;
                this.activity = activity;  
                this.imagePath = imagePath;
                this.shareQuote = shareQuote;
                // Passing null as the listener routes the login outcomes through the sharing
                // branches of the constructor's callback.
                login(this.activity, null); 
            }
    }

    /**
     * Each share outcome is delivered once: the listener, the sharing flag and the saved activity
     * are cleared together, and only if a listener is still set.
     */
    private ShareDialog createShareDialog(Activity activity) {

        ShareDialog shareDialog = new ShareDialog(activity);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                if (shareListener != null) {
                    shareListener.shareSuccess();
                    shareListener = null;
                    sharing = false;
                    FacebookPlatform.this.activity = null;
                }
            }

            @Override
            public void onCancel() {
                if (shareListener != null) {
                    shareListener.shareCancel();
                    shareListener = null;
                    sharing = false;
                    FacebookPlatform.this.activity = null;
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (shareListener != null) {
                    shareListener.shareError(error, "分享失败！");
                    shareListener = null;
                    sharing = false;
                    FacebookPlatform.this.activity = null;
                }
            }
        });

        return shareDialog;
    }



}
