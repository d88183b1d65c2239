/*
 * Runs a two-step Google Play purchase against the server. getGooglePayOrderInfo creates a server
 * order from the game order and role details and hands its timeOrderId to listeners.
 * confirmGooglePayOrder later submits that id with the purchase data and signature and passes the
 * server's result to listeners. Both steps treat code 200 as success and pass any other code with
 * the server message; a null response or a transport failure becomes code -100. Each step notifies
 * every registered GoogleOrderResult listener through its own pair of success and fail handlers.
 */
package com.pelnemex.sdk.model;

import android.util.Log;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.callback.GoogleOrderCallback;
import com.pelnemex.sdk.data.TimeOrderData;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.bean.GameOrderInfo;
import com.pelnemex.sdk.http.request.GoogleCreatePayOrderRequest;
import com.pelnemex.sdk.http.request.GooglePayOrderConfirmRequest;
import com.pelnemex.sdk.http.response.ConfirmGooglePayOrderResponse;
import com.pelnemex.sdk.http.response.GetGooglePayTimeOrderResponse;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public class GooglePayModel extends BaseModel<GoogleOrderCallback.GoogleOrderListener.GoogleOrderResult>
        implements GoogleOrderCallback.GoogleOrderListener {

    /**
     * Enqueues the order-creation request and returns at once; the listener later receives the
     * timeOrderId through getGooglePayOrderSuccess, and that id is what confirmGooglePayOrder
     * needs.
     */
    public void getGooglePayOrderInfo(GameOrderInfo orderInfo, String payInfo, String gameName,String roleId,String roleName,String payType,String gameUserId) {

        GoogleCreatePayOrderRequest googleCreatePayOrderRequest = new GoogleCreatePayOrderRequest(orderInfo,payInfo,gameName,roleId,roleName,payType,gameUserId);

        HttpHelper.getInstance().newCall(googleCreatePayOrderRequest).enqueue(new JsonCallback<GetGooglePayTimeOrderResponse>(GetGooglePayTimeOrderResponse.class) {

            @Override
            public void onSuccess(GetGooglePayTimeOrderResponse rest, Response response, Call call) {

                // A null parsed response is reported as code -100 with a fixed network-error
                // message, so the caller still gets an outcome.
                if (rest!=null) {
                    if  (rest.getCode()==200){
                        Log.e("aaa", "getGooglePayOrderInfo success=== " );
                        handleGetGooglePayOrderInfoSuccess(rest);
                    }
                     else {
                        Log.e("aaa", "getGooglePayOrderInfo err0r=== " + rest.getMsg() );
                        handleGetGoogleOrderInfoFailed(rest.getCode(), rest.getMsg());
                    }
                }else{
                    Log.e("aaa", "getGooglePayOrderInfo err0r=== "  );
                    handleGetGoogleOrderInfoFailed(-100, "网络错误!");
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {

                Log.e("aaa", "getGooglePayOrderInfo err0r111=== " +e.getMessage() );

                // The exception message is forwarded as is and can be null.
                handleGetGoogleOrderInfoFailed(-100, e.getMessage());
            }
        });
    }


    /**
     * Takes the timeOrderId delivered by getGooglePayOrderSuccess together with the purchase data
     * and signature from the store purchase.
     */
    public void confirmGooglePayOrder(String timeOrderId, String purchaseData, String signature, String gameName, String roleId, String roleName){
        // The try only covers building the request, whose constructor can throw JSONException; in
        // that case the stack trace is printed and no listener is notified, so the caller receives
        // no result.
        try {
            GooglePayOrderConfirmRequest confirmRequest = new GooglePayOrderConfirmRequest(  timeOrderId,  purchaseData,  signature,  gameName,  roleId,  roleName,"2");

            HttpHelper.getInstance().newCall(confirmRequest).enqueue(new JsonCallback<ConfirmGooglePayOrderResponse>(ConfirmGooglePayOrderResponse.class) {

                @Override
                public void onSuccess(ConfirmGooglePayOrderResponse rest, Response response, Call call) {

                    // Same outcome mapping as order creation: 200 is success, other codes carry
                    // the server message, and null becomes -100.
                    if (rest!=null) {
                        if  (rest.getCode()==200){
                            handleConfirmGooglePayOrderInfoSuccess(rest);
                        }
                        else {
                            handleConfirmGooglePayOrderInfoFailed(rest.getCode(), rest.getMsg());
                        }
                    }else{
                        handleConfirmGooglePayOrderInfoFailed(-100, "网络错误!");
                    }
                }

                @Override
                public void onFailure(Exception e, Call call) {

                    handleConfirmGooglePayOrderInfoFailed(-100, e.getMessage());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 处理订单号提交返回成功
     *
     * @param result
     */
    private void handleGetGooglePayOrderInfoSuccess(GetGooglePayTimeOrderResponse result) {

        // A 200 response without data returns here silently, so listeners get neither success nor
        // failure for it.
        TimeOrderData timeOrderData = result.getData();
        if (timeOrderData == null) {
            return;
        }

        String timeOrderId = timeOrderData.getTimeOrderId();
        for (GoogleOrderCallback.GoogleOrderListener.GoogleOrderResult callback : getCallBacks()) {
            callback.getGooglePayOrderSuccess(timeOrderId);
        }
    }

    private void handleGetGoogleOrderInfoFailed(int code, String msg) {

        for (GoogleOrderCallback.GoogleOrderListener.GoogleOrderResult callback : getCallBacks()) {
            callback.getGooglePayOrderFail(code, msg);
        }
    }

    /**
     * 处理谷歌商品上传成功
     *
     * @param rest
     */
    private void handleConfirmGooglePayOrderInfoSuccess(ConfirmGooglePayOrderResponse rest) {

         // The server's result value is forwarded unchanged to each listener.
         int result = rest.getData().getResult();

        for (GoogleOrderCallback.GoogleOrderListener.GoogleOrderResult callback : getCallBacks()) {
            callback.getGoogleConfirmOrderSuccess(result);
        }
    }

    private void handleConfirmGooglePayOrderInfoFailed(int code, String msg) {

        for (GoogleOrderCallback.GoogleOrderListener.GoogleOrderResult callback : getCallBacks()) {
            callback.getGoogleConfirmOrderFail(code, msg);
        }
    }

}
