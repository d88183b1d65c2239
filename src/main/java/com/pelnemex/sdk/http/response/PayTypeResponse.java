/*
 * Carries the reply listing payment types: TimeBasicResponse fields plus one PaymentTypeState
 * payload, null until set.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.PaymentTypeState;

public class PayTypeResponse extends TimeBasicResponse {

    private PaymentTypeState data;

    public PaymentTypeState getData() {
        return data;
    }

    public void setData(PaymentTypeState data) {
        this.data = data;
    }

}
