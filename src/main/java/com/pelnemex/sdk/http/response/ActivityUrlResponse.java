/*
 * Carries the server reply for an activity URL request: the fields of TimeBasicResponse plus one
 * ActivityUrl payload in data.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.ActivityUrl;

public class ActivityUrlResponse extends TimeBasicResponse {
    private ActivityUrl data;

    public ActivityUrl getData() {
        return data;
    }

    public void setData(ActivityUrl data) {
        this.data = data;
    }
}
