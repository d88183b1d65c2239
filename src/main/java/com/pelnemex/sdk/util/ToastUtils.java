package com.pelnemex.sdk.util;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public final class ToastUtils {

    /**
     * Held weakly so the context can be collected; init must be called before show or
     * showResource.
     */
    private static WeakReference<Context> contextRef;

    public static void init(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public static void show(String msg, int period) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, period).show();
    }

    public static void showResource(int res, int period) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        // Resolved with the same context, so an unknown resource id throws from getString.
        show(context.getString(res), period);
    }

}
