/*
 * Requests the payment types available for this game and project from
 * pay/getPayTypeByGameIdAndProjectId. It uses BASE_URL_UP when the GET_PAY_TYPE switch is on and
 * BASE_URL otherwise.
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

/**
 * describe:支付方式接口
 */

public class PayTypeRequest extends AESEncryptRequestBuilder{
    @Override
    public String getPath() {
        if (AppConfig.getInstance().isUpEnabled(Consts.GET_PAY_TYPE)) {
            return TimeHttpURL.BASE_URL_UP + "pay/getPayTypeByGameIdAndProjectId";
        } else {
            return TimeHttpURL.BASE_URL + "pay/getPayTypeByGameIdAndProjectId";
        }
    }

    @Override
    public RequestBody post() {
        // There is no constructor input. projectId and gameId come from the SDK config (gameId is
        // the product id) and token comes from AppConfig. All three are read when post runs and go
        // out together as the single form field i.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("projectId", SDKTool.getInstance().getMconfig().getmProjectId());
        parameters.put("gameId", SDKTool.getInstance().getMconfig().getmProductId());
        parameters.put("token", AppConfig.getToken());

        return new MultipartBody
                .Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(parameters))
                .build();
    }

}
