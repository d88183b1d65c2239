package com.pelnemex.sdk.data;

/**
 * Payload of a created pay order.
 */
public class TimeOrderData {
    private String timeOrderId;
    /**
     * Filled by the JSON parser; fields missing from the answer stay null.
     */
    private String authCode;

    public String getTimeOrderId() {
        return timeOrderId;
    }

    public String getAuthCode() {
        return authCode;
    }
}
