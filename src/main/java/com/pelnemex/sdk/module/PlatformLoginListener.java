package com.pelnemex.sdk.module;

import androidx.annotation.NonNull;

/**
 * Each login attempt should end in exactly one of cancel, success or error.
 */
public interface PlatformLoginListener {

    /**
     * 用户取消登录
     */
    void loginCancel();

    /**
     * 上报登录统计事件
     *
     */
    void statisticsLoginEvent(String page);


    /**
     * 登录成功
     *
     * @param token 获取到的平台 token
     * @param tokenData 获取到的平台 token 数据
     */
    void loginSuccess(@NonNull String token, @NonNull String tokenData);

    /**
     * 登录失败
     *
     * @param error   错误
     * @param message 错误信息
     */
    void loginError(@NonNull Throwable error, @NonNull String message);
}
