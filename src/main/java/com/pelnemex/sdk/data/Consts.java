package com.pelnemex.sdk.data;

/**
 * Shared values: the device locale, the game account, the default ids, and the endpoint keys
 * that the game config may send to the UP host.
 */
public class Consts {
    /**
     * Not set here; null until something assigns them.
     */
    public static String language;
    public static String country;
    public static String gameAccount;

    /**
     * Start empty rather than null.
     */
    public static String projectId = "";
    public static String productId = "";

    /**
     * These must match the game config's UP paths exactly, since isUpEnabled compares whole
     * strings.
     */
    public static final String LOGIN_UP = "user/login";
    public static final String QUICK_LOGIN_UP = "user/quickLogin";
    public static final String LOGOUT = "user/logout";
    public static final String GET_PAY_TYPE = "pay/getPayTypeByGameIdAndProjectId";
    public static final String GET_PAY_INFO = "pay/getMyCardPayInfo";
    public static final String GET_PAY_PRODUCT_UP = "pay/getPayProduct";
    public static final String CREATE_PAY_ORDER_UP = "pay/createPayOrder";
    public static final String SAVE_PAY_RESULT = "pay/savePayResult";
}
