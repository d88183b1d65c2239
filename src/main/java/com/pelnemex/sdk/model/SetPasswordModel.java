/*
 * Sends a set-password request asynchronously through the shared HTTP helper and reports the
 * outcome as a boolean plus a message to every registered PlatformResult callback. A response
 * counts as success only when isSuccess() is true and the code equals 200. Any other response, and
 * any transport failure, reports false with the server message or the exception message.
 */
package com.pelnemex.sdk.model;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.callback.PlatformCallback;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.SetPasswordRequest;
import com.pelnemex.sdk.http.response.SetPasswordResponse;

import okhttp3.Call;
import okhttp3.Response;

public class SetPasswordModel extends BaseModel<PlatformCallback.PlatformListener.PlatformResult> implements PlatformCallback.PlatformListener{

    private final String TAG = SetPasswordModel.class.getSimpleName();



    /**
     * Returns at once; the result arrives later through handleSetPasswordResult when the enqueued
     * call completes.
     */
    public void requestSetUserPassword( String password) {
        HttpHelper.getInstance()
                .newCall(new SetPasswordRequest(password))
                .enqueue(new JsonCallback<SetPasswordResponse>(SetPasswordResponse.class) {
                    @Override
                    public void onSuccess(SetPasswordResponse response, Response httpResponse, Call call) {
                        if (response.isSuccess()&&response.getCode()==200) {
                            handleSetPasswordResult(true,response.getMsg());
                        }else {
                            handleSetPasswordResult(false,response.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(Exception e, Call call) {
                        handleSetPasswordResult(false,e.getMessage());
                    }
                });
    }


    /**
     * Sends the result to every callback held by BaseModel; with none registered, the result is
     * dropped.
     */
    private void handleSetPasswordResult(boolean success,String message) {
    for (PlatformCallback.PlatformListener.PlatformResult callBack : getCallBacks()) {
        callBack.onResult(success,message);
    }

}
}
