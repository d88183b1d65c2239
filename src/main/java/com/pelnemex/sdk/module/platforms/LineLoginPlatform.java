package com.pelnemex.sdk.module.platforms;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.module.PlatformConfig;
import com.pelnemex.sdk.module.PlatformLoginListener;
import com.pelnemex.sdk.module.PlatformShareListener;
import com.pelnemex.sdk.module.PlatformHandler;
import com.pelnemex.sdk.util.PackageUtils;
import com.pelnemex.sdk.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

public class LineLoginPlatform implements PlatformHandler {

    private static final String LOG_TAG = "LineLoginPlatform";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private volatile static LineLoginPlatform instance;
    /**
     * Holds the caller of login until a result arrives; it is set to null after each notification,
     * so it fires at most once.
     */
    private PlatformLoginListener loginListener;
    /**
     * Replaced by each share call that passes the install check, and read in onActivityResult when
     * a share result comes back.
     */
    private PlatformShareListener shareListener;


    /**
     * Lazy double-checked singleton; with the private constructor, every caller shares the same
     * listener fields.
     */
    public static LineLoginPlatform getInstance() {
        if (instance == null) {
            synchronized (LineLoginPlatform.class) {
                if (instance == null) {
                    instance = new LineLoginPlatform();
                }
            }
        }
        return instance;
    }

    private LineLoginPlatform() {
    }


    @Override
    public void login(Activity activity, PlatformLoginListener listener) {
        // The listener is stored before the null-activity check, so the early return below leaves
        // it in place without any callback.
        this.loginListener = listener;
        if (activity == null) {
            Logger.error(LOG_TAG, "Activity is null, Check activity is destroyed?");
            return;
        }
        Logger.error("TAG", "lineLoginChannelId == " + SDKTool.getInstance().getMconfig().getLineLoginChannelId());
        try {
            // App-to-app sign-in when LINE is installed, browser sign-in otherwise; both request
            // only the PROFILE scope and use the same request code, so onActivityResult handles
            // both alike.
            if (PackageUtils.isLineInstalled(activity, "jp.naver.line.android")) {
                Logger.error(LOG_TAG, "Line-Login-App-to-App");
                Intent loginIntent = LineLoginApi.getLoginIntent(
                        activity,
                        SDKTool.getInstance().getMconfig().getLineLoginChannelId(),
                        new LineAuthenticationParams.Builder()
                                .scopes(Arrays.asList(Scope.PROFILE))
                                .build());
                activity.startActivityForResult(loginIntent, PlatformConfig.LINE_LOGIN_REQUEST_CODE);
            } else {
                Logger.error(LOG_TAG, "Line-Login-App-Web");
                Intent loginIntent = LineLoginApi.getLoginIntentWithoutLineAppAuth(
                        activity,
                        SDKTool.getInstance().getMconfig().getLineLoginChannelId(),
                        new LineAuthenticationParams.Builder()
                                .scopes(Arrays.asList(Scope.PROFILE))
                                .build());
                activity.startActivityForResult(loginIntent, PlatformConfig.LINE_LOGIN_REQUEST_CODE);
            }
        } catch (Exception e) {
            // Any failure while building or starting the intent is reported through loginError,
            // and the listener is dropped so it fires only once.
            e.printStackTrace();
            Logger.error(LOG_TAG, "LinePlatform Login Error: " + e.toString());
            if (loginListener != null) {
                loginListener.loginError(e, e.toString());
                loginListener = null;
            }
        }
    }

    @Override
    public void shareText(Activity activity, String text, PlatformShareListener listener) {
        // When LINE is missing, isLineInstalled opens the LINE site and the share ends as an error.
        if (!this.isLineInstalled(activity)) {
            // The listener is not stored on this path, so a later share result in onActivityResult
            // cannot reach it.
            listener.shareError(new Exception("LINE is not installed"), "LINE is not installed");
            return;
        }
        this.shareListener = listener;

        // The text is percent-encoded, so characters such as '/', '?' or '#' stay in the message.
        String urlString = "line://msg/text/" + Uri.encode(text);
        Uri lineUri = Uri.parse(urlString);
        Intent intent = new Intent(Intent.ACTION_VIEW, lineUri);
        // The result comes back to onActivityResult under LINE_SHARE_REQUEST_CODE and is reported
        // to shareListener.
        activity.startActivityForResult(intent, PlatformConfig.LINE_SHARE_REQUEST_CODE);

    }

    @Override
    public void shareLink(Activity activity, URL url, String text, PlatformShareListener listener) {
        if (!this.isLineInstalled(activity)) {
            listener.shareError(new Exception("LINE is not installed"), "LINE is not installed");
            return;
        }
        this.shareListener = listener;
        try {
            // Text and URL are joined by a newline and then percent-encoded as one unit, so the
            // newline becomes %0A and a space %20 inside the path segment.
            String urlString = "line://msg/text/" + URLEncoder.encode(text + "\n" + url, "UTF-8").replace("+", "%20");
            Uri lineUri = Uri.parse(urlString);
            Intent intent = new Intent(Intent.ACTION_VIEW, lineUri);
            activity.startActivityForResult(intent, PlatformConfig.LINE_SHARE_REQUEST_CODE);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is only printed; no listener method is called and no activity is
            // started.
            e.printStackTrace();
        }
    }

    @Override
    public void shareImage(Activity activity, String imagePath, String text, PlatformShareListener listener) {
        if (!this.isLineInstalled(activity)) {
            listener.shareError(new Exception("LINE is not installed"), "LINE is not installed");
            return;
        }
        this.shareListener = listener;

        String urlString = "line://msg/image" + imagePath;
        Uri lineUri = Uri.parse(urlString);
        Intent intent = new Intent(Intent.ACTION_VIEW, lineUri);
        activity.startActivityForResult(intent, PlatformConfig.LINE_SHARE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Login results go to the LINE SDK parser first; handleLoginResult then picks the callback
        // from the response code.
        if (requestCode == PlatformConfig.LINE_LOGIN_REQUEST_CODE) {
            this.handleLoginResult(LineLoginApi.getLoginResultFromIntent(intent));
        } else if (requestCode == PlatformConfig.LINE_SHARE_REQUEST_CODE) {
            // Any resultCode, including a cancel, is reported as shareSuccess.
            Logger.error(LOG_TAG, "resultCode === " + resultCode);
            if (shareListener != null) {
                shareListener.shareSuccess();
            }
        }
    }

    // Opens the LINE site when the app is not installed
    private boolean isLineInstalled(Activity activity) {
        if (PackageUtils.isLineInstalled(activity, "jp.naver.line.android")) {
            return true;
        } else {
            // Started with startActivity, not for result, so nothing from this page returns to
            // onActivityResult.
            Uri downLoadGP = Uri.parse("https://line.me/R/");
            Intent intent = new Intent(Intent.ACTION_VIEW, downLoadGP);
            activity.startActivity(intent);
        }
        return false;
    }

    private void handleLoginResult(LineLoginResult result) {
        // SUCCESS with a null credential notifies nobody and keeps the listener; every code other
        // than SUCCESS and CANCEL becomes loginError built from the error data message.
        switch (result.getResponseCode()) {
            case SUCCESS:
                LineCredential lineCredential = result.getLineCredential();
                if (lineCredential != null) {
                    String token = lineCredential.getAccessToken().getTokenString();
                    Logger.error(LOG_TAG, "LinePlatform Login AccessToken received");
                    if (loginListener != null) {
                        // LINE gives only an access token, so the second argument, which carries
                        // the secret for other platforms, is empty.
                        loginListener.loginSuccess(token, "");
                        loginListener = null;
                    }
                }
                break;
            case CANCEL:
                Logger.error(LOG_TAG, "LinePlatform Login Canceled by user!");
                if (loginListener != null) {
                    loginListener.loginCancel();
                    loginListener = null;
                }
                break;
            default:
                if (loginListener != null) {
                    loginListener.loginError(new Exception(result.getErrorData().getMessage()), result.getErrorData().getMessage());
                    loginListener = null;
                }
                Logger.error(LOG_TAG, "LinePlatform Login Failed: " + result.getResponseCode() + " : " + result.getErrorData().toString());
        }

    }

}
