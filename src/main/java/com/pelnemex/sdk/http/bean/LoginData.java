/*
 * Server login answer carrying the session token, the user's identity and account flags. The flags
 * come in different types: haveTradePwd and haveEmail are strings, while haveLoginPassword is an
 * int, so each must be compared in its own form. loginType and type are separate fields, and
 * heartBeatInterval is an int whose unit is not set here.
 */
package com.pelnemex.sdk.http.bean;

/**
 * A login answer: the session and the user's flags (y or n).
 */
public class LoginData {
    private String token;
    private String userId;
    private String userName;
    private int loginType;
    private String authCode;
    private int haveLoginPassword;
    private String haveTradePwd;
    private String haveEmail;
    private int heartBeatInterval;
    private int type;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getAuthCode() {
        return authCode;
    }

    public int getHaveLoginPassword() {
        return haveLoginPassword;
    }

    public String getHaveTradePwd() {
        return haveTradePwd;
    }

    public String getHaveEmail() {
        return haveEmail;
    }

    public int getHeartBeatInterval() {
        return heartBeatInterval;
    }

    public int getType() {
        return type;
    }
}
