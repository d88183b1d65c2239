/*
 * Carries a reply whose data is a list of RechargeContributionConfigData entries, added to
 * TimeBasicResponse; the list is null until setData runs.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.RechargeContributionConfigData;

import java.util.List;

public class GetRechargeContributionResponse extends TimeBasicResponse {
    private List<RechargeContributionConfigData> data;

    public List<RechargeContributionConfigData> getData() {
        return data;
    }

    public void setData(List<RechargeContributionConfigData> data) {
        this.data = data;
    }
}
