/*
 * Builds a login call that also asks the server to bind a third-party account. Its fields go out
 * as plain multipart form parts rather than through the "i" part that getAESEncryptedString
 * produces elsewhere. AppConfig's LOGIN_UP switch chooses the host on each call. The body varies
 * only in whether bindType needs an access token secret.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.http.service.TimeHttpURL;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.module.PlatformConfig;
import com.pelnemex.sdk.util.NumberUtils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BindRequest extends AESEncryptRequestBuilder {
    private int bindType;
    private String devCode;
    private String gameId;
    private String secret;
    private String thirdToken;
    private String accessTokenSecret;

    public BindRequest(int bindType, String gameId, String secret, String thirdToken, String devCode, String accessTokenSecret) {
        this.bindType = bindType;
        this.gameId = gameId;
        this.secret = secret;
        this.thirdToken = thirdToken;
        this.devCode = devCode;
        this.accessTokenSecret = accessTokenSecret;
    }

    @Override
    public String getPath() {
        // The switch is read each time getPath runs, not at construction, so a change in AppConfig
        // affects requests already built.
        if (AppConfig.getInstance().isUpEnabled(Consts.LOGIN_UP)) {
            return TimeHttpURL.BASE_URL_UP + "user/login";
        } else {
            return TimeHttpURL.CRREDIT_URL + "user/login";
        }
    }

    @Override
    public RequestBody post() {

        // NumberUtils.intToString turns bindType into the loginType value, and needBinding is sent
        // as "1" on every call.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("loginType", NumberUtils.intToString(bindType))
                .addFormDataPart("gameId", gameId)
                .addFormDataPart("secret", secret)
                .addFormDataPart("thirdToken", thirdToken)
                .addFormDataPart("projectId", SDKTool.getInstance().getMconfig().getmProjectId())
                .addFormDataPart("devCode", devCode)
                .addFormDataPart("needBinding", "1");

        // Only the Twitter and Line login types add accessTokenSecret. For every other type, the
        // constructor's value is never sent.
        if (bindType == PlatformConfig.TWITTER_LOGIN_TYPE || bindType == PlatformConfig.LINE_LOGIN_TYPE) {
            builder.addFormDataPart("accessTokenSecret", accessTokenSecret);
        }

        return builder.build();
    }
}
