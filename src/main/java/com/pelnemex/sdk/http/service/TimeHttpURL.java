/*
 * Holds the server hosts for debug and release mode and the relative request paths. The mutable
 * static host fields start on the debug values and change only when initTimeHttpURL runs, which
 * SDKConfig.setDebugMode calls; anything that reads them before that gets the debug hosts.
 */
package com.pelnemex.sdk.http.service;

public class TimeHttpURL {

    public static final String API_DEV_HOST = "https://dev.gateway.example:8356/";

    public static final String API_RELEASE_HOST = "https://release.gateway.example:35876/";

    public static final String API_DEV_HOST_TRACK = "http://203.0.113.20:8296/";
    public static final String API_RELEASE_HOST_TRACK = "https://release.gateway.example:32777/";

    public static final String API_DEV_HOST_UP = "https://cdn.gateway.example:443/";
    public static final String API_RELEASE_HOST_UP = "https://cdn.gateway.example:443/";


    public static final String API_DEV_HOST_H5 = "http://203.0.113.10:8022/";
    public static final String API_RELEASE_HOST_H5 = "https://release.gateway.example:33629";

    /**
     * Picks each host by the flag. BASE_URL is reassigned here as well because it copied the value
     * of CRREDIT_URL when the class loaded and does not follow later changes to it.
     */
    public static void initTimeHttpURL(boolean isDebugMode) {
        CRREDIT_URL = isDebugMode ? API_DEV_HOST : API_RELEASE_HOST;
        BASE_URL = CRREDIT_URL;
        TRACK_URL = isDebugMode ? API_DEV_HOST_TRACK : API_RELEASE_HOST_TRACK;
        // Both modes give the same value for this host, so the flag has no effect on it.
        BASE_URL_UP = isDebugMode ? API_DEV_HOST_UP : API_RELEASE_HOST_UP;
        H5_URL = isDebugMode ? API_DEV_HOST_H5 : API_RELEASE_HOST_H5;
    }

    public static String CRREDIT_URL = API_DEV_HOST;
    /**
     * Sees CRREDIT_URL already set, since static fields are initialised in the order they are
     * written.
     */
    public static String BASE_URL = CRREDIT_URL;

    public static String TRACK_URL = API_DEV_HOST_TRACK;
    public static String BASE_URL_UP = API_DEV_HOST_UP;
    //H5页面
    public static String H5_URL = API_DEV_HOST_H5;

    /**
     * Relative request paths with no leading slash; the API hosts above end in one.
     */
    public static final String USER_LOGIN = "user/login";
    public static final String QUICK_USER_LOGIN = "user/quickLogin";
    public static final String SET_USER_PASSWORD = "user/setUserPassword";
    public static final String UpdateEmail = "user/updateUserEmail";

    public static final String ACTIVITY_URL = "game/activity/credit/getIconActivityUrl";

    public static final String PUSHTRACKING = "pushTracking";

    public static final String PUSH_DATA = "strategy/pushData";
    public static final String GET_GAME_CONFIG = "config/getGameConfig";


    public static final String GET_CHANNEL_CONFIG = "config/getGameChannel";


    public static final String GET_PAY_TYPE = "pay/getPayTypeByGameIdAndProjectId";
    public static final String GET_PAY_INFO = "pay/getMyCardPayInfo";

    public static final String GOOGLE_CREATE_PAY_ORDER = "pay/createPayOrder";
    public static final String GOOGLE_PAY_ORDER_CONFIRM = "pay/savePayResult";


    public static final String LOGOUT = "user/logout";
    public static final String OBTAINPAYPRRODUCT = "pay/getPayProduct";
}
