/*
 * Tells the server that this device is logging out by sending a logout request with the device id.
 * Both the response and any failure are ignored, so callers get no result and local login state is
 * not changed here.
 */
package com.pelnemex.sdk.model;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.DeviceIdManager;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.LogoutRequest;

import okhttp3.Call;
import okhttp3.Response;

public class LogoutModel extends BaseModel {

    /**
     * Fire-and-forget: returns as soon as the request is enqueued, and nothing is reported
     * afterwards.
     */
    public void logout() {

        LogoutRequest request = new LogoutRequest(DeviceIdManager.getDeviceId());

        HttpHelper.getInstance().newCall(request).enqueue(new JsonCallback<TimeBasicResponse>(TimeBasicResponse.class) {
            @Override
            public void onSuccess(TimeBasicResponse rest, Response response, Call call) {

            }

            @Override
            public void onFailure(Exception e, Call call) {

            }
        });
    }
}
