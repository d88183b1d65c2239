package com.pelnemex.sdk.util;

import android.app.Activity;
import android.os.Build;

public class ActivityUtils {

	/**
	 * @param activity the activity to check
	 * @return true if activity is alive, false otherwise
	 */
	public static Boolean isActivityAlive(Activity activity) {
		// Null counts as not alive.
		if (activity == null) {
			return false;
		}

		// isDestroyed exists only from API 17; earlier releases can check finishing alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return !activity.isFinishing() && !activity.isDestroyed();
		} else {
			return !activity.isFinishing();
		}
	}
}
