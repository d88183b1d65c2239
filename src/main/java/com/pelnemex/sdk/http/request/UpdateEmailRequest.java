/*
 * Sends a new email for the current user to user/updateUserEmail on BASE_URL. post combines that
 * email with the token, game id and user id from AppConfig into one map and sends it as the single
 * form field i.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.http.service.TimeHttpURL;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UpdateEmailRequest extends AESEncryptRequestBuilder{

    private String email;

    public UpdateEmailRequest(String email) {
        this.email = email;
    }

    @Override
    public String getPath() {
        return TimeHttpURL.BASE_URL + "user/updateUserEmail";
    }


    @Override
    public void last(Request.Builder builder) {
        // Adds nothing to the inherited last, so the request is prepared the same way as one
        // without this override.
        super.last(builder);
    }

    @Override
    public RequestBody post() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", AppConfig.getToken());
        parameters.put("email", email);
        parameters.put("gameId", AppConfig.getGameId());
        parameters.put("userId", AppConfig.getUserId());

        return new MultipartBody
                .Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(parameters))
                .build();
    }
}
