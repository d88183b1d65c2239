/*
 * Runs a one-tap login for the session view. onLogin shows progress, passes the stored user token
 * to AppConfig.cacheToken, and asks the model to log in with that token, the AES key and the game
 * id. The model answers through onLoginSuccess or onFail. A single loggingIn flag guards the
 * exchange: a second onLogin during a login is ignored, and results that arrive after onLogout are
 * dropped. Every view call is skipped when no view is attached.
 */
package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.basiclib.data.LoginData;
import com.misaza.time.wallet.basiclib.util.KeyManager;
import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.LoginCallback;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.model.QuickLoginModel;
import com.pelnemex.sdk.util.stats.StatisticsReporter;

public class QuickLoginPresenter extends Presenter<LoginCallback.SessionListener> implements LoginCallback.LoginListeners.LoginDoneListener, LoginCallback.LoginResultListener {
    private QuickLoginModel quickLoginModel;
    /**
     * True from onLogin until a result or onLogout arrives; results are passed on only while it is
     * true.
     */
    private boolean loggingIn;

    public QuickLoginPresenter() {
        quickLoginModel = new QuickLoginModel();
        quickLoginModel.addCallBack(this);
    }

    @Override
    public void onLogin(LoginData loginData) {
        if (loggingIn) {
            return;
        }
        if (getView() != null) {
            getView().showLoggingIn();
        }
        loggingIn = true;
        // PushDataHandler's heartbeat sends only while AppConfig.getCachedToken is non-empty, so
        // this call is tied to that loop.
        AppConfig.cacheToken(AppConfig.getInstance().getLoginData().getUserToken());

        quickLoginModel.login(AppConfig.getInstance().getLoginData().getUserToken(), KeyManager.getInstance().getAesKey(), AppConfig.getInstance().getLoginData().getGameId());
    }

    @Override
    public void onLogout() {
        // Clearing the flag first makes any late onLoginSuccess or onFail from the cancelled login
        // return early.
        loggingIn = false;
        quickLoginModel.cancelLogin();
        if (getView() != null) {
            getView().hideLoggingIn();
            getView().showLogin();

        }
        StatisticsReporter.getInstance().record("SDKActivity", "settings_switch_account");
    }

    @Override
    public void onLoginSuccess(String token, String userId, String userName) {
        if (!loggingIn) {
            return;
        }
        loggingIn = false;
        if (getView() != null) {
            getView().hideLoggingIn();
            // A null message means success; onFail passes its error text in the same argument.
            getView().onLoginResult(null);
        }
        // Requested only after a successful login.
        quickLoginModel.getActivityUrl();
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        if (!loggingIn) {
            return;
        }
        loggingIn = false;
        if (getView() != null) {
            getView().hideLoggingIn();
        }
        // 10110 is reported to the view separately
        if (errorCode == 10110){
            if (getView() != null) {
                getView().onSuspended(errorMsg);
            }
        } else {
            if (getView() != null) {
                getView().onLoginResult(errorMsg);
            }
        }

    }

    @Override
    public void onDone() {
        if (getView() != null) {
            getView().scheduleActivityChange();
        }
    }
}
