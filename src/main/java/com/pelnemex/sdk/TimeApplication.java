/*
 * Sets up the SDK when the application starts, before any activity runs. It keeps the application
 * context in a static field and runs SdkInitializer.initialize. It then initializes AppsFlyer and
 * starts its tracking. Last, it registers a second conversion listener that logs what AppsFlyer
 * returns.
 */
package com.pelnemex.sdk;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.pelnemex.sdk.init.SdkInitializer;
import com.pelnemex.sdk.util.Logger;

import java.util.Map;

public class TimeApplication extends Application {
    private static final String TAG = "TimeApplication";

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        SdkInitializer.initialize(this.getApplicationContext());

        //推广post上报
        String appsFlyerKey = "";
        // The listener handed to init has empty callbacks, so any result delivered to it is
        // dropped; logging comes only from the listener registered below.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {

            }

            @Override
            public void onInstallConversionFailure(String s) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {

            }

            @Override
            public void onAttributionFailure(String s) {

            }
        };

        AppsFlyerLib.getInstance().init(appsFlyerKey, conversionDataListener, getApplicationContext());
        // 统计安装
        AppsFlyerLib.getInstance().startTracking(this);

        // Logs each key and value of the install conversion data and the messages of both failure
        // callbacks through Logger.debug; app-open attribution is ignored.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                // Looks each value up by its key; an empty map logs nothing.
                for (String attrName : conversionData.keySet()) {
                    Logger.debug("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }

            }
            // 报错
            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Logger.debug("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Logger.debug("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
            }
        };
        // 监听 AppsFlyer 服务器返回的转化/归因数据
        AppsFlyerLib.getInstance().registerConversionListener(this, conversionListener);
    }

}
