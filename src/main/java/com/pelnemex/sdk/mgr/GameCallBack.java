/*
 * Defines the single callback through which the SDK reports events to the game, with the int codes
 * that say which event a result string belongs to.
 */
package com.pelnemex.sdk.mgr;

public interface GameCallBack {
    /**
     * 账号登陆
     */
    int SDK_TYPE_LOGIN = 0;
    /**
     * 退出账号
     */
    int SDK_TYPE_LOGOUT = 1;
    /**
     * 支付
     */
    int SDK_TYPE_PAY = 2;
    /**
     * 初始化
     */
    int SDK_TYPE_INIT =3;
    /**
     * 退出游戏界面
     */
    int SDK_TYPE_EXIT_GAME = 4;
    /**
     * 取消退出游戏
     */
    int SDK_TYPE_CANCEL_EXIT_GAME = 5;
    /**
     *  取消支付
     */
    int SDK_TYPE_CANCEL_PAY = 6;

    /**
     *  取消登陆
     */
    int SDK_TYPE_CANCEL_LOGIN = 7;

    /**
     * 账号绑定
     */
    int SDK_TYPE_BIND =8;

    /**
     * 登陆出错或者失败
     */
    int SDK_TYPE_LOGIN_ERROR =9;

    /**
     * 初始化完成
     */
    int SDK_TYPE_INIT_COMPLETED =10;

    /**
     *  登陆前，绑定开关出错
     */
    int SDK_TYPE_BIND_ERROR = 11;

    /**
     * 渠道登陆请求完成
     */
    int SDK_TYPE_CHANNEL_COMPLETED =12;



    /**
     * code is one of the SDK_TYPE constants above; SessionController passes SDK_TYPE_LOGIN with
     * AppConfig's login result after a successful login.
     */
    void callBack(int code, String result);
}
