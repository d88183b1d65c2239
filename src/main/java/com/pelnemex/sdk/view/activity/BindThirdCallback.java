/*
 * Callback that receives the result of binding a third-party account, as a status code plus a
 * message.
 */
package com.pelnemex.sdk.view.activity;

public interface BindThirdCallback {
    void onBindResult(int code, String message);
}
