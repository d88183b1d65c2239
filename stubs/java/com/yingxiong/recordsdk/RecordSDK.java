/* Stand-in for the maker's RecordSDK (the game's action reporter): keeps its start-up settings,
 * its lifecycle state and the actions it is given. */
package com.yingxiong.recordsdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RecordSDK {
    private static final RecordSDK instance = new RecordSDK();

    private String channel;
    private boolean resumed;
    private int permissionRequestCode = -1;
    private final List<String> actions = new ArrayList<>();

    public static RecordSDK getInstance() {
        return instance;
    }

    public void init(Activity activity, String channel, String appId, String appKey) {
        this.channel = channel;
        Log.d("RecordSDK", "init " + channel + " " + appId);
    }

    public void onPause() {
        resumed = false;
    }

    public void onResume() {
        resumed = true;
    }

    public void onRequestPermissionsResult(int requestCode) {
        permissionRequestCode = requestCode;
    }

    public void toRecordActionByJson(String json) {
        actions.add(json);
    }

    public String getChannel() {
        return channel;
    }

    public boolean isResumed() {
        return resumed;
    }

    public int getPermissionRequestCode() {
        return permissionRequestCode;
    }

    public List<String> getActions() {
        return actions;
    }
}
