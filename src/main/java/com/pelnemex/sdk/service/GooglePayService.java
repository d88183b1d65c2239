/*
 * Confirms a Google Play purchase with the server in the background. onStartCommand copies the
 * order id, purchase JSON, signature and role details from the intent into fields and sends the
 * first confirmation. Each failure schedules a message on a dedicated handler thread, which
 * resends the confirmation with the same fields 30 seconds later. A success reports "1" to the
 * game's pay callback and stops the service.
 */
package com.pelnemex.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.pelnemex.sdk.callback.GoogleOrderCallback;
import com.pelnemex.sdk.mgr.GameCallBack;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.model.GooglePayModel;

public class GooglePayService extends Service implements GoogleOrderCallback.GoogleOrderListener.GoogleOrderResult {
    /**
     * Static, so it is shared by all instances; it is set to null when the service finishes.
     */
    private static ConfirmHandler confirmHandler;
    private Looper handlerLooper;
    private static final int MAX_RETRIES = 20;
    private static final long RETRY_DELAY_MILLIS = 30 * 1000L;
    private int retries;

    GooglePayModel googlePayModel;
    String orderId;
    String originalJson;
    String signature;
    String gameName;
    String roleId;
    String roleName;

    @Override
    public void onCreate() {
        super.onCreate();
        googlePayModel = new GooglePayModel();
        googlePayModel.addCallBack(this);
        HandlerThread thread = new HandlerThread("Google Confirm Thread");
        thread.start();
        handlerLooper = thread.getLooper();
        confirmHandler = new ConfirmHandler(handlerLooper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        orderId = intent.getStringExtra("timeOrderId");
        originalJson = intent.getStringExtra("originalJson");
        signature = intent.getStringExtra("signature");
        gameName = intent.getStringExtra("gameName");
        roleId = intent.getStringExtra("roleId");
        roleName = intent.getStringExtra("roleName");
        googlePayModel.confirmGooglePayOrder(orderId, originalJson, signature, gameName, roleId, roleName);
        // A restart after the process was killed hands the order's intent back, never a null one.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        // quitSafely still runs messages that are already due but drops delayed ones, so a pending
        // retry is discarded.
        handlerLooper.quitSafely();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void getGooglePayOrderFail(int errorCode, String errorMsg) {

    }

    @Override
    public void getGooglePayOrderSuccess(String channelOrderId) {
    }

    @Override
    public void getGoogleConfirmOrderSuccess(int orderStatus) {
        googlePayModel = null;
        confirmHandler = null;
        clearState();
        SDKTool.getInstance().getmGameCallBack().callBack(GameCallBack.SDK_TYPE_PAY, "1");
        stopSelf();
    }

    /**
     * Because of the pre-increment, failures 1 to 19 queue a retry (1101) and the 20th queues the
     * stop (1102). That allows at most 20 confirmation attempts, 30 seconds apart.
     */
    @Override
    public void getGoogleConfirmOrderFail(int errorCode, String errorMsg) {
        // retry the confirmation on the handler thread after a pause; give up after MAX_RETRIES
        confirmHandler.sendEmptyMessageDelayed(++retries < MAX_RETRIES ? 1101 : 1102, RETRY_DELAY_MILLIS);
    }

    private void clearState() {
    }

    private class ConfirmHandler extends Handler {

        public ConfirmHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the HandlerThread and uses whatever values the latest onStartCommand stored
            // in the fields.
            if (msg.what == 1101) {
                googlePayModel.confirmGooglePayOrder(orderId, originalJson, signature, gameName, roleId, roleName);
            }
            if (msg.what == 1102) {
                googlePayModel = null;
                confirmHandler = null;
                stopSelf();
            }

        }
    }


}
