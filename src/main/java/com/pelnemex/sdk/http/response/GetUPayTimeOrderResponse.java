/*
 * Carries a payment order reply: the fields of TimeBasicResponse plus one UPayTimeOrderData
 * payload, null until set.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.data.UPayTimeOrderData;

public class GetUPayTimeOrderResponse extends TimeBasicResponse {
    private UPayTimeOrderData data;

    public UPayTimeOrderData getData() {
        return data;
    }

    public void setData(UPayTimeOrderData data) {
        this.data = data;
    }
}
