/*
 * Carries a product id reply: TimeBasicResponse fields plus a ChannelProductData payload, the same
 * payload type that MyCardPayResponse uses.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.data.ChannelProductData;

public class GetGoogleProductIdResponse extends TimeBasicResponse {
    private ChannelProductData data;

    public ChannelProductData getData() {
        return data;
    }

    public void setData(ChannelProductData dataBean) {
        this.data = dataBean;
    }
}
