/*
 * Carries a reply whose data is a list of AwardNotification entries, added to the fields that
 * TimeBasicResponse already holds.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.AwardNotification;

import java.util.List;

public class AwardNotifyResponse extends TimeBasicResponse {
    private List<AwardNotification> data;

    public List<AwardNotification> getData() {
        return data;
    }

    public void setData(List<AwardNotification> data) {
        this.data = data;
    }
}
