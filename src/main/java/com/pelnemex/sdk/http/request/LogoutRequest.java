/*
 * Builds the logout request. getPath picks BASE_URL_UP or BASE_URL from the LOGOUT switch. post
 * packs the current token and userId from AppConfig, the devCode given at construction and the
 * configured product id as gameId into one map, and sends the string getAESEncryptedString makes
 * of it as the single form field i.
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
 * describe:注销接口请求类
 */

public class LogoutRequest extends AESEncryptRequestBuilder {
    /**
     * The field is package-private and not final, so classes in this package can read or replace
     * it before post runs.
     */
    String devCode;

    public LogoutRequest(String devCode) {
        this.devCode = devCode;
    }


    @Override
    public String getPath() {
        if (AppConfig.getInstance().isUpEnabled(Consts.LOGOUT)) {
            return TimeHttpURL.BASE_URL_UP + "user/logout";
        } else {
            return TimeHttpURL.BASE_URL + "user/logout";
        }
    }


    @Override
    public RequestBody post() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", AppConfig.getToken());
        parameters.put("userId", AppConfig.getUserId());
        parameters.put("devCode", devCode);
        parameters.put("gameId", SDKTool.getInstance().getMconfig().getmProductId());

        return new MultipartBody
                .Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(parameters))
                .build();
    }

}
