/*
 * Logs in with a previously issued token, with a cancel path and a minimum wait before success is
 * reported. login sends the quick-login request and keeps its Call so cancelLogin can abort it;
 * the mCancelled flag makes callbacks that arrive after a cancel do nothing. On success the user
 * data is written to AppConfig and persisted, and onLoginSuccess is held back until request time
 * plus delay reaches DELAY_TIME_MILLIS. Failures clear the in-memory login data and report onFail.
 * getActivityUrl stores an activity link and then calls onDone on the listeners.
 */
package com.pelnemex.sdk.model;

import android.os.Handler;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.DeviceIdManager;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.LoginCallback;
import com.pelnemex.sdk.callback.ShareCallback;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.ActivityRequest;
import com.pelnemex.sdk.http.request.QuickLoginRequest;
import com.pelnemex.sdk.http.response.ActivityUrlResponse;
import com.pelnemex.sdk.http.response.LoginResponse;
import com.pelnemex.sdk.init.SdkInitializer;
import com.pelnemex.sdk.module.PlatformConfig;

import okhttp3.Call;
import okhttp3.Response;

public class QuickLoginModel extends BaseModel<LoginCallback.LoginListeners.LoginDoneListener>
        implements LoginCallback.LoginListeners {

    /**
     * The request currently in flight, or null when none is pending; cancelLogin uses it to abort.
     */
    private Call quickCall;
    /**
     * Set by cancelLogin and checked first in both callbacks, so a cancelled attempt never reaches
     * the listeners.
     */
    private boolean mCancelled;

    // 登录成功回调的最短延迟（含请求耗时）
    private static final long DELAY_TIME_MILLIS = 2000;

    public void login(String token, String secret,String gameId) {
        QuickLoginRequest request = new QuickLoginRequest(token, secret, gameId, DeviceIdManager.getDeviceId());



        // The Call is stored before it is enqueued, so cancelLogin can abort it at any point after
        // this line.
        quickCall = HttpHelper.getInstance().newCall(request);
        quickCall.enqueue(new JsonCallback<LoginResponse>(LoginResponse.class) {
            @Override
            public void onSuccess(LoginResponse rest, Response response, Call call) {

                // Cleared first so that a later cancelLogin does not try to cancel a call that has
                // already finished.
                quickCall = null;

                if (mCancelled) {
                    return;
                }

                // A null parsed response notifies nobody.
                if (rest != null) {
                    if (rest.isSuccess()) {
                        // timeCost is the OkHttp receive time minus the send time; for example 600
                        // ms leaves a further 1400 ms of delay.
                        handleResponseSuccess(rest, response.receivedResponseAtMillis() - response.sentRequestAtMillis());
                    } else {
                        handleResponseFail(rest.getCode(), rest.getMsg());
                    }
                }

            }

            @Override
            public void onFailure(Exception e, Call call) {

                quickCall = null;

                if (mCancelled) {
                    return;
                }

                handleResponseFail(e);
            }

        });

        // Resetting the flag after enqueue clears a cancel left over from an earlier attempt, so
        // this attempt's callbacks are delivered.
        mCancelled = false;
    }

    /**
     * Clears and persists empty login data before aborting the call, so the stored session is
     * dropped even if the request has already completed.
     */
    public void cancelLogin() {
        AppConfig.getInstance().getLoginData().clear();
        BasiclibPreference.getInstance().saveLoginData(AppConfig.getInstance().getLoginData());
        if (quickCall != null) {
            quickCall.cancel();
        }
        mCancelled = true;
    }

    private void handleResponseSuccess(LoginResponse result, long timeCost) {

        // A successful response without data returns silently, and no listener is notified.
        if (result.getData() == null) {
            return;
        }

        String token = result.getData().getToken();
        String uid = result.getData().getUserId();
        String username = result.getData().getUserName();
        int loginType = result.getData().getLoginType();
        String authCode = result.getData().getAuthCode();
        int havePsd = result.getData().getHaveLoginPassword();

        // A visitor login that already has a login password is stored as ACCOUNT_LOGIN_TYPE;
        // otherwise the server's type is kept.
        if (loginType==PlatformConfig.VISITOR_LOGIN_TYPE && havePsd ==1){
            AppConfig.getInstance().getLoginData().setLoginType(PlatformConfig.ACCOUNT_LOGIN_TYPE);
        }else{
            AppConfig.getInstance().getLoginData().setLoginType(loginType);
        }
        AppConfig.getInstance().getLoginData().setHasLogin(true);
        AppConfig.getInstance().getLoginData().setUid(uid);
        AppConfig.getInstance().getLoginData().setUsername(username);
        AppConfig.getInstance().getUserCache().saveUserId(uid);
        AppConfig.getInstance().getLoginData().setUserToken(token);
        AppConfig.getInstance().getLoginData().setHaveLoginPassword(havePsd);
        AppConfig.setHasTradePwd(result.getData().getHaveTradePwd().equals("y"));
        BasiclibPreference.getInstance().saveLoginData(AppConfig.getInstance().getLoginData());
        SdkInitializer.getService().setIntervalMinutes(result.getData().getHeartBeatInterval());
        AppConfig.setToken(token);
        AppConfig.setUserId(uid);
        AppConfig.setAuthCode(authCode);
        AppConfig.getInstance().setContext(SdkInitializer.getContext());
        AppConfig.setHaveEmail(result.getData().getHaveEmail().equals("y"));




        // Example: timeCost 600 gives a delay of 1400 ms, while timeCost 2500 gives -500 and the
        // listeners are called at once.
        postSuccessCallback(token, uid, username, DELAY_TIME_MILLIS - timeCost);

    }

    private void postSuccessCallback(final String token, final String uid, final String username, long delayTimeMillis) {

        // The delayed runnable re-enters with -1, so its second pass always takes this branch and
        // does not wait again.
        if (delayTimeMillis <= 0) {
            for (ShareCallback.ShareListener.ShareResult callback : getCallBacks()) {
                callback.onLoginSuccess(token, uid, username);
            }
        } else {
            // new Handler() binds to the looper of the calling thread, so the delayed callback
            // runs on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    postSuccessCallback(token, uid, username, -1);
                }
            }, delayTimeMillis);
        }
    }

    private void handleResponseFail(Exception e) {

        String msg = e.getMessage() == null ? "" : e.getMessage();
        // The exception message is only printed; listeners receive code 0 and the localized
        // no_network string.
        System.out.println("fail message=" + msg);

        //没有网络
        handleResponseFail(0, SdkInitializer.getContext().getString(R.string.no_network));
    }

    private void handleResponseFail(int code, String msg) {

        System.out.println(msg);

        // 登录失败，清空用户信息
        AppConfig.getInstance().getLoginData().clear();
        // The login data is cleared before the listeners run, so onFail handlers see empty login
        // data.
        for (ShareCallback.ShareListener.ShareResult callback : getCallBacks()) {
            callback.onFail(code,msg);
        }
    }

    public void getActivityUrl() {

        ActivityRequest activityRequest = new ActivityRequest();

        HttpHelper.getInstance().newCall(activityRequest).enqueue(new JsonCallback<ActivityUrlResponse>(ActivityUrlResponse.class) {
            @Override
            public void onSuccess(ActivityUrlResponse rest, Response response, Call call) {

                // onDone fires only after a successful response has stored the activity; an
                // unsuccessful response or a failure produces no onDone.
                if (rest != null && rest.isSuccess()) {

                    AppConfig.setActivity(rest.getData().getActivity(), rest.getData().getActivityId());
                    handleGetActivityUrl();
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {

            }
        });
    }

    /**
     * Calls onDone on each registered LoginDoneListener, with no arguments.
     */
    private void handleGetActivityUrl() {

        for (LoginCallback.LoginListeners.LoginDoneListener callback : getCallBacks()) {
            callback.onDone();
        }
    }

}
