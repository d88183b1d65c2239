/*
 * Sends a periodic heartbeat request while the user is logged in and the app is in the foreground.
 * The handler posts EVENT_HEARTBEAT to itself. Each time the message runs, it sends a
 * PushDataRequest if the checks pass, then schedules the next heartbeat after intervalMillis. The
 * loop therefore continues even when a request is skipped. restartTimer drops any queued heartbeat
 * and fires one at once.
 */
package com.pelnemex.sdk.service;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.util.Tools;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.http.request.PushDataRequest;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PushDataHandler extends Handler {

    private static final int EVENT_HEARTBEAT = 0x10;
    private Context context;
    private long intervalMillis;
    private final okhttp3.Callback pushCallback = new okhttp3.Callback() {
        @Override
        public void onFailure(Call call, IOException e) {

        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Closing the response releases its connection without reading the body; failures in
            // onFailure are ignored.
            response.close();
        }
    };

    // 默认每60秒心跳请求一次
    public PushDataHandler(Context context) {
        this(context, 60 * 1000L);
    }

    public PushDataHandler(Context context, long intervalMillis) {
        this.context = context;
        this.intervalMillis = intervalMillis;
    }

    public void setIntervalMinutes(int minutes) {
        System.out.println("********times=" + minutes);
        // Minutes become milliseconds, for example 5 gives 300000; the new interval takes effect
        // from the next heartbeat scheduled.
        intervalMillis = minutes * 60000L;
    }

    public void restartTimer() {
        // Removing the queued message first keeps a single chain; otherwise the old and the new
        // message would each reschedule, doubling the rate.
        if (hasMessages(EVENT_HEARTBEAT)) {
            removeMessages(EVENT_HEARTBEAT);
        }
        scheduleNext();
    }

    public void scheduleNext() {
        // a non-positive delay sends the heartbeat at once
        sendDelayedMessage(EVENT_HEARTBEAT, -1L);
    }

    void sendDelayedMessage(int msg, long delay) {
        if (delay <= 0) {
            sendEmptyMessage(msg);
        } else {
            sendMessageDelayed(obtainMessage(msg), delay);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        System.out.println("********current time=" + System.currentTimeMillis());
        if (EVENT_HEARTBEAT == msg.what) {
            if (AppConfig.isLoggedIn() && Tools.isNotEmpty(AppConfig.getCachedToken()) && isAppInForeground(context)) {
                PushDataRequest baseRequest = new PushDataRequest();
                HttpHelper.getInstance().newCall(baseRequest).enqueue(pushCallback);

            }
            sendDelayedMessage(EVENT_HEARTBEAT,
                    intervalMillis);
        }
    }

    boolean isAppInForeground(Context context) {
        boolean isInForeground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only the process named after the package counts, and the loop stops at the first
                // match.
                if (appProcess.processName.equals(context.getPackageName())) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isInForeground = true;
                    }
                    break;
                }
            }
        }
        return isInForeground;
    }
}
