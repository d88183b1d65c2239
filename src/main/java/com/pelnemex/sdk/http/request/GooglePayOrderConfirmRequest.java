/*
 * Builds the request that reports a Google Play purchase result to pay/savePayResult. The
 * constructor captures order, role and validation data plus a client timestamp. getPath picks the
 * base URL from the SAVE_PAY_RESULT switch in AppConfig. post merges those fields with the current
 * token, product and project ids and device id into one map, and sends the string
 * getAESEncryptedString makes of it as the single form field i.
 */
package com.pelnemex.sdk.http.request;

import com.google.gson.Gson;
import com.pelnemex.sdk.DeviceIdManager;
import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.http.bean.GooglePurchaseOrderInfo;
import com.pelnemex.sdk.http.service.TimeHttpURL;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * describe:订单支付结果确认(Google Play支付确认)
 */
public class GooglePayOrderConfirmRequest extends AESEncryptRequestBuilder {

    private String validParamter;//验证参数
    private String locatePayTime;//定位支付的时间戳，毫秒数
    private String timeOrderId;//time平台生成的订单号
    private String payReturnInfo;//支付方返回的支付确认信息
    private String payType;//支付方式
    private String gameName;//游戏名
    private String roleId;//角色Id
    private String roleName;//角色名

    public GooglePayOrderConfirmRequest(String timeOrderId, String purchaseData, String validParamter,
                                        String gameName, String roleId, String roleName, String payType) throws JSONException {
        this.timeOrderId = timeOrderId;
        this.gameName = gameName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.validParamter = validParamter;
        // The timestamp is taken once, at construction, not when the body is built, so posting the
        // same object again repeats the same millisecond value.
        this.locatePayTime = String.valueOf(System.currentTimeMillis());
        this.payType = payType;
        // When purchaseData is null, payReturnInfo stays null and post puts null under that key.
        // Otherwise the data is wrapped in GooglePurchaseOrderInfo and serialised to a JSON string
        // by Gson.
        if (purchaseData != null) {
            this.payReturnInfo = new Gson().toJson(new GooglePurchaseOrderInfo(purchaseData));
        }
    }

    @Override
    public String getPath() {
        // The switch is checked on every call, so the URL follows the current AppConfig setting:
        // BASE_URL_UP when SAVE_PAY_RESULT is enabled, BASE_URL otherwise.
        if (AppConfig.getInstance().isUpEnabled(Consts.SAVE_PAY_RESULT)) {
            return TimeHttpURL.BASE_URL_UP + "pay/savePayResult";
        } else {
            return TimeHttpURL.BASE_URL + "pay/savePayResult";
        }
    }

    @Override
    public RequestBody post() {
        Map<String, String> parameters = new HashMap<>();
        // Token, gameId, projectId and registerDev are read when post runs, not stored, so they
        // reflect the session and config at that moment.
        parameters.put("token", AppConfig.getToken());
        parameters.put("gameId", SDKTool.getInstance().getMconfig().getmProductId());
        parameters.put("projectId", SDKTool.getInstance().getMconfig().getmProjectId());
        parameters.put("timeOrderId", timeOrderId);
        parameters.put("payReturnInfo", payReturnInfo);
        parameters.put("validParamter", validParamter);
        parameters.put("payType", payType);
        parameters.put("gameName", gameName);
        parameters.put("roleId", roleId);
        parameters.put("roleName", roleName);
        parameters.put("locatePayTime", locatePayTime);
        parameters.put("registerDev", DeviceIdManager.getDeviceId());
        Logger.debug("GooglePay--", payReturnInfo + "=");
        Logger.debug("GooglePay==", validParamter + "=");
        return new MultipartBody
                .Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(parameters))
                .build();
    }
}
