/*
 * Requests the game's channel configuration, using BASE_URL in debug mode and BASE_URL_UP
 * otherwise. It posts game, project, country, language and source identifiers as plain form parts,
 * and sends version only when it is non-empty.
 */
package com.pelnemex.sdk.http.request;

import android.text.TextUtils;

import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.http.service.TimeHttpURL;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.util.Logger;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GetGameChannelRequest extends AESEncryptRequestBuilder {
    private boolean isDebugMode;

    private String source = "Android";
    private String version;

    public GetGameChannelRequest(String version, boolean isDebugMode) {
        this.isDebugMode = isDebugMode;
        this.version = version;
    }

    @Override
    public String getPath() {
        // The host choice is fixed by the constructor flag rather than read from AppConfig.
        // GetGameConfigRequest, by contrast, asks isUpEnabled on every call.
        if (isDebugMode) {
            Logger.error("GetGameChannelRequest", "path is " + TimeHttpURL.BASE_URL + "config/getGameConfig");
            return TimeHttpURL.BASE_URL + "config/getGameChannel";
        } else {
            Logger.error("GetGameChannelRequest", "path is " + TimeHttpURL.BASE_URL_UP + "config/getGameConfig");
            return TimeHttpURL.BASE_URL_UP + "config/getGameChannel";
        }
    }

    @Override
    public RequestBody post() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("gameId", SDKTool.getInstance().getMconfig().getmProductId());
        builder.addFormDataPart("projectId", SDKTool.getInstance().getMconfig().getmProjectId());
        // Country and language come from static fields in Consts, so they take whatever values are
        // set there when post runs.
        builder.addFormDataPart("countryCode", Consts.country);
        builder.addFormDataPart("lang", Consts.language);
        builder.addFormDataPart("source", source);

        // TextUtils.isEmpty covers both null and "", and either one omits the version part
        // entirely.
        if (!TextUtils.isEmpty(version)) {
            builder.addFormDataPart("version", version);
        }

        return builder.build();
    }
}
