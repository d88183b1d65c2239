/*
 * Sets the current user's password through user/setUserPassword on BASE_URL. The token, userId and
 * encoded password are sent together as the single form field i.
 */
package com.pelnemex.sdk.http.request;

import android.util.Base64;

import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.http.service.TimeHttpURL;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SetPasswordRequest extends AESEncryptRequestBuilder{

    private String password;

    public SetPasswordRequest(String password) {
        this.password = password;
    }

    @Override
    public String getPath() {
        return TimeHttpURL.BASE_URL + "user/setUserPassword";
    }


    @Override
    public RequestBody post() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", AppConfig.getToken());
        parameters.put("userId", AppConfig.getUserId());
        // Uses the same encoding as account login: Base64.DEFAULT adds a trailing newline that
        // trim strips, so "abc" is sent as "YWJj". A null password throws here.
        parameters.put("password", new String(Base64.encode(password.getBytes(), Base64.DEFAULT)).trim());

        return new MultipartBody
                .Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(parameters))
                .build();
    }
}
