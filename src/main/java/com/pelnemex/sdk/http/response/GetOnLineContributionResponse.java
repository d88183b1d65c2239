/*
 * Carries a reply whose data is a list of OnLineContributionConfigData entries; the list stays
 * null until setData is called.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.OnLineContributionConfigData;

import java.util.List;

public class GetOnLineContributionResponse extends TimeBasicResponse {
    private List<OnLineContributionConfigData> data;

    public List<OnLineContributionConfigData> getData() {
        return data;
    }

    public void setData(List<OnLineContributionConfigData> data) {
        this.data = data;
    }
}
