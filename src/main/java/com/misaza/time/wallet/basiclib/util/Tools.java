/*
 * Null-tolerant string emptiness checks, and a reader of the CHANNEL value in the app's manifest
 * meta-data.
 */
package com.misaza.time.wallet.basiclib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Small static helpers.
 */
public class Tools {

    public static boolean isEmpty(String text) {
        // A null string counts as empty, so isNotEmpty(null) is false; a string of spaces such as
        // " " is not empty.
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * The install channel from the CHANNEL meta-data, or null when the app declares none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the application declares no meta-data at all; getString also
            // gives null when CHANNEL is absent or is not a string.
            return metaData == null ? null : metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
