/*
 * Checks what starting the app does, through the manifest's Application and a launch of
 * MainActivity. The first test checks the app key, the SDK service, the stored channel, the crash
 * handler, the permission request and the record SDK's lifecycle. It also checks the permission
 * result and event reporting. The second shows that no request is made when every permission asked
 * for is already granted.
 */
package com.zenretro.gplay.redtide2;

import android.Manifest;
import android.app.Application;
import android.preference.PreferenceManager;

import com.pelnemex.sdk.TimeApplication;
import com.pelnemex.sdk.init.SdkInitializer;
import com.yingxiong.common.CrashHandler;
import com.yingxiong.recordsdk.RecordSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationAndLauncherStartTheSdkAndTheGameServices() {
        // Robolectric creates the manifest's Application before the test runs, so SDK init has
        // already happened here.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TimeApplication);
        assertEquals("redtide2-app-key", SdkInitializer.getAppKey());
        assertNotNull(SdkInitializer.getService());
        assertEquals("yrd", PreferenceManager.getDefaultSharedPreferences(app).getString("com.common.d.a.channel", null));

        // setup() runs onCreate through onResume, which is where the crash handler, the permission
        // request and the record SDK's resume must happen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 1 is the one fed back to onRequestPermissionsResult below.
        assertEquals(1, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        assertEquals("Google海外", RecordSDK.getInstance().getChannel());
        assertTrue(RecordSDK.getInstance().isResumed());

        // Three results of 0, which is PERMISSION_GRANTED, one for each permission requested.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0, 0, 0});
        assertEquals(1, RecordSDK.getInstance().getPermissionRequestCode());
        // The JSON string must reach the record SDK unchanged, as its first action.
        MainActivity.RecordSDKReport("{\"action\":\"level_up\"}");
        assertEquals("{\"action\":\"level_up\"}", RecordSDK.getInstance().getActions().get(0));
        // Pausing the activity must pause the record SDK too.
        controller.pause();
        assertFalse(RecordSDK.getInstance().isResumed());
    }

    @Test
    public void grantedPermissionsAreNotAskedAgain() {
        // The same three permissions MainActivity asks for; once all are granted, setup() must not
        // start a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }
}
