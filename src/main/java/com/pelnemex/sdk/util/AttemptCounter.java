/*
 * Counts attempts per key in the private "account" preferences and returns the new count, but
 * saves it only while it is below 3, so once the stored value reaches 2 every later call returns
 * 3.
 */
package com.pelnemex.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AttemptCounter {

    public static int incrementAttempts(Context context, String key) {
        SharedPreferences sharedPrefs = context.getApplicationContext()
                .getSharedPreferences("account", Context.MODE_PRIVATE);
        int attempts = sharedPrefs.getInt(key, 0) + 1;
        if (attempts < 3) {
            sharedPrefs.edit().putInt(key, attempts).commit();
        }
        return attempts;
    }

}
