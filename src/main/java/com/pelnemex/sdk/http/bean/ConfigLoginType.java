/*
 * Per-method login switches from the game config; a new instance has all six at 0, and
 * AppConfig.getLoginConfig hands out exactly such an instance as its all-off default.
 */
package com.pelnemex.sdk.http.bean;

/**
 * Which login types the game offers; 1 is on.
 */
public class ConfigLoginType {
    private int facebook;
    private int google;
    private int visitor;
    private int twitter;
    private int line;
    private int password;

    public int getFacebook() {
        return facebook;
    }

    public int getGoogle() {
        return google;
    }

    public int getVisitor() {
        return visitor;
    }

    public int getTwitter() {
        return twitter;
    }

    public int getLine() {
        return line;
    }

    public int getPassword() {
        return password;
    }
}
