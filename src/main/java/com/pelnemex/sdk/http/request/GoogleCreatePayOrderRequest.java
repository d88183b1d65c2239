/*
 * Creates a server-side pay order for a purchase. The constructor snapshots the caller's role,
 * game and pay details, captures the local creation time and serializes a GameOrderInfo to JSON
 * with Gson. post then adds the token, game id, project id and device id, packs all twelve values
 * into one map and sends getAESEncryptedString's result as the form part "i". getPath picks the
 * host from AppConfig's CREATE_PAY_ORDER_UP switch.
 */
package com.pelnemex.sdk.http.request;

import com.google.gson.Gson;
import com.pelnemex.sdk.DeviceIdManager;
import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.http.bean.GameOrderInfo;
import com.pelnemex.sdk.http.service.TimeHttpURL;
import com.pelnemex.sdk.mgr.SDKTool;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GoogleCreatePayOrderRequest extends AESEncryptRequestBuilder {
    private String gameName;
    private String date;
    private String gameUserId;
    private String payInfo;
    private String roleName;
    private String gameOrderInfo;
    private String roleId;
    private String payType;

    public GoogleCreatePayOrderRequest(GameOrderInfo gameOrderInfosObj, String payInfo, String gameName, String roleId, String roleName, String payType, String gameUserId) {
        this.payInfo = payInfo;
        this.gameName = gameName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.payType = payType;
        this.gameUserId = gameUserId;
        // The time is taken once here, so locateCreateTime reflects when the request object was
        // built, even if post runs later or more than once.
        this.date = String.valueOf(System.currentTimeMillis());
        Gson gson = new Gson();

        // With a null order object the JSON string stays null, and so does the map's gameOrderInfo
        // entry. Gson takes its keys from GameOrderInfo's field names and by default leaves out
        // fields that are null.
        if (gameOrderInfosObj != null) {
            gameOrderInfo = gson.toJson(gameOrderInfosObj);
        }
    }

    @Override
    public String getPath() {
        if (AppConfig.getInstance().isUpEnabled(Consts.CREATE_PAY_ORDER_UP)) {
            return TimeHttpURL.BASE_URL_UP + "pay/createPayOrder";
        } else {
            return TimeHttpURL.BASE_URL + "pay/createPayOrder";
        }
    }

    @Override
    public RequestBody post() {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppConfig.getToken());
        params.put("gameId", SDKTool.getInstance().getMconfig().getmProductId());
        params.put("payInfo", payInfo);
        params.put("payType", payType);
        params.put("gameOrderInfo", gameOrderInfo);
        params.put("gameName", gameName);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("gameUserId", gameUserId);
        params.put("locateCreateTime", date);
        params.put("projectId", SDKTool.getInstance().getMconfig().getmProjectId());
        params.put("registerDev", DeviceIdManager.getDeviceId());

        return new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("i", getAESEncryptedString(params)).build();
    }
}
