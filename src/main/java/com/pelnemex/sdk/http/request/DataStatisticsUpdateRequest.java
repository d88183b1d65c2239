/*
 * Sends a tracking payload to the pushTracking endpoint under TRACK_URL as plain multipart fields.
 * The caller's JSON travels with user, game and device identifiers and with fixed source and
 * data-version strings.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.DeviceIdManager;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.http.service.TimeHttpURL;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DataStatisticsUpdateRequest extends AESEncryptRequestBuilder {
    private String source = "Android";
    private String osVersion;
    private String dataVersion = "1.0.0";
    private String appVersion;
    private String json;

    public DataStatisticsUpdateRequest(int versionCode, String osVersion, String json) {
        // versionCode is stored as its decimal text, so 42 is sent as "42".
        this.appVersion = String.valueOf(versionCode);
        this.osVersion = osVersion;
        this.json = json;
    }

    @Override
    public String getPath() {
        return TimeHttpURL.TRACK_URL + "pushTracking";
    }

    @Override
    public RequestBody post() {
        // The user code, game id and device id are fetched when the body is built, not in the
        // constructor, so they reflect the state at send time.
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userCode", AppConfig.getUserCode())
                .addFormDataPart("gameId", AppConfig.getGameId())
                .addFormDataPart("devCode", DeviceIdManager.getDeviceId())
                .addFormDataPart("source", source)
                .addFormDataPart("appVersion", appVersion)
                .addFormDataPart("osVersion", osVersion)
                .addFormDataPart("dataVersion", dataVersion)
                .addFormDataPart("json", json)
                .build();
    }
}
