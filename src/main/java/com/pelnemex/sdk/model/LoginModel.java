/*
 * Performs the main account login. requestLoginResponse posts a login request with the device id
 * and whichever credentials the login type uses. On success the returned user data is written into
 * AppConfig and the persisted login data, the re-login flag is reset, listeners are notified, and
 * a statistics event records the login type. Every failure clears the in-memory login data before
 * reporting. getActivityUrl independently stores an activity link and schedules its change,
 * ignoring failures.
 */
package com.pelnemex.sdk.model;

import android.text.TextUtils;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.DeviceIdManager;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.ShareCallback;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.bean.LoginData;
import com.pelnemex.sdk.http.request.ActivityRequest;
import com.pelnemex.sdk.http.request.LoginRequest;
import com.pelnemex.sdk.http.response.ActivityUrlResponse;
import com.pelnemex.sdk.http.response.LoginResponse;
import com.pelnemex.sdk.init.SdkInitializer;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.module.PlatformConfig;
import com.pelnemex.sdk.util.Logger;
import com.pelnemex.sdk.util.stats.StatisticsReporter;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Model for the main login flow; results go to ShareResult listeners through onLoginSuccess and
 * onFail.
 */
public class LoginModel extends BaseModel<ShareCallback.ShareListener.ShareResult>
        implements ShareCallback.ShareListener {

    /**
     * Log tag for every Logger.error call in this class.
     */
    private final String TAG = LoginModel.class.getSimpleName();

    /**
     * Enqueues the request and returns immediately; the outcome reaches listeners only through
     * onLoginSuccess or onFail.
     */
    public void requestLoginResponse(final int type, final String thirdToken, final String gameId, final String secret,
                                     final String accessTokenSecret, final String timeId,final String password) {
        LoginRequest request = new LoginRequest(type, thirdToken, gameId, secret, DeviceIdManager.getDeviceId(), accessTokenSecret,timeId,password);


        HttpHelper.getInstance().newCall(request).enqueue(new JsonCallback<LoginResponse>(LoginResponse.class) {
            @Override
            public void onSuccess(LoginResponse rest, Response response, Call call) {

                if (rest.isSuccess()) {
                    // A successful response without data is turned into an error instead of being
                    // dropped, so listeners always get an outcome from this request.
                    if (rest.getData() != null) {
                        handleLoginSuccessAction(rest);
                    } else {
                        // The message of this exception is only logged; the exception handler
                        // replaces it with the no-network string and code 0, so listeners see a
                        // network message even though the server did answer.
                        handleLoginErrorAction(new Exception("Login Error: LoginData is null"));
                    }
                } else {
                    handleLoginErrorAction(rest.getCode(), rest.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {
                // Transport failures take the same exception path and reach listeners as code 0
                // with the no-network string.
                handleLoginErrorAction(e);
            }

        });
    }


   // 获取活动url
    public void getActivityUrl() {

        ActivityRequest activityRequest = new ActivityRequest();

        HttpHelper.getInstance().newCall(activityRequest).enqueue(new JsonCallback<ActivityUrlResponse>(ActivityUrlResponse.class) {
            @Override
            public void onSuccess(ActivityUrlResponse rest, Response response, Call call) {

                // Only a non-null, successful response updates the activity; any other response
                // and any failure leave AppConfig unchanged.
                if (rest != null && rest.isSuccess()) {

                    AppConfig.setActivity(rest.getData().getActivity(), rest.getData().getActivityId());
                    SDKTool.getInstance().scheduleActivityChange();
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {

            }
        });
    }


    private void handleLoginSuccessAction(LoginResponse result) {

        LoginData data = result.getData();
        // The only caller already checks for null data, so this return is not reached from
        // requestLoginResponse.
        if (data == null) {
            return;
        }

        String token = data.getToken();
        String uid = data.getUserId();
        String username = data.getUserName();
        int loginType = data.getLoginType();
        String authCode = data.getAuthCode();
        int havePsd = data.getHaveLoginPassword();

        Logger.error(TAG, "Login Success"  +username + " : " + loginType );

        // The heartbeat interval from the server replaces the service's current interval.
        SdkInitializer.getService().setIntervalMinutes(result.getData().getHeartBeatInterval());

        AppConfig.getInstance().getUserCache().saveUserId(uid);

        // hasLogin, uid, name, token and type are set before saveLoginData further down, so the
        // persisted record carries the full new session.
        AppConfig.getInstance().getLoginData().setHasLogin(true);

        AppConfig.getInstance().getLoginData().setUid(uid);
        AppConfig.getInstance().getLoginData().setUsername(username);

        AppConfig.getInstance().getLoginData().setUserToken(token);

        // Example: loginType equal to VISITOR_LOGIN_TYPE with havePsd 1 is stored as
        // ACCOUNT_LOGIN_TYPE, while havePsd 0 keeps the visitor type. logEvent still reads the
        // server's type from data, so statistics record the visitor event either way.
        if (loginType==PlatformConfig.VISITOR_LOGIN_TYPE && havePsd ==1){
            AppConfig.getInstance().getLoginData().setLoginType(PlatformConfig.ACCOUNT_LOGIN_TYPE);
        }else{
            AppConfig.getInstance().getLoginData().setLoginType(loginType);
        }
        AppConfig.getInstance().getLoginData().setHaveLoginPassword(havePsd);
        // Only the exact string "y" sets the trade-password flag; the email flag below follows the
        // same rule.
        AppConfig.setHasTradePwd(result.getData().getHaveTradePwd().equals("y"));
        BasiclibPreference.getInstance().saveLoginData(AppConfig.getInstance().getLoginData());
        // Reset flag.
        BasiclibPreference.getInstance().saveNeedReLogin(false);
        AppConfig.setToken(token);
        AppConfig.setUserId(uid);
        AppConfig.setAuthCode(authCode);
        AppConfig.getInstance().setContext(SdkInitializer.getContext());
        AppConfig.setHaveEmail(result.getData().getHaveEmail().equals("y"));



        // Listeners run after every AppConfig and preference write, so they can read the new
        // session straight away.
        for (ShareCallback.ShareListener.ShareResult callback : getCallBacks()) {
            callback.onLoginSuccess(token,uid,username);
        }

        // The statistics event is recorded last, after all listeners have returned.
        logEvent(data);
    }

    /**
     * 处理登录失败
     *
     * @param e
     */
    private void handleLoginErrorAction(Exception e) {

        Logger.error(TAG, "Login Error: " + e.getMessage());

        // The original exception message only goes to the log; listeners always receive code 0 and
        // the localized no_network string.
        handleLoginErrorAction(0, SdkInitializer.getContext().getString(R.string.no_network));
    }

    private void handleLoginErrorAction(int code, String msg) {

        Logger.error(TAG, "Login Error: " + code + " : " + msg);

        // 登录失败，清空用户信息
        AppConfig.getInstance().getLoginData().clear();

        // The login data is cleared before the listeners run, so onFail handlers see empty login
        // data.
        for (ShareCallback.ShareListener.ShareResult callback : getCallBacks()) {
            callback.onFail(code,msg);
        }

    }


    private void logEvent(LoginData data) {
        // loginLine comes from data.getType(): 2 selects the new_game event name and 1 the
        // old_game name.
        int loginLine = data.getType();
        int loginType = data.getLoginType();//1为Facebook，2为Google，3为游客
        // An empty name means no event. For example, a Facebook login with type 2 records
        // time_login_facebook_new_game, while other login types or line values record nothing.
        String eventName = "";

        if (loginType == PlatformConfig.FACEBOOK_LOGIN_TYPE) {
            if (loginLine == 2) {
                eventName = "time_login_facebook_new_game";
            }
            if (loginLine == 1) {
                eventName = "time_login_facebook_old_game";
            }
        }
        if (loginType == PlatformConfig.GOOGLEPLAY_LOGIN_TYPE) {
            if (loginLine == 2) {
                eventName = "time_login_google_new_game";
            }
            if (loginLine == 1) {
                eventName = "time_login_google_old_game";
            }
        }
        if (loginType == PlatformConfig.VISITOR_LOGIN_TYPE) {
            if (loginLine == 2) {
                eventName = "time_login_tourist_new_game";
            }
            if (loginLine == 1) {
                eventName = "time_login_tourist_old_game";
            }
        }
        // Records under the "LoginActivity" page name only when one of the six combinations above
        // matched.
        if (!TextUtils.isEmpty(eventName)) {
            StatisticsReporter.getInstance().record("LoginActivity", eventName);
        }
    }


}
