package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.LoginData;

/**
 * Response envelope of the login, quick-login and bind requests.
 */
public class LoginResponse extends TimeBasicResponse {
    /**
     * May be null, so check isSuccess and null before reading it.
     */
    private LoginData data;

    public LoginData getData() {
        return data;
    }
}
