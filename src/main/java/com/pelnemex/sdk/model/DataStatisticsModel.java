/*
 * Uploads usage statistics, sending the version code, OS version and a JSON payload in one
 * asynchronous request. A response code of 200 is passed to onStatus of each ProductResult
 * listener. Other codes and transport failures go to onFailure. A null parsed response notifies
 * nobody.
 */
package com.pelnemex.sdk.model;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.callback.ProductCallback;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.DataStatisticsUpdateRequest;
import com.pelnemex.sdk.http.response.DataStatisticsUpdateRespose;

import okhttp3.Call;
import okhttp3.Response;

public class DataStatisticsModel  extends BaseModel<ProductCallback.ProductListener.ProductResult>
        implements ProductCallback.ProductListener {

    public void updateDataStatics(int versionCode,String osVersion,String json){
        DataStatisticsUpdateRequest dataStatisticsUpdateRequest = new DataStatisticsUpdateRequest(versionCode,osVersion,json);


        HttpHelper.getInstance().newCall(dataStatisticsUpdateRequest).enqueue(new JsonCallback<DataStatisticsUpdateRespose>(DataStatisticsUpdateRespose.class) {
            @Override
            public void onSuccess(DataStatisticsUpdateRespose rest, Response response, Call call) {
                // A null parsed response is dropped here without any callback.
                if (rest!=null){
                    // Success is judged by the code being exactly 200, not by an isSuccess flag.
                    if (rest.getCode()==200){
                        handleDataStatisticsDataSuccess(rest);
                    }else {
                        handleDataStatisticsDataFailed(rest.getCode(),rest.getMsg());
                    }
                }
            }
            @Override
            public void onFailure(Exception e, Call call) {
                // Transport failures are reported as code -100 with the exception message, which
                // can be null.
                handleDataStatisticsDataFailed(-100,e.getMessage());
            }
        });
    }

    private void handleDataStatisticsDataFailed(int code, String msg) {

        for (ProductCallback.ProductListener.ProductResult callback : getCallBacks()) {
            callback.onFailure(code, msg);
        }
    }
    /**
     * 处理数据统计上报返回成功
     *
     * @param result
     */
    private void handleDataStatisticsDataSuccess(DataStatisticsUpdateRespose result) {

        // The status forwarded here is always 200, since the only caller reaches this method when
        // the code equals 200.
        int status = result.getCode();
        for (ProductCallback.ProductListener.ProductResult callback : getCallBacks()) {
            callback.onStatus(status);
        }
    }

}
