/*
 * Mutable holder for one login session's identity and key data. The initializer gives every string
 * field "" and loggedIn false, so an unset string reads as empty rather than null; enabled keeps
 * Java's default false. Only userId and sessionKey can be read back through this class; the other
 * fields have setters only.
 */
package com.pelnemex.sdk.data;

/**
 * 会话信息对象类.
 */
public class SessionInfo {
    private boolean loggedIn;
    private String account;
    private String userId;
    private String nickname;
    private String sessionKey;
    private String phone;
    private String email;
    private String avatar;
    private boolean enabled;

    {
        // The instance initializer runs before any constructor body. A setter called with null
        // still replaces these "" defaults with null.
        loggedIn = false;
        account = "";
        userId = "";
        nickname = "";
        sessionKey = "";
        phone = "";
        email = "";
        avatar = "";
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
