/*
 * Reports a recharge amount as data type "4" to strategy/pushData on BASE_URL. The share and
 * push-data requests use the same endpoint.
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
 * describe:已充值接口
 */

public class RechargedRequest extends AESEncryptRequestBuilder {

    private double money;

    public RechargedRequest(double money) {
        this.money = money;
    }

    @Override
    public String getPath() {
        return TimeHttpURL.BASE_URL + "strategy/pushData";
    }

    @Override
    public RequestBody post() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", AppConfig.getToken());
        parameters.put("gameId", AppConfig.getGameId());
        parameters.put("dataType", "4");
        // Double.toString formats the amount the way Java prints doubles: 6 becomes "6.0", 0.99
        // stays "0.99" and 10000000 becomes "1.0E7".
        parameters.put("rechargeMoney", Double.toString(money));

        return new MultipartBody
                .Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(parameters))
                .build();
    }
}
