/*
 * Writes to Android logcat only while the static enabled flag is set, which starts false, and
 * drops null or empty messages. Each message is prefixed with "(File:line)" of the code that
 * called debug or error.
 */
package com.pelnemex.sdk.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    public static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void debug(String TAG, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            log(Log.DEBUG, TAG, msg);
        }
    }

    public static void error(String TAG, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            log(Log.ERROR, TAG, msg);
        }
    }

    private static void log(int priority, String tag, String msg) {
        // Frame 4 is taken as the caller of debug or error, counting the stack-reading frames, log
        // and the public method above it; calling log from any other depth would tag the wrong
        // frame.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        String file = trace[4].getFileName();
        String method = trace[4].getMethodName();
        int line = trace[4].getLineNumber();
        msg = "(" + file + ":" + line + ") " + msg;
        // Only the five listed priorities print; any other value is silently dropped.
        switch (priority) {
            case Log.ERROR:
                Log.e(tag, msg);
                break;
            case Log.WARN:
                Log.w(tag, msg);
                break;
            case Log.INFO:
                Log.i(tag, msg);
                break;
            case Log.DEBUG:
                Log.d(tag, msg);
                break;
            case Log.VERBOSE:
                Log.v(tag, msg);
                break;
        }
    }
}
