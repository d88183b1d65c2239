package com.pelnemex.sdk.http.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parts of a Google Play purchase JSON that the pay confirmation carries.
 */
public class GooglePurchaseOrderInfo {
    private String orderId;
    private String productId;
    private String purchaseToken;
    private long purchaseTime;

    public GooglePurchaseOrderInfo(String purchaseData) throws JSONException {
        // Malformed purchase JSON throws; missing keys do not.
        JSONObject json = new JSONObject(purchaseData);
        // optString gives "" for a missing key, and optLong below gives 0.
        orderId = json.optString("orderId");
        productId = json.optString("productId");
        purchaseToken = json.optString("purchaseToken");
        purchaseTime = json.optLong("purchaseTime");
    }
}
