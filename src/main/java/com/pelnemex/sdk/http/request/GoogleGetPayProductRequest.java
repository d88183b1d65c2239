/*
 * Requests product data for a Google Play purchase, with payType always "2". getPath chooses
 * BASE_URL_UP or BASE_URL from AppConfig's GET_PAY_PRODUCT_UP switch. The body matches
 * GetPayProductRequest's: token, game and project ids, payType and productId go into a map that is
 * sent as the single part "i" through getAESEncryptedString.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.http.service.TimeHttpURL;
import com.pelnemex.sdk.mgr.SDKTool;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GoogleGetPayProductRequest extends AESEncryptRequestBuilder{
    private String productId;
    /**
     * No code in this class reassigns this field, so every instance sends "2".
     */
    private String payType = "2";

    @Override
    public String getPath() {
        if (AppConfig.getInstance().isUpEnabled(Consts.GET_PAY_PRODUCT_UP)) {
            return TimeHttpURL.BASE_URL_UP + "pay/getPayProduct";
        } else {
            return TimeHttpURL.BASE_URL + "pay/getPayProduct";
        }
    }

    public GoogleGetPayProductRequest(String productId) {
        this.productId = productId;
    }

    @Override
    public RequestBody post() {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppConfig.getToken());
        params.put("gameId", SDKTool.getInstance().getMconfig().getmProductId());
        params.put("projectId", SDKTool.getInstance().getMconfig().getmProjectId());
        params.put("payType", payType);
        params.put("productId", productId);

        return new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("i", getAESEncryptedString(params)).build();
    }
}
