/*
 * Passes a new password to the model and forwards the model's success flag and message to the
 * attached view, dropping the result when no view is attached.
 */
package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.PlatformCallback;
import com.pelnemex.sdk.model.SetPasswordModel;

public class SetPasswordPresenter extends Presenter<PlatformCallback.PlatformStatusListener> implements PlatformCallback.PlatformListener.PlatformResult {

    private SetPasswordModel setPasswordModel;

    public SetPasswordPresenter() {
        setPasswordModel = new SetPasswordModel();
        // Registers this presenter as the model's callback so that the model's result reaches
        // onResult below.
        setPasswordModel.addCallBack(this);
    }

    public void setPassword(String password) {
        setPasswordModel.requestSetUserPassword(password);
    }

    @Override
    public void onResult(boolean isSuccess, String msg) {
        if (getView() != null) {
            getView().onResult(isSuccess, msg);
        }
    }


}
