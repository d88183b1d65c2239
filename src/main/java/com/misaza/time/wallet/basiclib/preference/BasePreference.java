/*
 * Opens one private preferences file for subclasses; prefs is built from the context only while it
 * is null, so calling checkPrefs again costs nothing once the file is open.
 */
package com.misaza.time.wallet.basiclib.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the library's shared preferences; prefs stays null until setContext is called.
 */
public class BasePreference {
    private static final String PREFERENCE_NAME = "basiclib_preference";

    private Context context;

    protected SharedPreferences prefs;

    public void setContext(Context context) {
        this.context = context;
        // Cleared first so that checkPrefs reopens the file from the new context instead of
        // keeping the handle from the old one.
        prefs = null;
        checkPrefs();
    }

    protected void checkPrefs() {
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
    }
}
