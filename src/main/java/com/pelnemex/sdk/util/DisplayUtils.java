/*
 * Sizes and places activity windows and views from the screen metrics and orientation, converts dp
 * to pixels, and handles touches outside a focused text field. It also reads the activity's locale
 * into the shared language and country values and the traditional Chinese flag. The window methods
 * change the decor view's existing layout params and hand them back to the window manager.
 */
package com.pelnemex.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pelnemex.sdk.data.Consts;

import java.util.Locale;

/**
 * 屏幕尺寸等的一些计算
 *
 */
public final class DisplayUtils {

    /**
     * Expects the decor view to be attached already, so its layout params are WindowManager
     * params; on a 1080-pixel-wide screen the window becomes 540 wide with a minimum height of
     * 405, centred.
     */
    public static void adjustDialogWindow(Activity context) {
            View decorView = context.getWindow().getDecorView();
            LayoutParams params = (LayoutParams) decorView.getLayoutParams();
            params.width = context.getResources().getDisplayMetrics().widthPixels / 2;
            params.height = LayoutParams.WRAP_CONTENT;
            decorView.setMinimumHeight(params.width * 3 / 4);
            if (params instanceof LayoutParams) {
                params.gravity = Gravity.CENTER;
            }
            context.getWindowManager().updateViewLayout(decorView, params);
    }

    /**
     * In landscape the window is pinned to the top-left, takes the full height and is 8/9 of that
     * height wide; in portrait it fills the width and is 9/8 of the width tall.
     */
    public static void setFullScreenWindow(Activity activity) {
            View decorView = activity.getWindow().getDecorView();
            LayoutParams params = (LayoutParams) decorView.getLayoutParams();
            params.x = 0;
            params.y = 0;

            // Width-to-height ratio of 8:9; at 1920x1080 landscape the width is 1080 * 8/9 = 960,
            // and at 1080x1920 portrait the height is 1080 / (8/9) = 1215.
            float width_height_ratio = 8 / 9f;
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            params.height = metrics.heightPixels;
            int orientation = activity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.width = (int) (metrics.heightPixels * width_height_ratio);
                params.height = LayoutParams.MATCH_PARENT;
            } else {
                params.gravity = Gravity.CENTER;
                params.width = metrics.widthPixels;
                params.height = (int) (metrics.widthPixels / width_height_ratio);
            }
            activity.getWindowManager().updateViewLayout(decorView, params);
    }

    /**
     * Applies the same 8:9 sizing as setFullScreenWindow to a single view, without gravity or
     * position, through the view's own layout params.
     */
    public static void setViewFullScreen(Activity activity, View view) {
        ViewGroup.LayoutParams params =  view.getLayoutParams();

        float width_height_ratio = 8 / 9f;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        params.height = metrics.heightPixels;
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = (int) (metrics.heightPixels * width_height_ratio);
            params.height = LayoutParams.MATCH_PARENT;
        } else {
            params.width = metrics.widthPixels;
            params.height = (int) (metrics.widthPixels / width_height_ratio);
        }

        view.setLayoutParams(params);
    }

    /**
     * Picks the side from the orientation setting rather than by comparing width and height.
     */
    public static int getLongSide(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return metrics.widthPixels;
        }
        return metrics.heightPixels;
    }

    public static int getShortSide(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return metrics.heightPixels;
        }

        return metrics.widthPixels;
    }

    public static int dpToPx(Activity activity, float dp)
    {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel; 10 dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, so 26.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * x and y must be in window coordinates, as getLocationInWindow reports; both edges are
     * inclusive, so x equal to left plus width still counts as inside.
     */
    public static boolean isPointInView(View view, int x, int y) {
        int[] loc = new int[] { 0, 0 };
        view.getLocationInWindow(loc);
        return (loc[0] <= x && x <= loc[0] + view.getWidth() &&
                loc[1] <= y && y <= loc[1] + view.getHeight());
    }

    /**
     * The keyboard is hidden whenever the focused view is not an EditText under the touch, but
     * true comes back only when that view was an EditText and its focus was cleared.
     */
    public static boolean clearFocusOutsideTouch(Activity activity, int x, int y) {
        // 判断当前是否处于编辑模式，如果是，则退出编辑，关闭键盘
        View view = activity.getCurrentFocus();
        if (null != view && !isTouchInEditText(view, x, y)) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏键盘
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            if (view instanceof EditText) {
                // 退出编辑，避免下次再弹出
                view.clearFocus();
                return true;
            }
        }
        return false;
    }

    public static boolean isTouchInEditText(View view, int x, int y) {
        if (view instanceof EditText && isPointInView(view, x, y)) {
            return true;
        }
        return false;
    }

    /**
     * Set by initLocale: true for Chinese with any country other than mainland China, including an
     * empty one.
     */
    public static boolean isTraditionalChinese;
    public static void initLocale(Activity activity) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = activity.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = activity.getResources().getConfiguration().locale;
        }
        // zh-CN becomes "zh-Hans", while zh-TW, zh-HK or plain zh become "zh-Hant"; other
        // languages stay as the bare code, such as "en".
        String language = locale.getLanguage();
        isTraditionalChinese = false;
        if (Locale.CHINESE.getLanguage().equals(language)) {
            if (Locale.CHINA.getCountry().equals(locale.getCountry())) {
                language = language + "-Hans";
            } else {
                language = language + "-Hant";
                isTraditionalChinese = true;
            }
        }
        Consts.language = language;
        Consts.country = locale.getCountry();
        // These lines reach logcat only while Logger is enabled.
        Logger.error("language==",language);
        Logger.error("country==",locale.getCountry());
    }
}
