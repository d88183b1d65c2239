/*
 * Holds the settings the game gives the SDK: debug mode, ids, keys, support contacts and which
 * third-party logins are on. Most members just store and return a value. getmProjectId and
 * getmProductId fall back to Consts defaults, setDebugMode also repoints the global hosts in
 * TimeHttpURL, and the three platform setters can only switch a login on. SessionController reads
 * the platform flags to decide whether a saved login may be restored.
 */
package com.pelnemex.sdk.mgr;

import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.http.service.TimeHttpURL;

public class SDKConfig {
    /**
     * Defaults to true, which matches the debug hosts that TimeHttpURL starts with, so the flag
     * and the hosts agree even if setDebugMode is never called.
     */
    private boolean isDebugMode = true;
    private boolean isVisitorLogin;
    private boolean isShowPayTouristDialog = true;
    private boolean isJinLiu = false;
    private String consumerKey;
    private String consumerSecret;
    private String[] mServer;
    private String mProjectId;
    private String mProductId;
    private String mServerId;
    private String mAppKey;
    private String mFacebookAppId;
    private String mGooglePlayKey;
    private String mHotLine;
    private String mServerEmail;
    private String base64EncodedPublicKey;
    private boolean autoBackupAccount;
    private String lineLoginChannelId;
    /**
     * All three flags start false, and their setters can only set them to true, so a platform
     * stays enabled for the life of this object once it is turned on.
     */
    private boolean facebookEnable =false;
    private boolean lineEnable =false;
    private boolean twitterEnable =false;

    public String getBase64EncodedPublicKey() {
        return base64EncodedPublicKey;
    }

    public void setBase64EncodedPublicKey(String base64EncodedPublicKey) {
        this.base64EncodedPublicKey = base64EncodedPublicKey;
    }

    public boolean isShowPayTouristDialog() {
        return isShowPayTouristDialog;
    }

    public void setShowPayTouristDialog(boolean showPayTouristDialog) {
        isShowPayTouristDialog = showPayTouristDialog;
    }

    public boolean isJinLiu() {
        return isJinLiu;
    }

    public void setJinLiu(boolean jinLiu) {
        isJinLiu = jinLiu;
    }

    public String[] getmServer() {
        return mServer;
    }

    /**
     * Stores the caller's array itself, so later changes to that array are seen through
     * getmServer.
     */
    public void setmServer(String[] mServer) {
        this.mServer = mServer;
    }

    /**
     * Only null triggers the Consts fallback; an empty string set here is returned as it is.
     */
    public String getmProjectId() {
        if(null != mProjectId){
            return mProjectId;
        }
        return Consts.projectId;
    }

    public void setmProjectId(String mProjectId) {
        this.mProjectId = mProjectId;
    }

    /**
     * Follows the same rule as getmProjectId: null falls back to Consts.productId.
     */
    public String getmProductId() {
        if(null != mProductId){
            return mProductId;
        }
        return Consts.productId;
    }

    public void setmProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    public String getmServerId() {
        return mServerId;
    }

    public void setmServerId(String mServerId) {
        this.mServerId = mServerId;
    }

    public String getmAppKey() {
        return mAppKey;
    }

    public void setmAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    public String getmFacebookAppId() {
        return mFacebookAppId;
    }

    public void setmFacebookAppId(String mFacebookAppId) {
        this.mFacebookAppId = mFacebookAppId;
    }

    public String getmGooglePlayKey() {
        return mGooglePlayKey;
    }

    public void setmGooglePlayKey(String mGooglePlayKey) {
        this.mGooglePlayKey = mGooglePlayKey;
    }

    public String getmHotLine() {
        return mHotLine;
    }

    public void setmHotLine(String mHotLine) {
        this.mHotLine = mHotLine;
    }

    public String getmServerEmail() {
        return mServerEmail;
    }

    public void setmServerEmail(String mServerEmail) {
        this.mServerEmail = mServerEmail;
    }

    public boolean isAutoBackupAccount() {
        return autoBackupAccount;
    }

    public void setAutoBackupAccount(boolean autoBackupAccount) {
        this.autoBackupAccount = autoBackupAccount;
    }

    public String getLineLoginChannelId() {
        return lineLoginChannelId;
    }

    public void setLineLoginChannelId(String lineLoginChannelId) {
        this.lineLoginChannelId = lineLoginChannelId;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }

    public void setConsumerSecret(String consumerSecret) {
        this.consumerSecret = consumerSecret;
    }

    public boolean isVisitorLogin() {
        return isVisitorLogin;
    }

    public void setVisitorLogin(boolean visitorLogin) {
        isVisitorLogin = visitorLogin;
    }

    public boolean isDebugMode() {
        return isDebugMode;
    }

    /**
     * Setting the flag alone would leave TimeHttpURL on its old hosts, so this re-initialises
     * them; for example, setDebugMode(false) moves BASE_URL and TRACK_URL to the release hosts.
     */
    public void setDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
        TimeHttpURL.initTimeHttpURL(this.isDebugMode);
    }

    public boolean isFacebookEnable() {
        return facebookEnable;
    }

    /**
     * Takes no argument and only turns the flag on. Once it is on, isLoginValid in
     * SessionController accepts a saved login of the Facebook type.
     */
    public void setFacebookEnable() {
        this.facebookEnable = true;
    }

    public boolean isLineEnable() {
        return lineEnable;
    }

    public void setLineEnable() {
        this.lineEnable = true;
    }

    public boolean isTwitterEnable() {
        return twitterEnable;
    }

    public void setTwitterEnable() {
        this.twitterEnable = true;
    }
}
