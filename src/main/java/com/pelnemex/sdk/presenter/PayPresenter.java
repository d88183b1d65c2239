/*
 * Picks a payment presenter by channel type and turns its results into data for the PayBridge
 * view. startPay refuses to start while isPaying is set or when the channel has no pay-type code,
 * then launchPay creates GooglePayPresenter for 101, MyCardPayPresenter for 102 and UPayPresenter
 * for any other channel. The last two take this presenter as their view, so their onUpdate,
 * onOrder, onResult and onCancel calls clear isPaying and reach the PayBridge; onDestroy and
 * onActivityResult also clear it.
 */
package com.pelnemex.sdk.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.ChannelCallback;
import com.pelnemex.sdk.callback.PayContext;
import com.pelnemex.sdk.callback.ProductOrderCallback;

public class PayPresenter extends Presenter<PayContext.PayBridge> implements
    ChannelCallback.ChannelStatusListener, ProductOrderCallback.ProductOrderStatusListener {

    private GooglePayPresenter googlePayPresenter;
    private MyCardPayPresenter myCardPresenter;
    private UPayPresenter defaultPresenter;
    private boolean isPaying = false;

    public boolean startPay(String itemId, String itemName, String roleId, String amount,
        String orderId, String roleName, String gameName, int channelType, String payType,
        String gameUserId) {
        if (isPaying) {
            return false;
        }
        // Example: channel 104 gives "4", while 103 gives "", so startPay returns false without
        // starting anything.
        String payTypeStr = payTypeCode(channelType);
        PayContext.PayBridge activity = getView();
        // Comparing with == works here because payTypeCode only returns string literals, which
        // Java interns.
        if ("" == payTypeStr || activity == null) {
            return false;
        }
        isPaying = true;
        launchPay(activity.getContext(), itemId, itemName, roleId, amount,
            orderId, roleName, gameName, channelType, payTypeStr, payType, gameUserId);
        return isPaying;
    }


    private void launchPay(Context activity, String itemId, String itemName, String roleId,
        String amount, String orderId, String roleName, String gameName, int channelType,
        String payTypeStr, String payType, String gameUserId) {
        System.out.println("payType=" + channelType + ";payTypeStr=" + payTypeStr);
        Presenter payMethod;
        if (channelType == 101) {
            // The Google presenter gets no takeView, so its results do not reach this presenter;
            // isPaying is then cleared only by onDestroy or onActivityResult.
            GooglePayPresenter googlePayPresenter = new GooglePayPresenter((Activity)activity);
            payMethod = googlePayPresenter;
            // A null serverId makes googlePaySubmit use the configured server id, and payType
            // becomes its orderAdditionalInfo.
            googlePayPresenter.googlePaySubmit(itemId, itemName, roleId, amount, orderId, roleName,
                gameName, null, payType, gameUserId);
        } else if (channelType == 102) {
            myCardPresenter = new MyCardPayPresenter();
            payMethod = myCardPresenter;
            myCardPresenter.takeView(this);
            // MyCard receives the mapped code, "3" for channel 102, as its pay type.
            myCardPresenter.submitPayOrder(itemId, itemName, roleId, amount, orderId, roleName,
                gameName, payTypeStr, gameUserId);
        } else {
            defaultPresenter = new UPayPresenter();
            payMethod = defaultPresenter;
            defaultPresenter.takeView(this);
            defaultPresenter.fetchProductInfo(itemId, itemName, roleId, amount, orderId, roleName,
                gameName, payTypeStr, gameUserId);
        }
        savePresenter(payMethod, channelType);
    }

    /**
     * Stores the presenter in the field for its channel; the casts hold because launchPay made
     * that type for the same channelType.
     */
    void savePresenter(Object presenter, int channelType) {
        if (channelType == 101) {
            googlePayPresenter = (GooglePayPresenter)presenter;
        } else if (channelType == 102) {
            myCardPresenter = (MyCardPayPresenter)presenter;
        } else {
            defaultPresenter = (UPayPresenter)presenter;
        }
    }


    @Override
    public void onDestroy() {
        isPaying = false;
        if (googlePayPresenter != null) {
            googlePayPresenter.destroyInstance();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        isPaying = false;
        if (googlePayPresenter != null) {
            googlePayPresenter.onActivityResult(data);
        }
    }

    @Override
    public void onUpdate(String authCode, String timeOrderId) {
        isPaying = false;
        Bundle object = new Bundle();
        // The view tells the two order results apart by the payType key, 102 here and 103 in
        // onOrder.
        object.putInt("payType", 102);
        object.putString("authCode", authCode);
        object.putString("timeOrderId", timeOrderId);
        if (getView() != null) {
            getView().onData(object);
        }
    }

    @Override
    public void onOrder(String appGoodsKey, String appKey, String country, String timeOrderId) {
        isPaying = false;
        Bundle object = new Bundle();
        object.putInt("payType", 103);
        // The view must read this key with the same spelling, "appGoodskey".
        object.putString("appGoodskey", appGoodsKey);
        object.putString("appKey", appKey);
        object.putString("countryName", country);
        object.putString("timeOrderId", timeOrderId);
        if (getView() != null) {
            getView().onData(object);
        }
    }

    @Override
    public void onResult(int errorCode, String errorDesc) {
        System.out.println("PAY createOrderFail#" + errorDesc);
        isPaying = false;
        if (getView() != null) {
            getView().onResult(errorCode, errorDesc);
        }
    }

    @Override
    public void onCancel(int errorCode, String errorMsg) {
        System.out.println("PAY getPayProductInfoFailed");
        isPaying = false;
        if (getView() != null) {
            getView().onError(errorCode, errorMsg);
        }
    }


    /**
     * Mapping: 101 to "2", 102 to "3", 104 to "4", 105 to "5", and any other channel to "".
     */
    private String payTypeCode(int channelType) {
        return channelType == 101 ? "2"
            : (102 == channelType ? "3"
                : (104 == channelType ? "4"
                    : (105 == channelType ? "5" : "")));
    }
}
