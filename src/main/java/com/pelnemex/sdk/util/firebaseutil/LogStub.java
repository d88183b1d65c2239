/*
 * Offers initLog, which does nothing with its context or uid.
 */
package com.pelnemex.sdk.util.firebaseutil;

import android.content.Context;

public class LogStub {
    public static void initLog(Context context, String uid) {
    }
}
