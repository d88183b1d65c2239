/*
 * Creates a payment order through MyCardPayModel in two steps and passes the results on to a
 * ChannelStatusListener view. submitPayOrder stores the order fields and asks the model for
 * product info; onProduct builds a GameOrderInfo from the returned product and asks the model to
 * create the order. onOrder forwards the auth code and order id to the view's onUpdate, onFailure
 * goes to the view's onCancel and onError to its onResult.
 */
package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.ChannelCallback;
import com.pelnemex.sdk.data.ChannelProduct;
import com.pelnemex.sdk.http.bean.GameOrderInfo;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.model.MyCardPayModel;

public class MyCardPayPresenter extends Presenter<ChannelCallback.ChannelStatusListener>
    implements ChannelCallback.ChannelListener.ChannelResult {
    private MyCardPayModel myCardPayModel;
    private String itemId;
    private String itemName;
    private String roleId;
    private String amount;
    private String orderId;
    private String roleName;
    private String gameName;
    private String orderAdditionalInfo;
    private String gameUserId;

    private String serverId;

    public MyCardPayPresenter() {
        myCardPayModel = new MyCardPayModel();
        myCardPayModel.addCallBack(this);
        serverId = SDKTool.getInstance().getMconfig().getmServerId();
    }

    public void submitPayOrder(String itemId, String itemName, String roleId, String amount, String orderId,
        String roleName, String gameName, String payType, String gameUserId) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.roleId = roleId;
        this.amount = amount;
        this.orderId = orderId;
        this.roleName = roleName;
        this.gameName = gameName;
        // The pay type is kept as orderAdditionalInfo, which onProduct puts into the GameOrderInfo
        // and also passes to createPayOrderInfo.
        this.orderAdditionalInfo = payType;
        this.gameUserId = gameUserId;

        // The product request is made only while a view is attached; without one nothing happens
        // and no callback follows.
        if (getView() != null) {
            myCardPayModel.getPayProductInfo(itemId, payType);
        }
    }

    @Override
    public void onProduct(ChannelProduct product) {
        // The server id here is read again from the SDK config, and the order fields come from the
        // last submitPayOrder call.
        final GameOrderInfo gameOrder = GameOrderInfo.getJinliuGameOrderInstance(product,
            itemId, itemName, roleId,
            amount, orderId, SDKTool.getInstance().getMconfig().getmServerId(),
            orderAdditionalInfo);

        if (getView() != null) {
            myCardPayModel.createPayOrderInfo(gameOrder, "", gameName, roleId, roleName, orderAdditionalInfo, gameUserId);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorDesc) {
        if (getView() != null) {
            getView().onCancel(errorCode, errorDesc);
        }
    }

    @Override
    public void onOrder(String authCode, String timeOrderId) {
        if (getView() != null) {
            getView().onUpdate(authCode, timeOrderId);
        }
    }

    @Override
    public void onError(int errorCode, String errorDesc) {
        if (getView() != null) {
            getView().onResult(errorCode, errorDesc);
        }
    }
}
