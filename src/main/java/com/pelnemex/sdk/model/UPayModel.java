/*
 * Runs two asynchronous payment requests, a product lookup and an order creation, and turns each
 * response into calls on all registered ProductOrderResult callbacks. The lookup reports onProduct
 * or onFail, while order creation reports onOrder or onError, so listeners tell the two flows
 * apart by method rather than by code. Transport failures and null parsed responses both report
 * code -100; a null response carries the localized no-network string from the SDK context.
 */
package com.pelnemex.sdk.model;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.ProductOrderCallback;
import com.pelnemex.sdk.init.SdkInitializer;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.bean.GameOrderInfo;
import com.pelnemex.sdk.http.request.GetPayProductRequest;
import com.pelnemex.sdk.http.request.GoogleCreatePayOrderRequest;
import com.pelnemex.sdk.http.response.GetUPayTimeOrderResponse;
import com.pelnemex.sdk.http.response.MyCardPayResponse;

import okhttp3.Call;
import okhttp3.Response;

public class UPayModel extends BaseModel<ProductOrderCallback.ProductOrderListener.ProductOrderResult> implements ProductOrderCallback.ProductOrderListener {

    /**
     * A parsed response with isSuccess() true yields its channel product, and a false one forwards
     * the server code and message. For example, a null body gives onFail(-100, no_network text).
     */
    public void getPayProductInfo(String productId, String payType) {
        HttpHelper.getInstance()
                .newCall(new GetPayProductRequest(productId, payType))
                .enqueue(new JsonCallback<MyCardPayResponse>(MyCardPayResponse.class) {
                    @Override
                    public void onSuccess(MyCardPayResponse response, Response httpResponse, Call call) {
                        if (response == null) {
                            getPayProductInfoFailed(-100, SdkInitializer.getContext().getString(R.string.no_network));
                            return;
                        }
                        if (response.isSuccess()) {
                            getPayProductInfoSuccess(response);
                        } else {
                            getPayProductInfoFailed(response.getCode(), response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e, Call call) {
                        getPayProductInfoFailed(-100, e.getMessage());
                    }
                });
    }


    /**
     * Unlike the lookup, success here is decided by code == 200 alone, not by isSuccess(). For
     * example, a response with code 201 goes to onError(201, msg). The payType is printed to
     * standard output before the request is sent.
     */
    public void createPayOrderInfo(GameOrderInfo gameOrderInfo, String payInfo, String gameName, String roleId, String roleName, String payType, String gameUserId) {
        System.out.println("U_PAY createPayOrderInfo#payType=" + payType);
        HttpHelper.getInstance()
                .newCall(new GoogleCreatePayOrderRequest(gameOrderInfo, payInfo, gameName, roleId, roleName, payType, gameUserId))
                .enqueue(new JsonCallback<GetUPayTimeOrderResponse>(GetUPayTimeOrderResponse.class) {
                    @Override
                    public void onSuccess(GetUPayTimeOrderResponse response, Response httpResponse, Call call) {
                         if (response != null) {
                            if (response.getCode() == 200) {
                                createPayOrderInfoSuccess(response);
                            } else {
                                createPayOrderInfoFailed(response.getCode(), response.getMsg());
                            }
                        } else {
                            createPayOrderInfoFailed(-100, SdkInitializer.getContext().getString(R.string.no_network));
                        }
                    }

                    @Override
                    public void onFailure(Exception e, Call call) {
                        createPayOrderInfoFailed(-100, e.getMessage());
                    }
                });
    }



    /**
     * Error path for order creation only; getPayProductInfoFailed is the lookup's counterpart and
     * calls onFail instead of onError.
     */
    private void createPayOrderInfoFailed(int code, String msg) {
        for (ProductOrderCallback.ProductOrderListener.ProductOrderResult callBack : getCallBacks()) {
            callBack.onError(code, msg);
        }
    }

    /**
     * Passes the order id, product id, amount and currency from the response data, which is read
     * four times and must be non-null.
     */
    private void createPayOrderInfoSuccess(GetUPayTimeOrderResponse response) {
        for (ProductOrderCallback.ProductOrderListener.ProductOrderResult callBack : getCallBacks()) {
            callBack.onOrder(response.getData().getOrderId(), response.getData().getProductId(), response.getData().getAmount(), response.getData().getCurrency());
        }
    }

    /**
     * Hands over only the channel product from the response data.
     */
    private void getPayProductInfoSuccess(MyCardPayResponse response) {
        for (ProductOrderCallback.ProductOrderListener.ProductOrderResult callBack : getCallBacks()) {
            callBack.onProduct(response.getData().getChannelProduct());
        }
    }

    private void getPayProductInfoFailed(int code, String msg) {
        for (ProductOrderCallback.ProductOrderListener.ProductOrderResult callBack : getCallBacks()) {
            callBack.onFail(code, msg);
        }
    }



}
