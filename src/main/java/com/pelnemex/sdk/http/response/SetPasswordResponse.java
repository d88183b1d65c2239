/*
 * Carries the reply to a set-password request: TimeBasicResponse fields plus one SetPasswordData
 * payload, null until set.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.SetPasswordData;

public class SetPasswordResponse extends TimeBasicResponse {

    private SetPasswordData data;

    public SetPasswordData getData() {
        return data;
    }

    public void setData(SetPasswordData data) {
        this.data = data;
    }
}
