/*
 * Unity host activity that connects the game to several SDKs. On creation it records itself in a
 * static field, installs the crash handler, starts AppsFlyer tracking, asks for storage and phone
 * permissions and initializes RecordSDK. Lifecycle, touch, key, permission and activity-result
 * events are forwarded to RecordSDK or SDKTool. Two static methods let code that holds no activity
 * reference reach those SDKs through the stored instance.
 */
package com.zenretro.gplay.redtide2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.module.PlatformConfig;
import com.unity3d.player.UnityPlayerActivity;
import com.yingxiong.common.CrashHandler;
import com.yingxiong.recordsdk.RecordSDK;

import java.util.Map;

public class MainActivity extends UnityPlayerActivity {

    private static String TAG = "MainActivity";

    /**
     * Holds the last created instance so the static methods can post work to it; it is null until
     * onCreate runs.
     */
    private static Activity sActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sActivity = this;


        String appsFlyerKey = "YOUR_APPSFLYER_DEV_KEY";    //填入appsflyer key
        CrashHandler.getInstance().init(this);
        AppsFlyerLib.getInstance().init(appsFlyerKey, mConversionDataListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(getApplication());

        checkPermission();

        RecordSDK.getInstance().init(this, "Google海外", "YOUR_RECORD_APP_ID", "YOUR_RECORD_APP_KEY");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordSDK.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordSDK.getInstance().onResume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // SDKTool sees every touch before the Unity view does, and the event is always passed on
        // afterwards.
        SDKTool.getInstance().dispatch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code reaches RecordSDK; checkPermission uses request code 1.
        RecordSDK.getInstance().onRequestPermissionsResult(requestCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both calls always run because each result is stored before the &&. The key counts as
        // handled only when both return true; for example, super true and onKeyBack false gives
        // false.
        boolean ret = super.onKeyDown(keyCode, event);
        boolean back = SDKTool.getInstance().onKeyBack(keyCode);
        return ret && back;
    }

    /**
     * Only logs each AppsFlyer callback under TAG; the conversion data itself is not read.
     */
    AppsFlyerConversionListener mConversionDataListener = new AppsFlyerConversionListener() {
        @Override
        public void onInstallConversionDataLoaded(Map<String, String> conversionDataMap) {
            Log.d(TAG, "onInstallConversionDataLoaded");
        }

        @Override
        public void onInstallConversionFailure(String s) {
            Log.d(TAG, "onInstallConversionFailure:"+s);
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {
            Log.d(TAG, "onAppOpenAttribution");
        }

        @Override
        public void onAttributionFailure(String s) {
            Log.d(TAG, "onAttributionFailure:"+s);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Each known request code sends the result to SDKTool with a matching type. The Google
        // login case passes its own request code as the type, and the Facebook login case passes
        // requestCode, which equals its constant there. Code 10003 goes to googlePayOnResult, and
        // any other code reaches only super.
        switch(requestCode) {
            case PlatformConfig.TWITTER_SHARE_REQUEST_CODE:
                SDKTool.getInstance().activityResult(PlatformConfig.TWITTER_SHARE_TYPE, this, requestCode, resultCode, data);
                break;
            case PlatformConfig.LINE_LOGIN_REQUEST_CODE:
            case PlatformConfig.LINE_SHARE_REQUEST_CODE:
                SDKTool.getInstance().activityResult(PlatformConfig.LINE_SHARE_TYPE, this, requestCode, resultCode, data);
                break;
            case PlatformConfig.GOOGLE_LOGIN_REQUEST_CODE:
                SDKTool.getInstance().activityResult(PlatformConfig.GOOGLE_LOGIN_REQUEST_CODE, this, requestCode, resultCode, data);
                break;
            case PlatformConfig.FACEBOOK_LOGIN_REQUEST_CODE:
                SDKTool.getInstance().activityResult(requestCode, this, requestCode, resultCode, data);
                break;
            case PlatformConfig.FACEBOOK_SHARE_REQUEST_CODE:
                SDKTool.getInstance().activityResult(PlatformConfig.FACEBOOK_SHARE_TYPE, this, requestCode, resultCode, data);
                break;
            case 10003:
                SDKTool.getInstance().googlePayOnResult(data);
                break;
        }
        // Runs after the switch for every request code, including the ones SDKTool handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void checkPermission() {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        // Stays 0 if the package lookup fails, which makes the check below false and skips the
        // request.
        int targetSdkVersion = 0;
        try {
            PackageInfo packageInfo = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0);
            targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Runtime permissions are requested only when both the device and the app's target are at
        // API 23 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
            if (!checkPermissionAllGranted(permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 1);
            }
        }
    }

    /**
     * Stops at the first permission that is not granted; an empty array gives true.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String per : permissions) {
            if (ContextCompat.checkSelfPermission(this, per) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void RecordSDKReport(String json)
    {
        RecordSDK.getInstance().toRecordActionByJson(json);
    }

    /**
     * Does nothing before onCreate has stored an activity. Otherwise the show call is posted to
     * the UI thread, and the inner class can capture value only because it is final.
     */
    public static void SDKToolSetShow(final boolean value) {
        if (sActivity != null) {
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKTool.getInstance().show(value);
                }
            });
        }
    }
}
