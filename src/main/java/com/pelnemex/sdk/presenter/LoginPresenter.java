package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.basiclib.util.KeyManager;
import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.ShareCallback;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.model.LoginModel;

/**
 * Logs in with a third-party token. onLoginResult(null) reports success and a non-null string
 * carries the error text; error 10110 is reported to the view as a suspended account.
 */
public class LoginPresenter extends Presenter<ShareCallback.ShareErrorListener>
    implements ShareCallback.ShareListener.ShareResult {

    private LoginModel loginModel;

    public LoginPresenter() {
        loginModel = new LoginModel();
        loginModel.addCallBack(this);
    }

    public void addLoginCallBack(ShareCallback.ShareListener.ShareResult listener) {
        loginModel.addCallBack(listener);
    }

    /**
     * User info is updated before the request is sent, whatever the outcome of the login.
     */
    public void login(int loginType, String token, String tokenData, String account, String password) {
        AppConfig.getInstance().getLoginData().setThirdToken(token);
        AppConfig.getInstance().getLoginData().setGameId(SDKTool.getInstance().getMconfig().getmProductId());
        AppConfig.getInstance().getLoginData().setGameAccount(Consts.gameAccount);

        loginModel.requestLoginResponse(loginType, token, SDKTool.getInstance().getMconfig().getmProductId(),
            KeyManager.getInstance().getAesKey(), tokenData, account, password);
    }

    @Override
    public void onLoginSuccess(String token, String userId, String userName) {
        if (getView() != null) {
            getView().onLoginResult(null);
        }
        // 请求活动id 如果活动id需要
        loginModel.getActivityUrl();
    }

    @Override
    public void onFail(int errorCode, String errorDesc) {
        // 10110 is sent to onSuspended instead of onLoginResult, so the view treats it apart from
        // other login errors.
        if (errorCode == 10110) {
            if (getView() != null) {
                getView().onSuspended(errorDesc);
            }
            return;
        }
        if (getView() != null) {
            getView().onLoginResult(errorDesc);
        }
    }

    public void requestActivityUrl() {
        if (loginModel != null) {
            loginModel.getActivityUrl();
        }
    }
}
