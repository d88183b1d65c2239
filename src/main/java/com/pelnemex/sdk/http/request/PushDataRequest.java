/*
 * Reports a data event of type "2" to strategy/pushData on BASE_URL, with no switch to
 * BASE_URL_UP.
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

/**
 * describe:数据上报接口
 */

public class PushDataRequest extends AESEncryptRequestBuilder {

    @Override
    public String getPath() {
        return TimeHttpURL.BASE_URL + "strategy/pushData";
    }

    @Override
    public RequestBody post() {
        // Unlike the payment and logout requests, gameId here comes from AppConfig.getGameId
        // rather than the product id in the SDK config. projectId is still read from that config.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", AppConfig.getToken());
        parameters.put("gameId", AppConfig.getGameId());
        parameters.put("projectId", SDKTool.getInstance().getMconfig().getmProjectId());
        parameters.put("dataType", "2");
        return new MultipartBody
                .Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(parameters))
                .build();
    }
}
