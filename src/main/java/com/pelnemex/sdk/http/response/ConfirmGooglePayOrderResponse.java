/*
 * Carries the reply that confirms a payment order: TimeBasicResponse fields plus one
 * ConfirmGameOrderInfo payload, null until set.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.ConfirmGameOrderInfo;

public class ConfirmGooglePayOrderResponse extends TimeBasicResponse {

	private ConfirmGameOrderInfo data;

	public ConfirmGameOrderInfo getData() {
		return data;
	}

	public void setData(ConfirmGameOrderInfo data) {
		this.data = data;
	}
}
