/*
 * Binds a third-party account to the current user. bind sends a bind request, and when the server
 * accepts it the returned login data is copied into the shared AppConfig state and persisted.
 * Every registered ResultDetailListener then receives the token, user id and user name. Server
 * rejections and transport failures both end in onError on each listener. getActivityUrl
 * separately fetches an activity link, stores it in AppConfig and asks SDKTool to schedule the
 * activity change; its failures are ignored.
 */
package com.pelnemex.sdk.model;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.DeviceIdManager;
import com.pelnemex.sdk.callback.AccountCallback;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.ActivityRequest;
import com.pelnemex.sdk.http.request.BindRequest;
import com.pelnemex.sdk.http.response.ActivityUrlResponse;
import com.pelnemex.sdk.http.response.LoginResponse;
import com.pelnemex.sdk.init.SdkInitializer;
import com.pelnemex.sdk.mgr.SDKTool;

import okhttp3.Call;
import okhttp3.Response;

public class BindModel extends BaseModel<AccountCallback.ResultListener.ResultDetailListener>
        implements AccountCallback.ResultListener {

    /**
     * Builds the request with the device id read at call time and enqueues it, so bind returns
     * before any listener is told; the outcome arrives later through the JsonCallback below.
     */
    public void bind(int bindType, String thirdToken, String gameId, String secret, String accessTokenSecret) {
        BindRequest bindRequest = new BindRequest(bindType, gameId, secret, thirdToken, DeviceIdManager.getDeviceId(), accessTokenSecret);


        HttpHelper.getInstance().newCall(bindRequest).enqueue(new JsonCallback<LoginResponse>(LoginResponse.class) {
            @Override
            public void onSuccess(LoginResponse rest, Response response, Call call) {
                // isSuccess alone chooses the path: true goes to the state-saving success handler,
                // false passes the server's own code and message to the listeners.
                if (rest.isSuccess()) {
                    handleResponseSuccess(rest);
                } else {
                    handleResponseFail(rest.getCode(), rest.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {
                handleResponseFail(e);
            }

        });
    }

    private void handleResponseSuccess(LoginResponse result) {
        // A successful response without data returns here without notifying anyone, so listeners
        // get neither onSuccess nor onError for it.
        if (result.getData() == null) {
            return;
        }

        String token = result.getData().getToken();
        String uid = result.getData().getUserId();
        String username = result.getData().getUserName();
        String authCode = result.getData().getAuthCode();
        int loginType = result.getData().getLoginType();

        // The login data fields are set before saveLoginData on the following lines, so the
        // persisted snapshot already holds the new uid, name, token and login type.
        AppConfig.getInstance().getLoginData().setUid(uid);
        AppConfig.getInstance().getLoginData().setUsername(username);
        AppConfig.getInstance().getUserCache().saveUserId(uid);
        AppConfig.getInstance().getLoginData().setUserToken(token);
        AppConfig.getInstance().getLoginData().setLoginType(loginType);
        // Only the exact string "y" sets the trade-password flag; any other value, including a
        // different case, clears it.
        AppConfig.setHasTradePwd(result.getData().getHaveTradePwd().equals("y"));
        BasiclibPreference.getInstance().saveLoginData(AppConfig.getInstance().getLoginData());
        // The heartbeat interval from the server replaces the service's current interval for this
        // user.
        SdkInitializer.getService().setIntervalMinutes(result.getData().getHeartBeatInterval());
        AppConfig.setToken(token);
        AppConfig.setUserId(uid);
        AppConfig.setAuthCode(authCode);
        AppConfig.getInstance().setContext(SdkInitializer.getContext());
        // Listeners run only after all AppConfig state is written, so a listener that reads
        // AppConfig already sees the bound user.
        for (AccountCallback.ResultListener.ResultDetailListener callback : getCallBacks()) {
            callback.onSuccess(token, uid, username);
        }

    }


    private void handleResponseFail(Exception e) {

        // A null exception message becomes "" and is reported with code 0, so this path never
        // hands listeners a null message.
        String msg = e.getMessage() == null ? "" : e.getMessage();
        handleResponseFail(0, msg);
    }

    /**
     * 处理返回失败的逻辑
     *
     * @param msg
     */
    private void handleResponseFail(int code, String msg) {

        for (AccountCallback.ResultListener.ResultDetailListener callback : getCallBacks()) {
            callback.onError(code, msg);
        }
    }



   // 获取活动url
    public void getActivityUrl() {

        ActivityRequest activityRequest = new ActivityRequest();

        HttpHelper.getInstance().newCall(activityRequest).enqueue(new JsonCallback<ActivityUrlResponse>(ActivityUrlResponse.class) {
            @Override
            public void onSuccess(ActivityUrlResponse rest, Response response, Call call) {

                // Only a non-null, successful response stores the activity and schedules the
                // change; any other response leaves AppConfig as it was.
                if (rest != null && rest.isSuccess()) {

                    AppConfig.setActivity(rest.getData().getActivity(), rest.getData().getActivityId());
                    SDKTool.getInstance().scheduleActivityChange();
                }
            }

            // Failures are dropped, so the previously stored activity stays in place and no one is
            // notified.
            @Override
            public void onFailure(Exception e, Call call) {

            }
        });
    }
}
