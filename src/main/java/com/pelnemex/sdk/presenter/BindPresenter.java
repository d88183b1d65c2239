/*
 * Binds a third-party login token to the current game account and reports the outcome to a
 * TokenListener view. bind() first stores the token, product id and game account in the shared
 * AppConfig login data, then asks BindModel to bind using the AES key from KeyManager. The model
 * reports back through onSuccess or onError on this presenter, which the constructor registers,
 * and on any listener added with addBindCallBack. A successful bind also asks the model for the
 * activity URL, which requestActivityUrl can request on its own.
 */
package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.basiclib.util.KeyManager;
import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.AccountCallback;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.init.SdkInitializer;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.model.BindModel;

public class BindPresenter extends Presenter<AccountCallback.TokenListener>
    implements AccountCallback.ResultListener.ResultDetailListener {
    private BindModel bindModel;

    public BindPresenter() {
        bindModel = new BindModel();
        // Registering here makes this presenter one of the model's result receivers;
        // addBindCallBack adds more receivers alongside it rather than replacing it.
        bindModel.addCallBack(this);
    }

    public void addBindCallBack(AccountCallback.ResultListener.ResultDetailListener listener) {
        bindModel.addCallBack(listener);
    }

    public void bind(int loginType, String token, String tokenData) {
        AppConfig.getInstance().getLoginData().setThirdToken(token);
        AppConfig.getInstance().getLoginData().setGameId(SDKTool.getInstance().getMconfig().getmProductId());
        AppConfig.getInstance().getLoginData().setGameAccount(Consts.gameAccount);
        bindModel.bind(loginType, token, SDKTool.getInstance().getMconfig().getmProductId(), KeyManager.getInstance().getAesKey(), tokenData);
    }

    @Override
    public void onSuccess(String token, String userId, String userName) {
        // With no view attached, the result is not shown, but the activity URL request below is
        // still made.
        if (getView() != null) {
            getView().onMessage(SdkInitializer.getContext().getString(R.string.login_bindSuccess));
            getView().onBindResult(true, "bind success");
        }
        // 请求成功后，请求活动id 如果活动id需要
        bindModel.getActivityUrl();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (getView() != null) {
            getView().onMessage(errorMessage);
            getView().onBindResult(false, errorMessage);
        }
    }

    public void requestActivityUrl() {
        if (bindModel != null) {
            bindModel.getActivityUrl();
        }
    }
}
