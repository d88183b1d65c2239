/*
 * Shows at most one progress dialog per helper: each show first dismisses the current dialog, and
 * dismissal clears the field, so calling dismiss twice does nothing.
 */
package com.misaza.time.wallet.basiclib.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One loading dialog over an activity.
 */
public class CustomDialogUtils {
    private final Activity activity;
    private ProgressDialog dialog;

    public CustomDialogUtils(Activity activity) {
        this.activity = activity;
    }

    public void showLoadingDialog(int messageRes, boolean cancelable) {
        // Without this, a second show would leave the earlier dialog on screen with no reference
        // left to close it.
        dismissLoadingDialog();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(messageRes));
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void dismissLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
