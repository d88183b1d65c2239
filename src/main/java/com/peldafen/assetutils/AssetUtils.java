/*
 * Loads the native "mgame" library when the class is first used, then passes an activity's
 * AssetManager to native code through setAssetManagerJNI.
 */
package com.peldafen.assetutils;

import android.app.Activity;
import android.content.res.AssetManager;

public class AssetUtils {
    static {
        System.loadLibrary("mgame");
    }
    private static native int setAssetManagerJNI(AssetManager assetMgr);

    public static void SetActivity(Activity act) {
        AssetManager assetManager = act.getAssets();
        setAssetManagerJNI(assetManager);
    }
}
