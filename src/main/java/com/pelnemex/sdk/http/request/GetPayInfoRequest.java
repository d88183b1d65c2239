/*
 * Asks for pay info for one product, choosing BASE_URL_UP or CRREDIT_URL through AppConfig's
 * GET_PAY_INFO switch. The product id, session token and game id go into a map, and the result of
 * getAESEncryptedString on that map is posted as the only form part, "i".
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

public class GetPayInfoRequest extends AESEncryptRequestBuilder{
    private String productId;

    public GetPayInfoRequest(String productId) {
        this.productId = productId;
    }

    @Override
    public String getPath() {
        if (AppConfig.getInstance().isUpEnabled(Consts.GET_PAY_INFO)) {
            return TimeHttpURL.BASE_URL_UP + "pay/getMyCardPayInfo";
        } else {
            return TimeHttpURL.CRREDIT_URL + "pay/getMyCardPayInfo";
        }
    }

    @Override
    public RequestBody post() {
        Map<String, String> params = new HashMap<>();
        // The product id comes from the constructor, while the token is read from AppConfig when
        // post runs.
        params.put("productId", productId);
        params.put("token", AppConfig.getToken());
        params.put("gameId", SDKTool.getInstance().getMconfig().getmProductId());

        return new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("i", getAESEncryptedString(params)).build();
    }
}
