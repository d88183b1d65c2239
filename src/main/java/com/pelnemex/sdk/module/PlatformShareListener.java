package com.pelnemex.sdk.module;

import androidx.annotation.NonNull;

/**
 * Each share attempt should end in exactly one of cancel, success or error.
 */
public interface PlatformShareListener {

    /**
     * 用户取消分享
     */
    void shareCancel();

    /**
     * 分享成功
     */
    void shareSuccess();

    /**
     * 分享错误
     *
     * @param error   错误
     * @param message 错误信息
     */
    void shareError(@NonNull Throwable error, @NonNull String message);
}
