/*
 * Handles a channel payment flow in two requests. getPayProductInfo fetches the products the
 * chosen pay type offers for a product id and gives them to listeners through onProduct.
 * createPayOrderInfo creates a server order and hands its auth code and time order id to onOrder.
 * Product lookups report failures through onFailure and order creation through onError, so
 * listeners can tell which step failed. Both requests count only code 200 as success.
 */
package com.pelnemex.sdk.model;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.callback.ChannelCallback;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.bean.GameOrderInfo;
import com.pelnemex.sdk.http.request.GetPayProductRequest;
import com.pelnemex.sdk.http.request.GoogleCreatePayOrderRequest;
import com.pelnemex.sdk.http.response.GetGooglePayTimeOrderResponse;
import com.pelnemex.sdk.http.response.MyCardPayResponse;

import okhttp3.Call;
import okhttp3.Response;

public class MyCardPayModel extends BaseModel<ChannelCallback.ChannelListener.ChannelResult>
        implements ChannelCallback.ChannelListener {

        // 获取当前渠道支持的商品
        public void getPayProductInfo(String productId, String payType) {

            // Enqueues the product lookup for the given product id and pay type and returns before
            // any listener is called.
            GetPayProductRequest payProductRequest = new GetPayProductRequest(productId,payType);

            HttpHelper.getInstance().newCall(payProductRequest).enqueue(new JsonCallback<MyCardPayResponse>(MyCardPayResponse.class) {
                @Override
                public void onSuccess(MyCardPayResponse rest, Response response, Call call) {

                    // Only code 200 counts as success; any other code goes to onFailure with the
                    // server's message.
                    if (rest.getCode()==200){
                        getPayProductInfoSuccess(rest);
                    }else {
                        getPayProductInfoFailed(rest.getCode(),rest.getMsg());
                    }
                }

                @Override
                public void onFailure(Exception e, Call call) {

                    // Transport failures here use code 0, unlike the -100 that order creation uses
                    // for the same case.
                    getPayProductInfoFailed(0,e.getMessage());
                }
            });
        }

        // 请求定单
    public void createPayOrderInfo(GameOrderInfo orderInfo, String payInfo, String gameName,String roleId,String roleName,String payType,String gameUserId) {

        // Uses the same order request class as the Google Play flow, with payType passed through
        // unchanged.
        GoogleCreatePayOrderRequest payOrder = new GoogleCreatePayOrderRequest(orderInfo,payInfo,gameName,roleId,roleName,payType,gameUserId);

        HttpHelper.getInstance().newCall(payOrder).enqueue(new JsonCallback<GetGooglePayTimeOrderResponse>(GetGooglePayTimeOrderResponse.class) {

            @Override
            public void onSuccess(GetGooglePayTimeOrderResponse rest, Response response, Call call) {

                // A null parsed response is reported as -100 with a fixed network-error message.
                if (rest!=null) {
                    if  (rest.getCode()==200){
                        createPayOrderInfoSuccess(rest);
                    }
                    else {
                        createPayOrderInfoFailed(rest.getCode(), rest.getMsg());
                    }
                }else{
                    createPayOrderInfoFailed(-100, "网络错误!");
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {

                createPayOrderInfoFailed(-100, e.getMessage());
            }
        });
    }

    // 请求失败回调
    private void createPayOrderInfoFailed(int code, String msg) {

        for (ChannelCallback.ChannelListener.ChannelResult callback : getCallBacks()) {
            callback.onError(code, msg);
        }
    }

    private void createPayOrderInfoSuccess(GetGooglePayTimeOrderResponse result) {

        for (ChannelCallback.ChannelListener.ChannelResult callback : getCallBacks()) {
            // Each listener receives the auth code and time order id read from the response data.
            callback.onOrder(result.getData().getAuthCode(),result.getData().getTimeOrderId());
        }
    }

    private void getPayProductInfoSuccess(MyCardPayResponse rest) {

        for (ChannelCallback.ChannelListener.ChannelResult callback : getCallBacks()) {
            // The channel product from the response data is handed unchanged to each listener.
            callback.onProduct(rest.getData().getChannelProduct());
        }
    }

    private void getPayProductInfoFailed(int code, String msg) {

        for (ChannelCallback.ChannelListener.ChannelResult callback : getCallBacks()) {
            callback.onFailure(code, msg);
        }
    }
}
