/*
 * Start-up setup for the SDK, called from the application's onCreate. It stores the context and
 * starts the push data handler. It loads the Firebase, Facebook and AppsFlyer helpers, reads an
 * APPKEY override from the manifest meta-data and settles the channel name. The static getters
 * then hand the handler, key and context to other code.
 */
package com.pelnemex.sdk.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.misaza.time.wallet.basiclib.util.Tools;
import com.pelnemex.sdk.service.PushDataHandler;
import com.pelnemex.sdk.util.firebaseutil.AppsFlyerLogUtils;
import com.pelnemex.sdk.util.firebaseutil.FaceBookLogUtils;
import com.pelnemex.sdk.util.firebaseutil.FirebaseLogUtils;

public class SdkInitializer {

    public static String loginSuccessGotoWebview = "on_login_success_goto_webview";

    private static String appKey = "YOUR_APP_KEY";

    /**
     * Set by initialize: the cached channel if there is one, otherwise what Tools.getChannel
     * reports, with "yrd" as the fallback.
     */
    static String channel;
    /**
     * Filled only on a run that finds no cached channel, and holds Tools.getChannel's raw result
     * before the fallback; on later launches it stays null.
     */
    static String defaultChannel;
    static String packageName;
    static Context appContext;

    private static PushDataHandler service;

    public static void initialize(Context mContext) {
        // Everything sits in one try, so a failure at any step, such as a failed package lookup,
        // skips every later step, including the channel setup, and is only printed.
        try {
            // appContext is set before initService because the PushDataHandler is built from it.
            appContext = mContext;
            BasiclibPreference.getInstance().setContext(mContext);
            initService();
            //初始化
            FirebaseLogUtils.loadFirebaseAnalytics(appContext);
            FaceBookLogUtils.loadFacebookAnalytics(appContext);
            AppsFlyerLogUtils.loadAppsFlyerAnalytics(appContext);


            packageName = mContext.getPackageName();
            PackageManager pm = mContext.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            // The APPKEY meta-data replaces the built-in key only when it is non-empty; an
            // application with no meta-data at all keeps the built-in key.
            if (info.metaData != null && !TextUtils.isEmpty(info.metaData.getString("APPKEY")))
                appKey = info.metaData.getString("APPKEY");

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);

            // 先判断是否已缓存渠道
            String tem_channel = sp.getString("com.common.d.a.channel", null);
            if (!Tools.isEmpty(tem_channel)) {
                channel = tem_channel;
            } else {
                channel = Tools.getChannel(mContext);
                defaultChannel = channel;
                // Example: on a first launch where Tools.getChannel returns a value Tools.isEmpty
                // treats as empty, channel becomes "yrd" and is cached, so later launches read
                // "yrd" from preferences.
                if (Tools.isEmpty(channel))
                    channel = "yrd";
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("com.common.d.a.channel", channel);
                edit.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initService() {
        service = new PushDataHandler(appContext);
        service.scheduleNext();
    }


    public static PushDataHandler getService() {
        return service;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static Context getContext() {
        return appContext;
    }
}
