/*
 * Builds the request for the icon activity URL. getPath always targets BASE_URL. post gathers the
 * session token, game id and project id into a map, passes it through getAESEncryptedString, and
 * sends the result as the single form part "i".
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

public class ActivityRequest extends AESEncryptRequestBuilder {
    @Override
    public String getPath() {
        return TimeHttpURL.BASE_URL + "game/activity/credit/getIconActivityUrl";
    }

    @Override
    public RequestBody post() {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppConfig.getToken());
        params.put("gameId", SDKTool.getInstance().getMconfig().getmProductId());
        params.put("projectId", SDKTool.getInstance().getMconfig().getmProjectId());

        return new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("i", getAESEncryptedString(params)).build();
    }
}
