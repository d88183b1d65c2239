/*
 * Singleton that records each event to Firebase, the log stub and the local statistics store,
 * along with the current location, then uploads the stored batch through DataStatisticsModel. init
 * must run before record, because it sets the context, version code, build id and model, and
 * registers this object for the model's callbacks. The uploading field links uploadStored to
 * onStatus and onFailure. A successful callback removes the sent records from the store, while
 * failures keep them unless 200 or more have built up.
 */
package com.pelnemex.sdk.util.stats;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.data.EventRecord;
import com.pelnemex.sdk.model.DataStatisticsModel;
import com.pelnemex.sdk.callback.ProductCallback.ProductListener.ProductResult;
import com.pelnemex.sdk.util.Logger;
import com.pelnemex.sdk.util.firebaseutil.FirebaseLogUtils;
import com.pelnemex.sdk.util.firebaseutil.LogStub;
import com.pelnemex.sdk.util.location.LocationUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsReporter implements ProductResult {

    private static StatisticsReporter instance = null;
    private Context context;

    private String buildId;
    private int versionCode;
    private static int  sequence = 1;
    private SimpleDateFormat dateFormat = null ;
    private DataStatisticsModel model;
    /** Records in the upload on its way, or 0 when none is. */
    private int uploading;

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized StatisticsReporter getInstance() {
        if (instance == null) {
            instance = new StatisticsReporter();
        }

        return instance;
    }

    public void init(Context context) {
        this.context = context;
        versionCode = getVersionCode(context);
        buildId = getBuildId();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.CHINA);
        model = new DataStatisticsModel();
        // Registers this object so that the model's upload results reach onStatus and onFailure.
        model.addCallBack(this);
    }

    public void record(String pageName, String eventName) {
        recordEvent(context, pageName, eventName);
    }

    public void recordEvent(Context ctx, String pageName, String eventName) {
        String time = String.valueOf(System.currentTimeMillis());
        String timeInterval = String.valueOf(System.currentTimeMillis());
        FirebaseLogUtils.log(ctx, eventName, time);
        LogStub.initLog(ctx, eventName);
        LocationUtils utils = new LocationUtils();
        String longitude = utils.getLongitude(ctx);
        String latitude = utils.getLatitude(ctx);
        EventRecord event = new EventRecord(pageName,eventName,time,latitude,longitude,timeInterval);
        // Re-initialising the store on each event re-reads the stored index, so the new record
        // takes the slot after the last saved one.
        StatisticsStore.getInstance().init(ctx);
        StatisticsStore.getInstance().save(event);
        // getCount is the last slot number, which equals the number of stored records because
        // slots are kept contiguous from 1.
        int index = StatisticsStore.getInstance().getCount();
        uploadStored(index);
    }

    private void uploadStored(int index) {
        JSONArray records = new JSONArray();
        // Upload starts once more than four records are stored, sending all of slots 1 to index; one
        // upload at a time, and records saved meanwhile wait for the next.
        if (index > 4 && uploading == 0) {
            for (int i = 1; i < index + 1; i ++) {
                EventRecord record = StatisticsStore.getInstance().load("statistics_data"+i);
                JSONObject item = new JSONObject();

                try {
                    item.put("pageName", record.getPageName());
                    item.put("eventType",record.getEventType());
                    item.put("eventTime",record.getEventTime());
                    item.put("latitude",record.getLatitude());
                    item.put("longitude",record.getLongitude());
                    item.put("timeInterval",record.getTimeInterval());
                    records.put(item);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            // The upload is marked and sent only when the token, user id and SDKTool instance
            // exist; otherwise uploading stays 0, and the next record retries with every stored
            // slot, e.g. the sixth record sends slots 1 to 6.
            if (AppConfig.getToken() != null&& AppConfig.getUserId()!=null&& SDKTool.getInstance() != null ) {
                uploading = index;
                model.updateDataStatics(versionCode,buildId,records.toString());
            }
        }
    }

    public int getVersionCode(Context context) {
        PackageInfo pinfo = getPackageInfo(context);
        // Reads versionCode from the package info that getPackageInfo returns.
        return pinfo.versionCode;
    }

    public String getBuildId() {
        return Build.ID;
    }


    private PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    @Override
    public void onStatus(int code) {
        Logger.debug("index==",code+"--d");
        // The sent count is kept before the reset; if 5 were sent and 2 more saved meanwhile
        // (count 7), removeFirst(5) leaves those 2 in slots 1 and 2.
        int sent = uploading;
        uploading = 0;
        // Successful upload drops the records it sent; otherwise the store is dropped only once 200
        // records have built up.
        if (code == 200) {
            StatisticsStore.getInstance().removeFirst(sent);
        } else {
            if (StatisticsStore.getInstance().getCount() >= 200) {
                StatisticsStore.getInstance().clear();
            }
        }
    }

    @Override
    public void onFailure(int errCode,String msg) {
        Logger.error("index==","errCode= "+errCode +" ,  errDesc= " +msg);
        // Clearing the flag lets the next recorded event start a new upload of everything still
        // stored.
        uploading = 0;
        if (StatisticsStore.getInstance().getCount() >= 200) {
            StatisticsStore.getInstance().clear();
        }
    }
}
