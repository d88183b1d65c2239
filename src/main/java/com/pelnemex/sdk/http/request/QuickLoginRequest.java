/*
 * Builds the quick-login request to user/quickLogin, on BASE_URL_UP when the QUICK_LOGIN_UP switch
 * is on and on CRREDIT_URL otherwise. All four values come from the caller at construction and go
 * out as separate plain form fields.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.http.service.TimeHttpURL;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * describe:快捷登录接口
 */

public class QuickLoginRequest extends AESEncryptRequestBuilder {


    /**
     * The token is supplied by the caller, not read from AppConfig.getToken as the other
     * token-sending requests here do.
     */
    private String token;
    private String secret;
    private String gameId;
    private String devCode;

    public QuickLoginRequest(String token, String secret, String gameId, String devCode) {
        this.token = token;
        this.secret = secret;
        this.gameId = gameId;
        this.devCode = devCode;
    }


    @Override
    public String getPath() {
        if (AppConfig.getInstance().isUpEnabled(Consts.QUICK_LOGIN_UP)) {
            return TimeHttpURL.BASE_URL_UP + "user/quickLogin";
        } else {
            return TimeHttpURL.CRREDIT_URL + "user/quickLogin";
        }
    }

    @Override
    public void last(Request.Builder builder) {
        // Changes nothing in the inherited last.
        super.last(builder);
    }

    @Override
    public RequestBody post() {
        // Nothing is gathered into a map, so the order of these calls is the order of the parts in
        // the body.
        return new MultipartBody
                .Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("secret", secret)
                .addFormDataPart("gameId", gameId)
                .addFormDataPart("devCode", devCode)
                .build();
    }




}
