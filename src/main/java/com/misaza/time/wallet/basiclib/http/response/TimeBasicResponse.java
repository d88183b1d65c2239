package com.misaza.time.wallet.basiclib.http.response;

/**
 * Envelope of every server answer: a code, 200 on success, and a message.
 */
public class TimeBasicResponse {
    /**
     * Stays 0 when the answer carries no code, which isSuccess reads as a failure.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
