/*
 * Reads and writes app settings in SharedPreferences through the inherited prefs field. Each
 * method calls checkPrefs first and does nothing, or returns null or false, when prefs is still
 * unavailable. Plain values are stored as strings or booleans. LoginData and Session are turned
 * into JSON by JsonSerializer and stored as strings. CDN URLs and their versions are stored per
 * caller key under two prefixes. All writes use apply, so the new value can be read back at once
 * while the disk write finishes in the background.
 */
package com.misaza.time.wallet.basiclib.preference;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.util.Log;

import com.misaza.time.wallet.basiclib.data.LoginData;
import com.misaza.time.wallet.basiclib.http.JsonSerializer;
import com.misaza.time.wallet.basiclib.http.session.Session;

@SuppressLint("NewApi")
public class BasiclibPreference extends BasePreference {
    public static final String NEED_RELOGIN = "need_relogin";
    public static final String PREFERENCE_KEY_USER_INFO = "user_info";
    public static final String PREFERENCE_KEY_LOGIN_INFO = "login_info";
    public static final String PREFERENCE_KEY_TRADE_KEY = "trade_key_new";
    public static final String PREFERENCE_KEY_DNS_DIRECT_IP = "dns_direct_ip";
    public static final String PREFERENCE_KEY_CURRENT_PARTNER = "current_partner";
    public static final String CHANNEL_NAME = "channel_name";
    public static final String CHANNEL_CODE = "channel_code";
    public static final String ACCOUNT_NAME = "account_name";
    /**
     * 存储CDN配置的键前缀
     */
    public static final String CDN_URL_VERSION = "cdn_url_version_";
    public static final String CDN_URL = "cdn_url_key_";
    private static BasiclibPreference instance;

    /**
     * Created on first request and reused afterwards; the shared state is the preferences, not the
     * object.
     */
    public static BasiclibPreference getInstance() {
        if (instance == null) {
            instance = new BasiclibPreference();
        }
        return instance;
    }

    /**
     * Returns "" when nothing is saved but null when prefs is unavailable, so callers that check
     * only one of the two miss the other case. The channel code and name getters behave the same
     * way.
     */
    public String getAccountName() {
        checkPrefs();
        return prefs != null ? prefs.getString(ACCOUNT_NAME, "") : null;
    }

    public String getCdnUrl(String key) {
        checkPrefs();
        String realKey = CDN_URL + key;
        return prefs != null ? prefs.getString(realKey, null) : null;
    }

    public String getCdnUrlVersion(String key) {
        checkPrefs();
        String realKey = CDN_URL_VERSION + key;
        return prefs != null ? prefs.getString(realKey, null) : null;
    }

    public String getChannelCode() {
        checkPrefs();
        return prefs != null ? prefs.getString(CHANNEL_CODE, "") : null;
    }

    public String getChannelName() {
        checkPrefs();
        return prefs != null ? prefs.getString(CHANNEL_NAME, "") : null;
    }

    public String getCurrentPartner() {
        checkPrefs();
        return prefs != null ? prefs.getString(PREFERENCE_KEY_CURRENT_PARTNER, null) : null;
    }

    public String getDnsDirectIp() {
        checkPrefs();
        return prefs != null ? prefs.getString(PREFERENCE_KEY_DNS_DIRECT_IP, null) : null;
    }
    /**
     * Returns null when prefs is unavailable, when nothing was saved, or after
     * saveLoginData(null). Otherwise it returns a new object built from the stored JSON, so later
     * changes to it are not saved until saveLoginData is called again.
     */
    public LoginData getLoginData() {
        checkPrefs();
        LoginData loginData = null;
        if (prefs != null) {
            final String tmp = prefs.getString(PREFERENCE_KEY_LOGIN_INFO, null);
            if(tmp != null){
                loginData = JsonSerializer.getInstance().deserialize(tmp, LoginData.class);
            }
        }
        return loginData;
    }

    /**
     * Defaults to false both when the flag was never saved and when prefs is unavailable.
     */
    public boolean getNeedReLogin() {
        checkPrefs();
        return prefs!= null ? prefs.getBoolean(NEED_RELOGIN, false) : false;
    }

    /**
     * Works like getLoginData but for the user_info key, returning a freshly deserialized Session
     * or null.
     */
    public Session getSession() {
        checkPrefs();
        Session session = null;
        if (prefs != null) {
            String tmp = prefs.getString(PREFERENCE_KEY_USER_INFO, null);
            if(tmp != null){
                session = JsonSerializer.getInstance().deserialize(tmp, Session.class);
            }
        }
        return session;
    }

    public String getTradeKey() {
        checkPrefs();
        return prefs != null ? prefs.getString(PREFERENCE_KEY_TRADE_KEY, null) : null;
    }


    public void saveAccountName(String accountName) {
        checkPrefs();
        if(prefs != null){
            prefs.edit().putString(ACCOUNT_NAME, accountName).apply();
        }
    }

    /**
     * Overwrites any earlier URL for the same key; the version under that key is stored separately
     * by saveCdnUrlVersion and is not changed here.
     */
    public void saveCdnUrl(String key, String url) {
        checkPrefs();
        String realKey = CDN_URL + key;
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(realKey, url);
            edit.apply();
        }
    }

    public void saveCdnUrlVersion(String key, String version) {
        checkPrefs();
        String realKey = CDN_URL_VERSION + key;
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(realKey, version);
            edit.apply();
        }
    }

    public void saveChannelCode(String channelCode) {
        checkPrefs();
        if(prefs != null){
            prefs.edit().putString(CHANNEL_CODE, channelCode).apply();
        }
    }

    public void saveChannelName(String channelName) {
        checkPrefs();
        if(prefs != null){
            prefs.edit().putString(CHANNEL_NAME, channelName).apply();
        }
    }

    public void saveLoginData(LoginData loginData){
        checkPrefs();
        if(prefs != null){
            SharedPreferences.Editor edit = prefs.edit();
            final String tmp;
            // Storing a null string in SharedPreferences removes the key, so saving null login
            // data makes getLoginData return null afterwards.
            if (loginData == null) {
                tmp = null;
            } else {
                tmp = JsonSerializer.getInstance().serialize(loginData);
                Log.e("*******go",  "saveLoginData");
            }
            edit.putString(PREFERENCE_KEY_LOGIN_INFO, tmp);
            edit.apply();
        }
    }

    public void saveNeedReLogin(boolean needReLogin) {
        checkPrefs();
        if (prefs != null) {
            prefs.edit().putBoolean(NEED_RELOGIN, needReLogin).apply();
        }
    }

    public void saveSession(Session session) {
        checkPrefs();

        if(prefs != null){
            SharedPreferences.Editor edit = prefs.edit();
            // A null session removes the user_info entry in the same way, so getSession then
            // returns null.
            edit.putString(PREFERENCE_KEY_USER_INFO, session == null ? null :  JsonSerializer.getInstance().serialize(session));
            edit.apply();
        }
    }

    /**
     * Passing null removes the stored IP, and getDnsDirectIp then returns null.
     */
    public void setDnsDirectIp(String dnsDirectIp) {
        checkPrefs();
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(PREFERENCE_KEY_DNS_DIRECT_IP, dnsDirectIp);
            edit.apply();
        }
    }

    /**
     * The value is stored under "trade_key_new"; getTradeKey reads the same key and returns null
     * until something is saved.
     */
    public void setTradeKey(String tradeKey) {
        checkPrefs();
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(PREFERENCE_KEY_TRADE_KEY, tradeKey);
            edit.apply();
        }
    }
}
