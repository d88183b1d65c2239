/*
 * Adapts OkHttp's Callback to typed results. The body is deserialized into T on OkHttp's thread,
 * server messages are localized, and 401/402 session loss is handled there. The typed onSuccess or
 * onFailure is then posted to the main thread and skipped if the call was cancelled. Subclasses
 * implement the two abstract handlers and may override beforeResponse to adjust the result before
 * it is posted.
 */
package com.pelnemex.sdk.http;

import com.misaza.time.wallet.basiclib.R;
import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.JsonSerializer;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.init.SdkInitializer;
import com.pelnemex.sdk.mgr.GameCallBack;
import com.pelnemex.sdk.mgr.SDKTool;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 访问JSON的数据回调类.
 */
public abstract class JsonCallback<T> implements Callback {

    /**
     * Target type handed to JsonSerializer for every response this callback receives.
     */
    private final Class<T> mClazz;

    /**
     * Constructs a JsonCallback.<br/>
     * 构造函数，传入响应的数据类型.
     */
    public JsonCallback(Class<T> clazz) {
        mClazz = clazz;
    }

    /**
     * Get response-class.<br/>
     * 获取响应的数据类型.
     *
     * @return 响应的数据类型.
     */
    protected Class<T> getResponseClass() {
        return mClazz;
    }

    /**
     * On-response-pre.<br/>
     * 在响应之前的调整动作.
     *
     * @param response 响应的数据对象.
     */
    public void beforeResponse(T response) {
        // Nothing to do
    }

    /**
     * On-failure.<br/>
     * 失败时的响应动作.
     */
    public abstract void onFailure(Exception ex, Call call);

    /**
     * On-success.<br/>
     * 成功时的响应动作.
     */
    public abstract void onSuccess(T response, Response originalResponse, Call call);

    @Override
    public void onFailure(final Call call, final IOException e) {
        HttpHelper.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    onFailure(e, call);
                }
            }
        });
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        final T result;
        try {
            // HTTP 404 and 500 go straight to the failure path without reading the body. The
            // finally block still closes that body.
            if (null != response && (response.code() == 404 || response.code() == 500)) {
                Exception e404 = new Exception("404 or 500");
                this.handleException(e404, call);
                return;
            }

            result = JsonSerializer.getInstance().deserializeFrankly(response.body().charStream(), getResponseClass());
            // A null from the deserializer is turned into an exception so that it reaches the same
            // failure path as a parse error.
            if (result == null) {
                throw new NullPointerException("Json deserialize Frankly returned null");
            }
        } catch (Exception e) {
            this.handleException(e, call);
            return;
        } finally {
            // Runs on every path, including the early returns above. The body is therefore already
            // closed when onSuccess receives originalResponse, and it must not be read again.
            if (null != response && null != response.body()) {
                response.body().close();
            }
        }

        // Message mapping applies only to a 2xx response whose result is a TimeBasicResponse. For
        // example, code 10000 replaces msg with the PARAM_ERROR string. Code 10100 and any code
        // not listed keep the server's own msg.
        if (response.isSuccessful() && TimeBasicResponse.class.isInstance(result)) {
            TimeBasicResponse timeBasicResponse = (TimeBasicResponse) result;
            int codeNum = timeBasicResponse.getCode();
            String localizedMsg = null;
            if(codeNum != 10100){
                switch (codeNum){
                    case 200:
                        localizedMsg = SdkInitializer.getContext().getString(R.string.SUCCESS);
                        break;
                    case 101:
                        localizedMsg = SdkInitializer.getContext().getString(R.string.FAILED);
                        break;
                    case 10000:
                        localizedMsg = SdkInitializer.getContext().getString(R.string.PARAM_ERROR);
                        break;
                    case 110:
                        localizedMsg = SdkInitializer.getContext().getString(R.string.ACCESS_EXEC);
                        break;
                    case 10009:
                        localizedMsg = SdkInitializer.getContext().getString(R.string.NO_AUTHORITY);
                        break;
                }
                if(null != localizedMsg){
                    timeBasicResponse.setMsg(localizedMsg);
                }
            }

        }

        // Session loss is reported only when a game callback is registered. The logout
        // notification and SDKTool.logout(2) both run on the main thread, in that order.
        if (response.code() == 401 || response.code() == 402) {
            if (SDKTool.getInstance().getmGameCallBack() != null) {
                HttpHelper.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        SDKTool.getInstance().getmGameCallBack().callBack(GameCallBack.SDK_TYPE_LOGOUT, "");
                        SDKTool.getInstance().logout(2);
                    }
                });

            }

        }
        if (response.code() == 401) {
            ((TimeBasicResponse) result).setMsg(SdkInitializer.getContext().getString(R.string.login_offline));
        } else if (response.code() == 402) {
            ((TimeBasicResponse) result).setMsg(SdkInitializer.getContext().getString(R.string.login_expired));
            // On 402 the stored login data is cleared and then the cleared state is persisted, so
            // the expired session does not survive a restart.
            AppConfig.getInstance().getLoginData().clear();
            BasiclibPreference.getInstance().saveLoginData(AppConfig.getInstance().getLoginData());
        }

        // Runs on OkHttp's thread after all message rewriting, so an override sees the final
        // message before onSuccess is posted.
        beforeResponse(result);
        HttpHelper.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    onSuccess(result, response, call);
                }
            }
        });


    }

    /**
     * Shares the main-thread posting and cancel check with the IOException path, so parse errors
     * and 404/500 reach the same typed onFailure.
     */
    private void handleException(final Exception ex, final Call call) {
        HttpHelper.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    onFailure(ex, call);
                }
            }
        });

    }

    /**
     * Returns the request URL of the response, or null when the response is null.
     */
    private String getUrl(Response response) {
        String url = null;
        if (null != response) {
            url = response.request().url().toString();
        }
        return url;
    }
}
