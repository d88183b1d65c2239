package com.pelnemex.sdk.http.bean;

/**
 * Result of a pay confirmation; 1 is accepted.
 */
public class ConfirmGameOrderInfo {
    /**
     * Defaults to 0 when absent, which is not accepted.
     */
    private int result;

    public int getResult() {
        return result;
    }
}
