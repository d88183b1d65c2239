/*
 * Fires report requests for sharing and for a successful recharge without waiting on their
 * outcome. Both calls enqueue asynchronously on HttpHelper's client and share one static callback
 * whose success and failure handlers are empty. JsonCallback's common processing still runs for
 * them, including its 401/402 logout handling.
 */
package com.pelnemex.sdk.http;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.request.RechargedRequest;
import com.pelnemex.sdk.http.request.SharedRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * HTTP数据访问类.
 */
public final class HttpPostman {

    /**
     * One shared stateless instance serves every call, so concurrent requests can reuse it safely.
     */
    private static final JsonCallback<TimeBasicResponse> updateFragment = new JsonCallback<TimeBasicResponse>(TimeBasicResponse.class) {

        @Override
        public void onFailure(Exception ex, Call call) {
        }

        @Override
        public void onSuccess(TimeBasicResponse response, Response originalResponse, Call call) {
        }
    };

    public static void shared() {
        HttpHelper.getInstance().newCall(new SharedRequest()).enqueue(updateFragment);
    }

    public static void recharged(double paySuccessAmount) {
        HttpHelper.getInstance().newCall(new RechargedRequest(paySuccessAmount)).enqueue(updateFragment);
    }

}
