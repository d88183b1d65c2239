/*
 * Holds one user's login record: the login method, a third-party token, game id and account, a
 * password flag, and the uid, username and token. The five-argument constructor and setParams fill
 * only the login-method fields and leave uid, username and token as they were. set and clear
 * overwrite every field except mHasLogin, so copying or resetting a record never changes whether
 * it counts as logged in.
 */
package com.misaza.time.wallet.basiclib.data;

public class LoginData {
    // 记录用户使用了什么登录方式
    private int loginType;

    // 第三方登录的token
    private String thirdToken;
    // 游戏id
    private String gameId;
    // 游戏账号
    private String gameAccount;

    // 记录uid
    private String mUid;
    // 记录username
    private String mUsername;
    // 记录token
    private String mUserToken;

    // 记录，当前是否已经是登录状态（不参与序列化）
    private transient boolean mHasLogin;
    //记录是否设置登录密码
    private int haveLoginPassword;

    public LoginData() {

    }

    public LoginData(int loginType, String thirdToken, String gameId, String gameAccount,int hasPassword) {
        this.loginType = loginType;
        this.thirdToken = thirdToken;
        this.gameId = gameId;
        this.gameAccount = gameAccount;
        this.haveLoginPassword=hasPassword;
    }

    /**
     * Resets to defaults that are mostly non-null: strings become empty, gameId becomes "6" rather
     * than empty, and the two ints become 0. mHasLogin is left untouched, so call
     * setHasLogin(false) separately to mark a logout.
     */
    public void clear() {
        loginType = 0;
        thirdToken = "";
        gameId = "6";
        gameAccount = "";
        mUid = "";
        mUsername = "";
        mUserToken = "";
        haveLoginPassword=0;
    }

    public String getGameAccount() {
        return gameAccount;
    }

    public String getGameId() {
        return gameId;
    }

    public int getHaveLoginPassword() {
        return haveLoginPassword;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public String getUid() {
        return mUid;
    }

    public String getUserToken() {
        return mUserToken;
    }

    public String getUsername() {
        return mUsername;
    }

    public boolean hasLogin() {
        return mHasLogin;
    }

    /**
     * A null source falls back to clear(), so set(null) gives a reset record rather than an
     * exception. Otherwise every field except mHasLogin is copied. The String references are
     * shared, which is harmless because strings are immutable.
     */
    public void set(LoginData data) {
        if (data == null) {
            clear();
        } else {
            loginType = data.loginType;
            thirdToken = data.thirdToken;
            gameId = data.gameId;
            gameAccount = data.gameAccount;
            mUid = data.mUid;
            mUsername = data.mUsername;
            mUserToken = data.mUserToken;
            haveLoginPassword=data.haveLoginPassword;
        }
    }

    public void setGameAccount(String gameAccount) {
        this.gameAccount = gameAccount;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setHasLogin(boolean isLogin) {
        mHasLogin = isLogin;
    }

    public void setHaveLoginPassword(int ifHave) {
        this.haveLoginPassword = ifHave;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Same assignments as the five-argument constructor, for reusing an existing instance. The
     * uid, username and token keep their previous values, so clear or set them separately when
     * switching accounts.
     */
    public void setParams(int loginType, String thirdToken, String gameId, String gameAccount,int hasPassword) {
        this.loginType = loginType;
        this.thirdToken = thirdToken;
        this.gameId = gameId;
        this.gameAccount = gameAccount;
        this.haveLoginPassword=hasPassword;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public void setUserToken(String token) {
        mUserToken = token;
    }

    public void setUsername(String username) {
        mUsername = username;
    }
}
