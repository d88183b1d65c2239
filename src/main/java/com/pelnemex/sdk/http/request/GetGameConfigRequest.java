/*
 * Fetches the game configuration using the same form fields as the channel request: game and
 * project ids from SDKTool's config, country and language from Consts, a fixed "Android" source
 * and an optional version. AppConfig chooses the host on every getPath call.
 */
package com.pelnemex.sdk.http.request;

import android.text.TextUtils;

import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.http.service.TimeHttpURL;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.util.Logger;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GetGameConfigRequest extends AESEncryptRequestBuilder{
    private String source = "Android";
    private String version;

    public GetGameConfigRequest(String version) {
        this.version = version;
    }

    @Override
    public String getPath() {
        // The switch key is the endpoint path string itself rather than a Consts constant, so it
        // must match the key AppConfig uses for this endpoint.
        if(AppConfig.getInstance().isUpEnabled("config/getGameConfig")) {
            Logger.error("httpRequest","path is " + TimeHttpURL.BASE_URL_UP + "config/getGameConfig");
            return TimeHttpURL.BASE_URL_UP + "config/getGameConfig";
        } else {
            Logger.error("httpRequest","path is " + TimeHttpURL.BASE_URL + "config/getGameConfig");
            return TimeHttpURL.BASE_URL + "config/getGameConfig";
        }
    }

    @Override
    public RequestBody post() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("gameId", SDKTool.getInstance().getMconfig().getmProductId());
        builder.addFormDataPart("projectId", SDKTool.getInstance().getMconfig().getmProjectId());
        builder.addFormDataPart("countryCode", Consts.country);
        builder.addFormDataPart("lang", Consts.language);
        builder.addFormDataPart("source", source);

        // A null or empty version leaves the part out.
        if (!TextUtils.isEmpty(version))
            builder.addFormDataPart("version", version);

        return builder.build();
    }
}
