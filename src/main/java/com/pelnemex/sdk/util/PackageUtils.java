/*
 * Reports whether a package is installed by asking the activity's package manager for its info; a
 * NameNotFoundException means it is absent.
 */
package com.pelnemex.sdk.util;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Package manager look-ups.
 */
public class PackageUtils {

    public static boolean isLineInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
