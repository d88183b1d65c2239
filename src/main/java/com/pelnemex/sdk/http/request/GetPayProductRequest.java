/*
 * Requests product data for one product and pay type, always against BASE_URL. The token, game id,
 * project id, payType and productId are collected in a map, and post sends a single "i" part
 * holding getAESEncryptedString's output.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.http.service.TimeHttpURL;
import com.pelnemex.sdk.mgr.SDKTool;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GetPayProductRequest extends AESEncryptRequestBuilder {
    private String payType;
    private String productId;

    public GetPayProductRequest(String productId, String payType) {
        this.productId = productId;
        this.payType = payType;
    }

    @Override
    public String getPath() {
        return TimeHttpURL.BASE_URL + "pay/getPayProduct";
    }

    @Override
    public RequestBody post() {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppConfig.getToken());
        params.put("gameId", SDKTool.getInstance().getMconfig().getmProductId());
        params.put("projectId", SDKTool.getInstance().getMconfig().getmProjectId());
        // Here the caller supplies payType and the host never changes. GoogleGetPayProductRequest,
        // by contrast, fixes payType to "2" and can switch to BASE_URL_UP.
        params.put("payType", payType);
        params.put("productId", productId);

        return new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("i", getAESEncryptedString(params)).build();
    }
}
