/*
 * Carries a reply holding a GetCdnUrlResponseData payload in data, alongside the fields inherited
 * from TimeBasicResponse.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.GetCdnUrlResponseData;

public class GetCdnUrlResponse extends TimeBasicResponse {
    private GetCdnUrlResponseData data;

    public GetCdnUrlResponseData getData() {
        return data;
    }

    public void setData(GetCdnUrlResponseData data) {
        this.data = data;
    }
}
