/*
 * Builds the login report sent to user/login and chooses its fields by login type. getPath uses
 * BASE_URL_UP when the LOGIN_UP switch is on and CRREDIT_URL otherwise. post sends each value as
 * its own plain multipart form field rather than one combined field, with needBinding fixed at
 * "0".
 */
package com.pelnemex.sdk.http.request;

import android.util.Base64;

import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.http.service.TimeHttpURL;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.module.PlatformConfig;
import com.pelnemex.sdk.util.NumberUtils;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * describe:登录时 调用此接口数据上报
 */

public class LoginRequest extends AESEncryptRequestBuilder {
    private int loginType;
    private String thirdToken;
    private String gameId;
    private String secret;
    private String devCode;
    private String accessTokenSecret;
    private String timeId;//time名字
    private String password;

    public LoginRequest(int loginType, String thirdToken, String gameId, String secret, String devCode, String accessTokenSecret, String timeId, String password) {
        this.loginType = loginType;
        this.thirdToken = thirdToken;
        this.devCode = devCode;
        this.gameId = gameId;
        this.secret = secret;
        this.accessTokenSecret = accessTokenSecret;
        this.timeId = timeId;
        this.password = password;
    }

    @Override
    public String getPath() {
        if (AppConfig.getInstance().isUpEnabled(Consts.LOGIN_UP)) {
            return TimeHttpURL.BASE_URL_UP + "user/login";
        } else {
            return TimeHttpURL.CRREDIT_URL + "user/login";
        }
    }

    @Override
    public void last(Request.Builder builder) {
        // Adds nothing to the inherited last.
        super.last(builder);
    }

    @Override
    public RequestBody post() {
        MultipartBody.Builder requestBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("loginType", NumberUtils.intToString(loginType))
                .addFormDataPart("gameId", gameId)
                .addFormDataPart("secret", secret)
                .addFormDataPart("projectId", SDKTool.getInstance().getMconfig().getmProjectId())
                .addFormDataPart("devCode", devCode)
                .addFormDataPart("needBinding", "0");
        // thirdToken is added for every type other than visitor and account. Twitter and Line also
        // send accessTokenSecret, and account login sends timeId and password instead. A visitor
        // login therefore carries only the six base fields.
        if (loginType != PlatformConfig.VISITOR_LOGIN_TYPE &&
                loginType != PlatformConfig.ACCOUNT_LOGIN_TYPE) {
            requestBuilder.addFormDataPart("thirdToken", thirdToken);
        }
        if (loginType == PlatformConfig.TWITTER_LOGIN_TYPE ||
                loginType == PlatformConfig.LINE_LOGIN_TYPE) {
            requestBuilder.addFormDataPart("accessTokenSecret", accessTokenSecret);
        }
        if (loginType == PlatformConfig.ACCOUNT_LOGIN_TYPE) {
            requestBuilder.addFormDataPart("timeId", timeId);
            // Base64.DEFAULT appends a newline, which trim removes, so "abc" is sent as "YWJj".
            // Line breaks that the encoder inserts for inputs longer than 57 bytes are inside the
            // string and stay. A null password throws here.
            requestBuilder.addFormDataPart("password", new String(Base64.encode(password.getBytes(), Base64.DEFAULT)).trim());
        }

        return requestBuilder.build();
    }
}
