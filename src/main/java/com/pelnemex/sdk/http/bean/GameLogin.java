/*
 * Holds a game's login configuration: creation and update times, project and game identifiers, and
 * one int flag per login type. Every member is a plain getter or setter; no value is parsed or
 * validated here.
 */
package com.pelnemex.sdk.http.bean;

public class GameLogin {

    /**
     * The times are kept as strings and are never parsed in this class.
     */
    private String createTime;
    private String updateTime;
    private String projectId;
    /**
     * Every int field, including the per-login-type flags, reads 0 until it is set.
     */
    private int iosJwt;
    private int id;
    private int gameId;
    private int facebook;
    private int gameCenter;
    private int google;
    private int line;
    private int twitter;
    private int visitor;
    /**
     * Stored as an int like the other login-type flags, not as credential text.
     */
    private int password;
    private int noSense;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public int getIosJwt() {
        return iosJwt;
    }

    public void setIosJwt(int iosJwt) {
        this.iosJwt = iosJwt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getFacebook() {
        return facebook;
    }

    public void setFacebook(int facebook) {
        this.facebook = facebook;
    }

    public int getGameCenter() {
        return gameCenter;
    }

    public void setGameCenter(int gameCenter) {
        this.gameCenter = gameCenter;
    }

    public int getGoogle() {
        return google;
    }

    public void setGoogle(int google) {
        this.google = google;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public int getTwitter() {
        return twitter;
    }

    public void setTwitter(int twitter) {
        this.twitter = twitter;
    }

    public int getVisitor() {
        return visitor;
    }

    public void setVisitor(int visitor) {
        this.visitor = visitor;
    }

    public int getPassword() {
        return password;
    }

    public void setPassword(int password) {
        this.password = password;
    }

    public int getNoSense() {
        return noSense;
    }

    public void setNoSense(int noSense) {
        this.noSense = noSense;
    }
}
