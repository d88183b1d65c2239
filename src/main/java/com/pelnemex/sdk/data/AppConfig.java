/*
 * Process-wide session state for the SDK. Most session values are static fields behind static
 * accessors, while the server answers (game config, channel login, pay types), the login data and
 * the user cache hang off the single instance. The only value this class writes to storage is the
 * new-user flag, in saveUserState, keyed by user id. Login status is judged from the library
 * LoginData, and a login counts as succeeded only when a token is also held.
 */
package com.pelnemex.sdk.data;

import android.content.Context;

import com.misaza.time.wallet.basiclib.data.LoginData;
import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.pelnemex.sdk.http.bean.ConfigLoginType;
import com.pelnemex.sdk.http.bean.GameConfig;
import com.pelnemex.sdk.http.bean.GameLogin;
import com.pelnemex.sdk.http.bean.PaymentTypeState;
import com.pelnemex.sdk.mgr.SDKTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's session state: the logged-in user, the session token and flags, the activity URL, and
 * what the game config and channel answered.
 */
public class AppConfig {
    /**
     * Built eagerly, so the static methods that read instance.loginData work as soon as the class
     * loads.
     */
    private static final AppConfig instance = new AppConfig();

    /** Sent as a header on every request, so empty rather than null while logged out. */
    private static String token = "";
    /**
     * Held apart from token; SDKTool.logout clears both.
     */
    private static String cachedToken;
    private static String userId;
    private static String authCode;
    private static boolean hasTradePwd;
    private static boolean haveEmail;
    private static boolean newUser;
    private static String activityUrl;
    private static String activityId;
    private static boolean tipSuppressed;

    private final LoginData loginData = new LoginData();
    private final SessionInfo sessionInfo = new SessionInfo();
    private final UserCache userCache = new UserCache();
    /**
     * Kept by setContext, but saveUserState uses its own argument instead.
     */
    private Context context;
    private GameConfig gameConfig;
    private GameLogin gameLogin;
    private PaymentTypeState paymentTypeState;

    public static AppConfig getInstance() {
        return instance;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public UserCache getUserCache() {
        return userCache;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Keeps whether the logged-in user is still new, per user, in the app's preferences.
     */
    public void saveUserState(Context context) {
        // Nothing is written without a user id, since the key is "new_user_" plus that id; for
        // user id "42" the key is new_user_42.
        if (context != null && userId != null) {
            context.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                    .putBoolean("new_user_" + userId, newUser).apply();
        }
    }

    public void setGameConfig(GameConfig gameConfig) {
        this.gameConfig = gameConfig;
    }

    public void setGameLogin(GameLogin gameLogin) {
        this.gameLogin = gameLogin;
    }

    public GameLogin getGameLogin() {
        return gameLogin;
    }

    public void setPaymentTypeState(PaymentTypeState paymentTypeState) {
        this.paymentTypeState = paymentTypeState;
    }

    public PaymentTypeState getPaymentTypeState() {
        return paymentTypeState;
    }

    /**
     * The login types of the game config; all off until it has arrived.
     */
    public ConfigLoginType getLoginConfig() {
        if (gameConfig == null || gameConfig.getConfigLoginType() == null) {
            // A fresh ConfigLoginType has every int field at 0, so each login type reads as off
            // until the config arrives.
            return new ConfigLoginType();
        }
        return gameConfig.getConfigLoginType();
    }

    /**
     * True when the game config sends the endpoint to the UP host.
     */
    public boolean isUpEnabled(String path) {
        // Each step is null-checked because the config, its DCDN part and its path list may all be
        // absent; the match is an exact List.contains, e.g. "user/login" against Consts.LOGIN_UP.
        return gameConfig != null && gameConfig.getConfigDcdnUrl() != null
                && gameConfig.getConfigDcdnUrl().getUpPaths() != null
                && gameConfig.getConfigDcdnUrl().getUpPaths().contains(path);
    }

    public static String getGameId() {
        // Reads the product id from SDKTool's configuration, so the value follows whatever config
        // SDKTool.init installed.
        return SDKTool.getInstance().getMconfig().getmProductId();
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        AppConfig.token = token;
    }

    public static void cacheToken(String token) {
        cachedToken = token;
    }

    public static String getCachedToken() {
        return cachedToken;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        AppConfig.userId = userId;
    }

    /**
     * Returns the same field as getUserId; no separate user code is kept.
     */
    public static String getUserCode() {
        return userId;
    }

    public static void setAuthCode(String authCode) {
        AppConfig.authCode = authCode;
    }

    public static void setHasTradePwd(boolean hasTradePwd) {
        AppConfig.hasTradePwd = hasTradePwd;
    }

    public static boolean hasTradePwd() {
        return hasTradePwd;
    }

    public static void setHaveEmail(boolean haveEmail) {
        AppConfig.haveEmail = haveEmail;
    }

    public static boolean isNewUser() {
        return newUser;
    }

    public static void setNewUser(boolean newUser) {
        AppConfig.newUser = newUser;
    }

    public static int getLoginType() {
        return instance.loginData.getLoginType();
    }

    public static boolean isLoggedIn() {
        return instance.loginData.hasLogin();
    }

    /**
     * Stricter than isLoggedIn: LoginData must report a login and the token must also be
     * non-empty.
     */
    public static boolean isLoginSucceeded() {
        return instance.loginData.hasLogin() && token.length() > 0;
    }

    /**
     * What the game receives on login: the user's id, name, token and login type as JSON.
     */
    public static String getLoginResult() {
        JSONObject result = new JSONObject();
        try {
            // The values come from the library LoginData, not from the server LoginData bean;
            // org.json's put with a null value removes the key, so a missing uid leaves no userId
            // entry.
            result.put("userId", instance.loginData.getUid());
            result.put("userName", instance.loginData.getUsername());
            result.put("token", instance.loginData.getUserToken());
            result.put("loginType", instance.loginData.getLoginType());
        } catch (JSONException e) {
            // On an error the object built so far is still returned, so the game may receive fewer
            // keys.
            e.printStackTrace();
        }
        return result.toString();
    }

    public static void setActivity(String activityUrl, String activityId) {
        AppConfig.activityUrl = activityUrl;
        AppConfig.activityId = activityId;
    }

    public static String getActivityUrl() {
        return activityUrl;
    }

    public static String getActivityId() {
        return activityId;
    }

    /**
     * The tip shows only for a non-empty activity URL; setActivity with null or "" hides it.
     */
    public static boolean hasTip() {
        return activityUrl != null && activityUrl.length() > 0;
    }

    public static boolean isTipSuppressed() {
        return tipSuppressed;
    }

    /**
     * Remembers the last user that logged in on this device.
     */
    public static class UserCache {
        /**
         * Writes through BasiclibPreference.saveAccountName; this object holds nothing itself.
         */
        public void saveUserId(String userId) {
            BasiclibPreference.getInstance().saveAccountName(userId);
        }
    }
}
