package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.ProductOrderCallback;
import com.pelnemex.sdk.data.ChannelProduct;
import com.pelnemex.sdk.http.bean.GameOrderInfo;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.model.UPayModel;

/**
 * Payment flow in two steps: product info first, then order creation, with the caller's order
 * fields kept between the two calls.
 */
public class UPayPresenter extends Presenter<ProductOrderCallback.ProductOrderStatusListener> implements ProductOrderCallback.ProductOrderListener.ProductOrderResult {

    private UPayModel uPayModel;
    private String productId;
    private String gameOrderNo;
    private String roleId;
    private String roleName;
    private String zoneName;
    private String serverId;
    private String extraData;
    private String callbackUrl;
    private String amount;
    private String currency;

    public UPayPresenter() {
        uPayModel = new UPayModel();
        uPayModel.addCallBack(this);
        // The server id is read once here but read again from SDKTool in onProduct, so the order
        // uses the value current at that moment.
        serverId = SDKTool.getInstance().getMconfig().getmServerId();
    }

    public void fetchProductInfo(String productId, String gameOrderNo, String roleId, String roleName, String zoneName, String extraData, String callbackUrl,String amount,String currency) {
        this.productId = productId;
        this.gameOrderNo = gameOrderNo;
        this.roleId = roleId;
        this.roleName = roleName;
        this.zoneName = zoneName;
        this.extraData = extraData;
        this.callbackUrl = callbackUrl;
        this.amount = amount;
        this.currency = currency;
        // With no view attached the fields are still stored, but no request is made and no
        // callback follows.
        if (getView() != null) {
            System.out.println("U_PAY getPayProductInfo");
            uPayModel.getPayProductInfo(productId,amount);
        }
    }


    @Override
    public void onProduct(ChannelProduct channelProduct) {

        System.out.println("U_PAY getPayProductInfoSuccess");
        // Uses the fields stored by the latest fetchProductInfo; a second fetch before this runs
        // replaces them.
        GameOrderInfo gameOrderInfo = GameOrderInfo.getJinliuGameOrderInstance(channelProduct, productId, gameOrderNo, roleId, roleName, zoneName, SDKTool.getInstance().getMconfig().getmServerId(), amount);
        if (getView() != null) {

            // Order creation is skipped if the view detached while product info was loading.
            uPayModel.createPayOrderInfo(gameOrderInfo,"",callbackUrl,roleId,extraData,amount,currency);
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
    public void onOrder(String orderId, String sign, String timeSign, String price) {
        System.out.println("U_PAY createOrderIdSuccess");
        if (getView() != null) {
            getView().onOrder(orderId, sign, timeSign, price);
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
