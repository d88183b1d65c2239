/*
 * Runs a two-step purchase. fetchProductInfo stores the order details and asks the model for the
 * channel product. onProduct then builds a GameOrderInfo from that product plus the stored fields
 * and asks the model to create the pay order. The fields are shared between the two steps, so a
 * second fetchProductInfo before onProduct arrives overwrites the details that the first request
 * will use.
 */
package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.ProductOrderCallback;
import com.pelnemex.sdk.data.ChannelProduct;
import com.pelnemex.sdk.http.bean.GameOrderInfo;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.model.UPayModel;

public class UPayPresenter extends Presenter<ProductOrderCallback.ProductOrderStatusListener> implements ProductOrderCallback.ProductOrderListener.ProductOrderResult {

    private UPayModel uPayModel;
    private String itemId;
    private String itemName;
    private String roleId;
    private String amount;
    private String orderId;
    private String serverId;
    private String roleName;
    private String gameName;
    private String payType;
    private String gameUserId;

    public UPayPresenter() {
        uPayModel = new UPayModel();
        uPayModel.addCallBack(this);
        // Read once at construction; onProduct reads the server id from SDKTool again rather than
        // using this field.
        serverId = SDKTool.getInstance().getMconfig().getmServerId();
    }

    public void fetchProductInfo(String itemId, String itemName, String roleId, String amount, String orderId, String roleName, String gameName,String payType,String gameUserId) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.roleId = roleId;
        this.amount = amount;
        this.orderId = orderId;
        this.roleName = roleName;
        this.gameName = gameName;
        this.payType = payType;
        this.gameUserId = gameUserId;
        // With no view attached, the details are still stored but no request is sent, so the flow
        // stops here.
        if (getView() != null) {
            System.out.println("U_PAY getPayProductInfo");
            uPayModel.getPayProductInfo(itemId,payType);
        }
    }


    @Override
    public void onProduct(ChannelProduct channelProduct) {

        System.out.println("U_PAY getPayProductInfoSuccess");
        GameOrderInfo gameOrderInfo = GameOrderInfo.getJinliuGameOrderInstance(channelProduct, itemId, itemName, roleId, amount, orderId, SDKTool.getInstance().getMconfig().getmServerId(), payType);
        if (getView() != null) {

            // Skipped if the view has detached since the product request, so the purchase then
            // ends without any callback to the view.
            uPayModel.createPayOrderInfo(gameOrderInfo,"",gameName,roleId,roleName,payType,gameUserId);
        }
    }

    /**
     * A failure from the product step maps to onCancel, while onError below maps the order step to
     * onResult.
     */
    @Override
    public void onFail(int errorCode, String errorMsg) {
        System.out.println("U_PAY getPayProductInfoFail");
        if (getView() != null) {
            getView().onCancel(errorCode, errorMsg);
        }
    }

    @Override
    public void onOrder(String orderId, String productId, String amount, String currency) {
        System.out.println("U_PAY createOrderIdSuccess");
        if (getView() != null) {
            getView().onOrder(orderId, productId, amount, currency);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        System.out.println("U_PAY createOrderIdFailed");
        if (getView() != null) {
            getView().onResult(errorCode, errorMsg);
        }
    }


}
