/* Stand-in for Firebase Analytics (the analytics service is not rebuilt): keeps the events it is
 * given, in order. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();
    private static final List<String> events = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public static List<String> getLoggedEvents() {
        return events;
    }

    /**
     * Keeps the name only, dropping params.
     */
    public void logEvent(String name, Bundle params) {
        events.add(name);
    }
}
