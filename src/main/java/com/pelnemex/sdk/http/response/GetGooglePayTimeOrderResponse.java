/*
 * Carries a payment order reply: TimeBasicResponse fields plus one TimeOrderData payload, stored
 * as given by the setter.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.data.TimeOrderData;

public class GetGooglePayTimeOrderResponse extends TimeBasicResponse {

    private TimeOrderData data;

    public TimeOrderData getData() {
        return data;
    }

    public void setData(TimeOrderData dataBean) {
        this.data = dataBean;
    }

}
