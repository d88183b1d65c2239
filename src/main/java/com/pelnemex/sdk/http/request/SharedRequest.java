/*
 * Reports a share event as data type "3" to strategy/pushData on BASE_URL. The body holds only the
 * token and AppConfig's game id, sent together as the single form field i.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.http.service.TimeHttpURL;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * describe:分享接口
 */

public class SharedRequest extends AESEncryptRequestBuilder {


    @Override
    public String getPath() {
        return TimeHttpURL.BASE_URL + "strategy/pushData";
    }

    @Override
    public RequestBody post() {
        // No projectId is sent, unlike the type "2" push-data request.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", AppConfig.getToken());
        parameters.put("gameId", AppConfig.getGameId());
        parameters.put("dataType", "3");

        return new MultipartBody
                .Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(parameters))
                .build();
    }
}
