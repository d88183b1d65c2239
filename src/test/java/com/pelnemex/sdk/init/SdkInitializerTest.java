/*
 * Checks two start-up fallbacks: a channel already cached in the default shared preferences is
 * reused, and a device with no Android ID still gets a device id.
 */
package com.pelnemex.sdk.init;

import android.app.Application;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.pelnemex.sdk.DeviceIdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    @Test
    public void aCachedChannelIsReusedOnTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the value is in place before initialize reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("com.common.d.a.channel", "store7").commit();
        SdkInitializer.initialize(app);
        assertEquals("store7", SdkInitializer.channel);
        // defaultChannel stays null when a cached channel is used.
        assertNull(SdkInitializer.defaultChannel);
    }

    @Test
    public void aDeviceWithoutAnAndroidIdStillGetsADeviceId() {
        Application app = RuntimeEnvironment.getApplication();
        // A null ANDROID_ID forces the fallback path; only the 36-character length of the result
        // is checked.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertEquals(36, DeviceIdManager.getOrCreateDeviceId(app).length());
    }
}
