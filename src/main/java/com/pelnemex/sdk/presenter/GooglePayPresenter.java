/*
 * Runs a Google Play purchase for one game item and confirms it with the SDK server.
 * googlePaySubmit stores the order fields, shows a loading dialog and fetches the Play product id;
 * handlerSuccess records it in sku, sets isSub and calls initGooglePay, which builds a fresh
 * BillingManager whose listener drives the rest. A leftover purchase for sku is consumed or
 * acknowledged first, then querySkuDetail has the model create a server order, whose success
 * launches the Play purchase flow. Consuming the new purchase sends it for confirmation, retried
 * on failure and finally handed to GooglePayService. queryPurchasesBeforePay and beforPay tell the
 * listener whether a callback belongs to the pre-pay check or to the real purchase.
 */
package com.pelnemex.sdk.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.util.CustomDialogUtils;
import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.GoogleOrderCallback;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.bean.GameOrderInfo;
import com.pelnemex.sdk.http.request.GoogleGetPayProductRequest;
import com.pelnemex.sdk.http.response.GetGoogleProductIdResponse;
import com.pelnemex.sdk.mgr.GameCallBack;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.model.GooglePayModel;
import com.pelnemex.sdk.service.GooglePayService;
import com.pelnemex.sdk.util.Logger;
import com.pelnemex.sdk.util.ToastUtils;
import com.pelnemex.sdk.util.googleutil.BillingManager;
import com.pelnemex.sdk.util.stats.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class GooglePayPresenter extends Presenter<Object> implements
    GoogleOrderCallback.GoogleOrderListener.GoogleOrderResult {
    private static String TAG = "com.pelnemex.sdk.presenter.GooglePayPresenter";
    Activity mContext;
    BillingManager mBillingManager;
    String base64EncodedPublicKey;
    GooglePayModel model;
    private String payType = "2";// "支付方式：谷歌支付为2"
    private boolean queryPurchasesBeforePay = true;// 用于初次调用勾起支付弹窗
    private boolean beforPay = true;// 用于是否支付弹窗出现的补救
    private boolean isSub = false;
    /**
     * Holds only the details whose sku equals the requested code; getGooglePayOrderSuccess
     * launches the purchase with element 0.
     */
    private ArrayList<SkuDetails> mSkuDetails = new ArrayList<>();
    String itemId;
    String itemName;
    String roleId;
    String roleName;
    String amount;
    String serverId;
    String orderId;
    String orderAdditionalInfo;
    String gameUserId;
    String gameName;
    String timeOrderId;
    /**
     * Set by onPurchasesReceived when a purchase matches sku, used for consume and server
     * confirmation, and cleared once confirmation ends.
     */
    Purchase purchase;
    /**
     * Counts server confirmation failures for getGoogleConfirmOrderFail's retry limit of three.
     */
    int confirmFailCount = 0;
    CustomDialogUtils customDialogUtils;
    /**
     * False means a result path has already closed the dialog, so the 30-second timer in
     * cancelDialogDelay skips dismissing it.
     */
    boolean isDialogShow = true;

    public GooglePayPresenter(Activity mContext) {
        this.mContext = mContext;
        model = new GooglePayModel();
        model.addCallBack(this);
        customDialogUtils = new CustomDialogUtils(mContext);
    }

    private void initGooglePay() {
        // Both flags go back to the pre-pay phase so the new BillingManager's first callbacks are
        // treated as the check for a leftover purchase.
        queryPurchasesBeforePay = true;
        beforPay = true;
        base64EncodedPublicKey = SDKTool.getInstance().getMconfig().getBase64EncodedPublicKey();// app基64公钥
        Logger.error(TAG, base64EncodedPublicKey + "-d");
        // The previous manager is destroyed so only one listener keeps driving this flow.
        if (mBillingManager != null) {
            mBillingManager.destroy();
        }
        mBillingManager =
            new BillingManager(mContext, base64EncodedPublicKey, new BillingManager.BillingListener() {

                @Override
                public void onReady() {
                    Logger.error(TAG, "Billing Client Setup Finish");
                    queryPurchasesBeforePay = true;
                }

                @Override
                public void onConsumeFinished(BillingResult result, String token) {// 结果为 code=0 为成功消耗
                                                                                   // 7--订购已订阅,不允许重复订阅
                    if (result.getResponseCode() == 7) {
                        customDialogUtils.dismissLoadingDialog();
                        ToastUtils.showResource(R.string.repeat_subscription, Toast.LENGTH_SHORT);
                        return;
                    }
                    // True means this consume cleared a leftover purchase before paying, so the
                    // flow moves on to the SKU query; clearing the flag makes the next consume
                    // count as the real purchase.
                    if (queryPurchasesBeforePay == true) {
                        queryPurchasesBeforePay = false;
                        Logger.error(TAG, "111");
                        querySkuDetail(sku);
                    } else {
                        // The real purchase is consumed, so billing is released and the purchase
                        // goes to the server; resetting both flags lets the next payment start in
                        // the pre-pay phase.
                        mBillingManager.destroy();
                        Logger.error(TAG, "onConsumeFinished === ");
                        customDialogUtils.showLoadingDialog(R.string.recharge_wait, false);
                        model.confirmGooglePayOrder(timeOrderId, purchase.getOriginalJson(),
                            purchase.getSignature(), gameName, String.valueOf(roleId), roleName);
                        Logger.error("aaa",
                            "purchase.getOriginalJson() === " + purchase.getOriginalJson());
                        Logger.error("aaa", "purchase.getSignature() === " + purchase.getSignature());
                        Logger.error("aaa", "gameName === " + gameName);
                        Logger.error("aaa", "roleId === " + roleId);
                        Logger.error("aaa", "roleName === " + roleName);
                        Logger.error("aaa", "timeOrderId === " + timeOrderId);
                        queryPurchasesBeforePay = true;
                        beforPay = true;
                    }

                }

                @Override
                public void onPurchasesReceived(List<Purchase> purchases) { // 异步回调
                    Logger.error(TAG, "onPurchasesUpdated === ");
                    // If several purchases match sku the last one wins; the field is not cleared
                    // first, so a purchase kept from before stays when nothing matches.
                    for (Purchase req : purchases) {
                        if (req.getSku().equals(sku)) {
                            purchase = req;
                        }
                    }
                    if (purchase != null) {
                        if (beforPay == true) {
                            mBillingManager.consumeOrAcknowledge(purchase, timeOrderId, isSub);
                        } else {
                            mBillingManager.consumeOrAcknowledge(purchase, timeOrderId, isSub);
                        }
                    } else {
                        // With no matching purchase, the first report in the pre-pay phase starts
                        // the SKU query; later empty reports, such as after beforPay is cleared by
                        // launching the purchase, only reset the flags.
                        if (queryPurchasesBeforePay == true && beforPay == true) {
                            queryPurchasesBeforePay = false;// 只做一次
                            Logger.error(TAG, "222");
                            querySkuDetail(sku);
                        } else {
                            queryPurchasesBeforePay = true;
                            beforPay = true;
                        }

                    }

                }


            });

    }

    public void googlePaySubmit(String itemId, String itemName, String roleId, String amount,
        String orderId, String roleName, String gameName, String serverId, String orderAdditionalInfo, String gameUserId) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.roleId = roleId;
        this.amount = amount;
        this.orderId = orderId;
        this.roleName = roleName;
        this.gameName = gameName;
        this.serverId = serverId;
        this.orderAdditionalInfo=orderAdditionalInfo;
        this.gameUserId = gameUserId;
        // PayPresenter passes null here, so the configured server id is used.
        if (TextUtils.isEmpty(serverId)) {
            this.serverId = SDKTool.getInstance().getMconfig().getmServerId();
        }
        // 显示dialog
        customDialogUtils.showLoadingDialog(R.string.recharge_wait, false);
        getGoogleProductId(itemId);
        // The timer starts right after the product id request, so the loading dialog closes 30
        // seconds later unless a result path has already set isDialogShow to false.
        cancelDialogDelay();
        StatisticsReporter.getInstance().record("GooglePay", "recharge_pay");// 统计事件
    }

    private String sku = null;

    private void querySkuDetail(String skuCode) {
        List<String> skuList = new ArrayList<>();
        skuList.add(skuCode);
        String skuType = BillingClient.SkuType.INAPP;
        // Subscriptions use the SUBS type; if the device cannot handle them the dialog closes and
        // the flow stops with only a log line.
        if (isSub) {
            skuType = BillingClient.SkuType.SUBS;
            if (!mBillingManager.areSubscriptionsSupported()) {
                Logger.error(TAG, "不支持订阅");
                customDialogUtils.dismissLoadingDialog();
                return;
            }
        }
        mBillingManager.querySkuDetails(skuType, skuList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult,
                List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Logger.error(TAG, "Unsuccessful query for  "
                        + "Error code: " + billingResult.getResponseCode());
                } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    // The list is cleared first so an earlier query's details can never be
                    // launched for this one.
                    mSkuDetails.clear();
                    for (SkuDetails p : skuDetailsList) {
                        if (skuCode.equals(p.getSku())) {
                            mSkuDetails.add(p);
                        }
                    }
                    
                    // This is the case where Play returned details but none for the requested sku.
                    if(mSkuDetails.size()==0) {
                    	ToastUtils.show("商品为空", Toast.LENGTH_SHORT);
                        customDialogUtils.dismissLoadingDialog();
                        isDialogShow = false;
                    }else {
                        // The first matching SkuDetails becomes the order sent to the model; its
                        // answer arrives in getGooglePayOrderSuccess or getGooglePayOrderFail.
                        SkuDetails p = mSkuDetails.get(0);
                        Logger.error(TAG, "p.toString()" + p.toString());
                        final GameOrderInfo gameOrder = GameOrderInfo
                            .getGoogleGameOrderInstance(p,itemId, itemName, roleId,
                            amount, orderId, serverId,orderAdditionalInfo);
                        model.getGooglePayOrderInfo(gameOrder, p.getOriginalJson(), gameName,
                            String.valueOf(roleId), roleName,payType,gameUserId);
                    }
                } else {
                    Logger.error(TAG, "商品为空");
                    ToastUtils.show("未查询到此商品", Toast.LENGTH_SHORT);
                    customDialogUtils.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * 向谷歌拉起支付
     */
    @Override
    public void getGooglePayOrderSuccess(String orderId) {
        // 跳转调起支付界面
        timeOrderId = orderId;
        // time订单号
        Logger.error("aaa", "timeOrder === " + orderId);
        customDialogUtils.dismissLoadingDialog();
        isDialogShow = false;
        // initGooglePay creates the manager, so without it no purchase flow can start.
        if (mBillingManager == null) {
            return;
        }
        // The purchase flow starts only when the manager's response code is above -1 and
        // querySkuDetail cached a SkuDetails; otherwise the dialog is just closed.
        if (mBillingManager.getResponseCode() > -1) {
            if (mSkuDetails != null && mSkuDetails.size() > 0) {
                mBillingManager.launchPurchaseFlow(mSkuDetails.get(0), orderId);
                // Clearing beforPay marks the purchase phase, so a later empty purchase report
                // resets the flags instead of querying the SKU again.
                beforPay = false;
                // 调起弹窗
            }


        }

    }

    /**
     * Returns true only when the purchase carries a non-empty payload equal to timeOrderId.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        if (!TextUtils.isEmpty(payload) && timeOrderId.equals(payload)) {
            return true;
        }
        return false;
    }

    public void destroyInstance() {
        if (mBillingManager != null) {
            mBillingManager.destroy();
        }
    }

    @Override
    public void getGooglePayOrderFail(int errCode, String errDesc) {
        Logger.error(TAG, "errCode+" + errCode + ",errDesc+" + errDesc);

        ToastUtils.show("errCode+" + errCode + ",errDesc+" + errDesc, Toast.LENGTH_SHORT);
        customDialogUtils.dismissLoadingDialog();
        isDialogShow = false;
    }

    /**
     * 订单确认成功
     */
    @Override
    public void getGoogleConfirmOrderSuccess(int orderStatus) {
        Logger.error("aaa", "getGoogleConfirmOrderSuccess result==" + orderStatus);
        customDialogUtils.dismissLoadingDialog();
        // Only status 1 counts as a paid order: the game gets the pay callback with "1" and, when
        // the config says isJinLiu, the activity is finished.
        if (orderStatus == 1) {
            ToastUtils.showResource(R.string.recharge_successful, Toast.LENGTH_SHORT);
            // 执行sdk回调
            SDKTool.getInstance().getmGameCallBack().callBack(GameCallBack.SDK_TYPE_PAY, "1");
            refresh();
            if (SDKTool.getInstance().getMconfig().isJinLiu()) {
                Logger.error("aaa", "isJinLiu==");
                mContext.finish();
            }
        }
        // The purchase is cleared for every status, successful or not.
        purchase = null;

    }

    /**
     * 订单确认失败后最多再确认3次，如果都失败，开启服务再次提交
     */
    @Override
    public void getGoogleConfirmOrderFail(int errCode, String errDesc) {

        Logger.error(TAG, "PAY--errCode+" + errCode + ",errDesc+" + errDesc);
        try {

            customDialogUtils.dismissLoadingDialog();
            // Trace from zero: the first failure retries and sets the count to 1, the second
            // retries and sets 2, the third retries, sets 3 and also starts GooglePayService with
            // the same purchase data.
            if (confirmFailCount < 3) {
                model.confirmGooglePayOrder(timeOrderId, purchase.getOriginalJson(),
                    purchase.getSignature(), gameName, String.valueOf(roleId), roleName);
            }
            confirmFailCount = confirmFailCount + 1;
            if (confirmFailCount >= 3) {
                Intent intent = new Intent(mContext, GooglePayService.class);
                intent.putExtra("timeOrderId", timeOrderId);
                intent.putExtra("originalJson", purchase.getOriginalJson());
                intent.putExtra("signature", purchase.getSignature());
                intent.putExtra("gameName", gameName);
                intent.putExtra("roleId", roleId);
                intent.putExtra("roleName", roleName);
                mContext.startService(intent);
                purchase = null;
            }
        } catch (Exception e) {
            // Any exception while retrying or building the service intent is only logged.
            Logger.error(TAG, "GoogleConfirmOrderFail");
        }
    }

    public void onActivityResult(Intent data) {}

    private void getGoogleProductId(String itemId) {
        // The request runs asynchronously; a successful response goes to handlerSuccess, while a
        // server-reported failure or a network exception goes to handlerFail with its message.
        HttpHelper.getInstance().newCall(new GoogleGetPayProductRequest(itemId)).enqueue(
            new JsonCallback(GetGoogleProductIdResponse.class) {

                @Override
                public void onSuccess(Object obj, Response response, Call call) {
                    handleResponse((GetGoogleProductIdResponse) obj, response, call);
                }


                public void handleResponse(GetGoogleProductIdResponse response,
                    Response httpResponse, Call call) {
                    if (response.isSuccess()) {
                        handlerSuccess(response);
                    } else {
                        String message = response.getMsg();
                        handlerFail(message);
                    }
                }

                @Override
                public void onFailure(Exception e, Call call) {
                    handlerFail(e.getMessage());
                }
            });
    }

    private void handlerFail(String string) {
        // Shows the server or exception message as a toast and ends the flow by closing the
        // loading dialog.
        Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
        customDialogUtils.dismissLoadingDialog();
    }

    private void handlerSuccess(GetGoogleProductIdResponse response) {
        sku = response.getData().getChannelProduct().getChannelProductId();

        // isSub is true only when the product's flag is exactly "1"; querySkuDetail uses it to
        // choose INAPP or SUBS.
        if (response.getData().getChannelProduct().getIsSub().equals("1")) {
            isSub = true;
        } else {
            isSub = false;
        }
        Logger.error(TAG, "sku === " + sku);
        Logger.error(TAG, "isSub === " + response.getData().getChannelProduct().getIsSub());
        initGooglePay();
    }

    private void cancelDialogDelay() {
        // Each call makes a new Timer, so its task runs on that timer's thread rather than the UI
        // thread; it sets isDialogShow back to true whether or not it dismissed anything.
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                if (customDialogUtils != null && isDialogShow) {
                    customDialogUtils.dismissLoadingDialog();
                    Logger.error(TAG, "CANCLE Dialog");
                }
                isDialogShow = true;
            }
        }, 30000);
    }

    private void refresh() {}

}
