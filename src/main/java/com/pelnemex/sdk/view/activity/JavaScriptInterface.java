/*
 * Bridges JavaScript in a WebView to the SDK. It offers getters for session and configuration
 * values, AES encryption of parameter strings with the trade key, and read, write and clear access
 * to named SharedPreferences files that report numeric status codes. It also updates login,
 * new-user and trade-password state. The Activity is held weakly, and preference methods fall back
 * to the application context when it is gone. Third-party binding is asynchronous: a one-shot
 * BindThirdCallback is registered on SDKTool, the bind starts, and the result is pushed back by
 * evaluating a JavaScript function in the same WebView.
 */
package com.pelnemex.sdk.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.misaza.time.wallet.basiclib.util.AESCipher;
import com.misaza.time.wallet.basiclib.util.KeyManager;
import com.pelnemex.sdk.DeviceIdManager;
import com.pelnemex.sdk.activity.ActivitiesActivity;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.data.SessionInfo;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.module.PlatformConfig;
import com.pelnemex.sdk.util.Logger;
import com.pelnemex.sdk.util.stats.StatisticsReporter;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * js调用java反射，给webview实现调用权限
 */
public class JavaScriptInterface {
    /**
     * 用于获取上下文
     */
    private Context appContext;

    /**
     * Weak so the bridge does not keep the Activity reachable; every use checks get() for null and
     * either falls back to appContext or skips the work.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * Used only to push third-party bind results back into the page through evaluateJavascript.
     */
    private WebView webView;

    public JavaScriptInterface(Activity context, WebView webView) {
        // The application context is captured up front so the preference methods still have a
        // context after the Activity has been collected.
        this.appContext = context.getApplicationContext();
        this.activityRef = new WeakReference<>(context);
        this.webView = webView;
    }

    // NOTE 以下方法会在js页面直接调用，因此方法名无法混淆，所以不要修改js调用的方法名称,以免加了混淆 后找不到相关方法

    /**
     * 获取用户的token
     *
     * @return token
     */
    @JavascriptInterface
    public String jsGetToken() {
        // 不在日志中输出token内容
        logDebug("token==" + (AppConfig.getToken() == null ? "null" : "***"));
        return AppConfig.getToken();
    }

    /**
     * 获取游戏id
     *
     * @return
     */
    @JavascriptInterface
    public String jsGameId() {
        // Both the log line and the return value read the product id from the same SDKTool
        // configuration object.
        logDebug("GameId==" + SDKTool.getInstance().getMconfig().getmProductId());
        return SDKTool.getInstance().getMconfig().getmProductId();
    }

    @JavascriptInterface
    public String jsProjectId() {
        logDebug("projectId==" + SDKTool.getInstance().getMconfig().getmProjectId());
        return SDKTool.getInstance().getMconfig().getmProjectId();
    }

    /**
     * 获取硬件id
     *
     * @return
     */
    @JavascriptInterface
    public String jsDevCode() {
        logDebug("devCode==" + DeviceIdManager.getDeviceId());
        return DeviceIdManager.getDeviceId();
    }

    /**
     * 获取当前语言
     *
     * @return
     */
    @JavascriptInterface
    public String jsLanguage() {
        logDebug("language==" + Consts.language);
        return Consts.language;
    }

    /**
     * @return true为新用户，false为老用户
     */
    @JavascriptInterface
    public boolean isNewUser() {
        logDebug("newUser==" + AppConfig.isNewUser());
        return AppConfig.isNewUser();
    }

    /**
     * 获取登录方式
     *
     * @return
     */
    @JavascriptInterface
    public int jsLoginType() {
        logDebug("LoginType==" + AppConfig.getLoginType());
        return AppConfig.getLoginType();
    }

    /**
     * 获取加密的secret
     *
     * @return
     */
    @JavascriptInterface
    public String jsGetSecret(String params) {
        // The string is encrypted as passed, with no reformatting. An empty string comes back when
        // encryption throws.
        return encryptParams(params);
    }

    /**
     * 参数加密
     *
     * @param map
     * @return
     */
    @JavascriptInterface
    public String jsAesParamMap(Map<String, String> map) {
        // The map is flattened to a single string by AESEncryptRequestBuilder.params2String and
        // then goes through the same encryption path as jsGetSecret.
        return encryptParams(AESEncryptRequestBuilder.params2String(map));
    }

    /**
     * 加密
     *
     * @param params
     * @return
     */
    private String encryptParams(String params) {
        // Stays empty if any listed crypto exception is caught, so the page receives "" instead of
        // an exception crossing the JavaScript bridge.
        String aesParams = "";
        try {
            logDebug("params==" + params);
            logDebug("devCode==" + AESCipher.aesEncryptString(params, KeyManager.getInstance().getTradeKey()).getBytes());
            aesParams = AESCipher.aesEncryptString(params, KeyManager.getInstance().getTradeKey());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return aesParams;
    }

    /**
     * 上报事件
     *
     * @param packageName
     * @param event
     * @param params
     */
    @JavascriptInterface
    public void jsLogEvent(String packageName, String event, String params) {
        Logger.error("logEvent==", "packageName==" + packageName + "--event==" + event);
        // The event is recorded only while the Activity is alive; otherwise the call is dropped
        // without notice.
        if (activityRef.get() != null) {
            StatisticsReporter.getInstance().recordEvent(activityRef.get(), packageName, event);
        }

    }

    @JavascriptInterface
    public void jsUpdateNewUser() {
        // The new-user flag is cleared only with a live Activity. saveUserState still runs when
        // the Activity is gone, in which case it receives null.
        Activity activity = activityRef.get();
        if (activity != null) {
            AppConfig.setNewUser(false);
        }

        AppConfig.getInstance().saveUserState(activityRef.get());
    }

    @JavascriptInterface
    public String jsGetUserCode() {
        return AppConfig.getUserCode();
    }

    /**
     * 输出日志
     *
     * @param str
     */
    private void logDebug(String str) {
        // All bridge debug output goes through Logger.error under the tag "JS_LOG===", whatever
        // its severity.
        Logger.error("JS_LOG===", str);
    }


    @JavascriptInterface
    public void jsClearLoginState(int jsError) {
        // Only code 402 has an effect. The in-memory login data is cleared first, and that same
        // emptied object is then written through BasiclibPreference, so the stored copy matches
        // it.
        if(jsError == 402) {
            AppConfig.getInstance().getLoginData().clear();
            BasiclibPreference.getInstance().saveLoginData(AppConfig.getInstance().getLoginData());
        }
    }

    /*JS调用 获取SharedPreferences*/

    /**
     * 获得数据（当不存在时返回默认值）
     *
     * @param scopedName 保存的数据的SharedPreferences Name
     * @param key
     * @param defValue
     * @return
     */
    @JavascriptInterface
    public Object jsGetScopedValue(String scopedName, String key, Object defValue) {
        // Order of outcomes: -1 for an empty name or key, -2 with no context, defValue when the
        // key is absent and defValue is non-null. Otherwise the raw stored object of any type
        // comes back, or null when the key is absent and defValue is null.
        if (TextUtils.isEmpty(scopedName) || TextUtils.isEmpty(key)) { // 参数错误
            return -1;
        }
        // The Activity is preferred, with the application context as fallback; -2 is reached only
        // if both are null.
        Context context = activityRef.get();
        if (context == null) {
            context = appContext;
        }
        if (context == null) {
            return -2; // 获取上下文失败
        }
        SharedPreferences spf = context.getSharedPreferences(scopedName,
                Context.MODE_PRIVATE);
        if (!spf.contains(key) && defValue != null) {
            return defValue;
        }
        return spf.getAll().get(key);
    }

    /**
     * 获得数据（当不存在时使用默认值null）
     *
     * @param scopedName 保存的数据的SharedPreferences Name
     * @param key
     * @return
     */
    @JavascriptInterface
    public String jsGetScopedValue(String scopedName, String key) {
        // Returns null for bad arguments, a missing context or an absent key.
        // SharedPreferences.getString throws ClassCastException if the stored value is not a
        // String.
        if (TextUtils.isEmpty(scopedName) || TextUtils.isEmpty(key)) { // 参数错误
            return null;
        }
        Context context = activityRef.get();
        if (context == null) {
            context = appContext;
        }
        if (context == null) {
            return null; // 获取上下文失败
        }
        SharedPreferences spf = context.getSharedPreferences(scopedName,
                Context.MODE_PRIVATE);
        // Prints the entire contents of the named preferences file to standard output on every
        // call.
        System.out.println("scopedName=" + scopedName + ";map#"
                + spf.getAll().toString());
        if (!spf.contains(key)) {
            return null;
        }
        return spf.getString(key, null);
    }


    /**
     * 保存数据
     *
     * @param scopedName 保存的数据的SharedPreferences Name
     * @param key
     * @param value
     * @return 保存成功返回0，保存失败返回1，入口参数错误返回-1，上下文错误返回 -2
     */
    @JavascriptInterface
    public int jsSaveScopedValue(String scopedName, String key, String value) {
        if (TextUtils.isEmpty(scopedName) || TextUtils.isEmpty(key)) { // 参数错误
            return -1;
        }
        Context context = activityRef.get();
        if (context == null) {
            context = appContext;
        }
        if (context == null) {
            return -2; // 获取上下文失败
        }
        SharedPreferences spf = context.getSharedPreferences(scopedName,
                Context.MODE_PRIVATE);
        // commit rather than apply writes synchronously and reports success, which is what makes
        // the 0 or 1 result possible.
        SharedPreferences.Editor editor = spf.edit();
        // Per SharedPreferences, putting a null value removes the key rather than storing null.
        editor.putString(key, value);
        // 保存成功，返回0 ；保存失败 1
        return editor.commit() ? 0 : 1;
    }

    /**
     * 清除SharedPreferences中的所有数据
     *
     * @param scopedName
     * @return 若清除失败返回1, 参数错误-1,上下文错误-2 ,清除成功0
     */
    @JavascriptInterface
    public int jsClearScopedValues(String scopedName) {
        // Only the file name is checked; clear removes every key in that file.
        if (TextUtils.isEmpty(scopedName)) { // 参数错误
            return -1;
        }
        Context context = activityRef.get();
        if (context == null) {
            context = appContext;
        }
        if (context == null) {
            return -2; // 获取上下文失败
        }
        SharedPreferences spf = context.getSharedPreferences(scopedName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.clear();
        return editor.commit() ? 0 : 1;
    }

    /**
     * 若有交易密码，返回1，没有返回 0
     * @return
     */
    @JavascriptInterface
    public String jsHasTradePwd() {
        // Returned as the string "1" or "0", not as a boolean.
        return AppConfig.hasTradePwd() ? "1" : "0";
    }

    /**
     * 同步h5的交易密码设置到本地
     * @param params
     */
    @JavascriptInterface
    public void jsH5HasTradePwd(String params) {
        try {
            // Only 0 and 1 change the flag. For example "2" is ignored, and non-numeric text is
            // logged and ignored.
            int pwd = Integer.parseInt(params);
            if (pwd == 0 || pwd == 1) {
                AppConfig.setHasTradePwd(pwd == 1);
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * js activity 的展示监听
     *
     * @param userId
     * @param sessionKey
     */
    @JavascriptInterface
    public void showActivity(String userId, String sessionKey, String activityId, String gameId) {
        // Session key and user id are stored before the Activity check, so they are updated even
        // when no page opens.
        SessionInfo sessionInfo = AppConfig.getInstance().getSessionInfo();
        sessionInfo.setSessionKey(sessionKey);
        sessionInfo.setUserId(userId);
        Activity activity = activityRef.get();
        if (activity != null) {
            // Each parameter is appended with a leading '&'. The gameId argument is sent as
            // userAddress, while the gameId parameter carries the configured product id.
            String url = AppConfig.getActivityUrl() + "&userAddress=" + gameId + "&userCode=" + userId
                    + "&activityId=" + activityId + "&gameId=" + SDKTool.getInstance().getMconfig().getmProductId()
                    + "&projectId=" +  SDKTool.getInstance().getMconfig().getmProjectId();
            ActivitiesActivity.start(activity, url);
        }

    }

    /**
     * 0：未设置密码
     * 1：已设置
     */
    @JavascriptInterface
    public int jsHavePassword() {
        // Passes through the stored value unchanged (0 unset, 1 set, per the comment above).
        return AppConfig.getInstance().getLoginData().getHaveLoginPassword();
    }


    /**
     * 其它
     * 1:facebook
     * 2:google
     * 3:visitor
     * 8:twitter
     * 10:line
     * 11:密码
     *
     * @param loginType
     */
    @JavascriptInterface
    public String jsBindingThirdPartyAccount(String loginType) {
        // Null yields null. Only the Twitter, LINE, Facebook and Google types are accepted; the
        // visitor and password types also return null.
        if (loginType == null) {
            Logger.error("jsInterface","loginType is null");
            return null;
        }
        int lt = Integer.parseInt(loginType);
        if (lt != PlatformConfig.TWITTER_LOGIN_TYPE && lt != PlatformConfig.LINE_LOGIN_TYPE
                && lt != PlatformConfig.FACEBOOK_LOGIN_TYPE && lt != PlatformConfig.GOOGLEPLAY_LOGIN_TYPE) {
            Logger.error("jsInterface","unknown loginType");
            return null;
        }
        final Activity activity = activityRef.get();
        if (activity != null) {
            // The listener is registered before bind starts, so the result has a receiver. Each
            // call replaces any earlier listener, and the listener clears itself after delivering
            // once.
            SDKTool.getInstance().setJsBindThirdListener(new BindThirdCallback() {
                // evaluateJavascript exists only from API 19, hence the KITKAT requirement on this
                // method.
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onBindResult(int code, String message) {
                    // Example: code 1 with message "ok" calls
                    // getTirdpatyLoginResults({"success":1,"message":"ok"}); the page must define
                    // a function with exactly that name.
                    Map<String, Object> data = new HashMap<>();
                    data.put("success", code);
                    data.put("message", message);

                    JSONObject obj = new JSONObject(data);
                    final String json = obj.toString();
                    webView.evaluateJavascript("javascript:getTirdpatyLoginResults(" + json + ")", new ValueCallback() {

                        @Override
                        public void onReceiveValue(Object value) {
                            // The value is the result of the page function; only fixed text is
                            // logged, not the value itself.
                            logResult((String) value);
                        }

                        public void logResult(String value) {
                            Logger.error("JS_LOG===", "onReceiveValue ");
                        }

                    });
                    SDKTool.getInstance().setJsBindThirdListener(null);
                }
            });
            SDKTool.getInstance().bind(activityRef.get(), lt);
            // A placeholder reply; the real outcome reaches the page later through the JavaScript
            // callback.
            return "wait for response";
        } else {
            Logger.error("jsInterface","where is activity?");
            return null;
        }

    }

    /**
     * 1:facebook
     * 2:google
     * 3:visitor
     * 8:twitter
     * 10:line
     * 11:密码
     *
     * @return 返回一个json 串 [1,2,3,8,10,11]
     */
    @JavascriptInterface
    public String jsSupportLoginTypes() {
        // Types are added in a fixed order (Facebook, Google, visitor, Twitter, LINE, password),
        // each only when its flag is exactly 1. For example, only Facebook and LINE set to 1 gives
        // a two-element array.
        JSONArray jsonArray = new JSONArray();
        if (AppConfig.getInstance().getLoginConfig().getFacebook() == 1) {
            jsonArray.put(PlatformConfig.FACEBOOK_LOGIN_TYPE);
        }

        if (AppConfig.getInstance().getLoginConfig().getGoogle() == 1) {
            jsonArray.put(PlatformConfig.GOOGLEPLAY_LOGIN_TYPE);
        }

        if (AppConfig.getInstance().getLoginConfig().getVisitor() == 1) {
            jsonArray.put(PlatformConfig.VISITOR_LOGIN_TYPE);
        }

        if (AppConfig.getInstance().getLoginConfig().getTwitter() == 1) {
            jsonArray.put(PlatformConfig.TWITTER_LOGIN_TYPE);
        }

        if (AppConfig.getInstance().getLoginConfig().getLine() == 1) {
            jsonArray.put(PlatformConfig.LINE_LOGIN_TYPE);
        }

        if (AppConfig.getInstance().getLoginConfig().getPassword() == 1) {
            jsonArray.put(PlatformConfig.ACCOUNT_LOGIN_TYPE);
        }

        return jsonArray.toString();
    }

    @JavascriptInterface
    public int jsLoginPasswordCompleted() {
        // Updates the in-memory login data only; unlike jsClearLoginState, nothing is persisted
        // here. The result is always 1.
        AppConfig.getInstance().getLoginData().setLoginType(PlatformConfig.ACCOUNT_LOGIN_TYPE);
        AppConfig.getInstance().getLoginData().setHaveLoginPassword(1);
        return 1;
    }

    @JavascriptInterface
    public void jsToLocalLoginPasswordChanged() {
        Log.d("JS_LOG===","call jsToLocalLoginPasswordChanged");
        // Only sets the persisted need-relogin flag; this method performs no logout itself.
        BasiclibPreference.getInstance().saveNeedReLogin(true);

    }

    @JavascriptInterface
    public String jsSource(){
        // A fixed platform tag for the page.
        return "android";
    }
    @JavascriptInterface
    public String jsVersion(){
        // A fixed string that does not depend on any configuration.
        return "1.0.0";
    }
}
