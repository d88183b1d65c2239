/*
 * Treats any click within 2000 ms of the last accepted click as rapid; the time is static and
 * shared by every caller.
 */
package com.pelnemex.sdk.util;

/**
 * 快速点击判断
 *
 */
public class RapidClickGuard {

    private static long lastClickTime;

    /**
     * 判断是否是快速点击，如果不是，则会记录这次时间，如果是，则忽略这次点击事件，不更新上次点击时间
     *
     * @return true if rapidly clicked, false otherwise
     */
    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = (currentTime - lastClickTime);
        // The first call always passes because lastClickTime starts at 0; after an accepted click
        // at t, a click at t+1500 is rapid and one at t+2100 is accepted.
        if (elapsedTime < 2000L) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
