/*
 * Tests the statistics and messaging side of the SDK. Events recorded through StatisticsReporter
 * are kept in StatisticsStore and uploaded to the host server. A failed upload keeps or drops
 * events depending on the store's index. Analytics calls must reach Facebook, Firebase and
 * AppsFlyer, and push messages must post notifications. The tests set the static
 * StatisticsStore.nextIndex directly to place the store at a chosen position.
 */
package com.pelnemex.sdk.util.stats;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;
import com.pelnemex.sdk.activity.MainActivity;
import com.pelnemex.sdk.data.EventRecord;
import com.pelnemex.sdk.service.CustomCloudMessagingService;
import com.pelnemex.sdk.service.MyFirebaseMessagingService;
import com.pelnemex.sdk.util.firebaseutil.AnalyticsManager;
import com.zenretro.gplay.redtide2.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Test
    public void eventsAreStoredAndGoUpOnceMoreThanFourAreKept() throws Exception {
        final GameHost host = new GameHost();
        host.loginAsVisitor();
        // Stored events are cleared so the counts below start from zero.
        StatisticsStore.getInstance().clear();
        for (int i = 0; i < 4; i++) {
            StatisticsReporter.getInstance().record("Page", "event" + i);
        }
        // Four events stay stored without triggering an upload.
        assertEquals(4, StatisticsStore.getInstance().getCount());
        StatisticsStore.nextIndex = 1; // as the app starts again
        // Once more than four events are kept, they are uploaded and the store is emptied. The
        // upload is expected to include event0 and event4, while event5 remains as the single
        // event, stored under statistics_data1.
        StatisticsReporter.getInstance().record("Page", "event4");
        StatisticsReporter.getInstance().record("Page", "event5");
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !host.server.trackings.isEmpty() && StatisticsStore.getInstance().getCount() == 1;
            }
        });
        assertEquals("event5", StatisticsStore.getInstance().load("statistics_data1").getEventType());
        String json = host.server.trackings.get(0).get("json");
        assertTrue(json.contains("\"eventType\":\"event0\"") && json.contains("\"eventType\":\"event4\""));
        // The upload is tagged with the server's user id for the visitor's token.
        assertEquals(host.server.findUser(com.pelnemex.sdk.data.AppConfig.getToken()).userId,
                host.server.trackings.get(0).get("userCode"));
        host.stop();
    }

    @Test
    public void aFailedUploadKeepsTheEventsUntilTwoHundred() throws Exception {
        StatisticsStore.getInstance().init(RuntimeEnvironment.getApplication());
        StatisticsReporter.getInstance().init(RuntimeEnvironment.getApplication());
        // With nothing stored, failures and a 500 status must not throw; with one event stored, a
        // failure keeps it.
        StatisticsReporter.getInstance().onFailure(-100, "offline");
        StatisticsReporter.getInstance().onStatus(500);
        StatisticsStore.getInstance().save(new EventRecord("p", "e", "1", "0", "0", "1"));
        StatisticsReporter.getInstance().onFailure(-100, "offline");
        assertEquals(1, StatisticsStore.getInstance().getCount());
        // With the index at 200, a failed upload is expected to discard the store, which then
        // reports a count of -1.
        StatisticsStore.nextIndex = 200;
        StatisticsStore.getInstance().save(new EventRecord("p", "e", "2", "0", "0", "2"));
        StatisticsReporter.getInstance().onFailure(-100, "offline");
        assertEquals(-1, StatisticsStore.getInstance().getCount());
    }

    @Test
    public void anAnalyticsEventReachesFacebookFirebaseAndAppsFlyer() throws Exception {
        ShadowLog.clear();
        // Verbose logging makes AppsFlyer log each tracked event, which is how the test sees that
        // both events were sent.
        AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
        AnalyticsManager.eventOneParams("level_up", "level", "7");
        AnalyticsManager.eventParams("purchase", Collections.<String, Object>singletonMap("af_revenue", 4.99));
        for (String event : new String[]{"level_up", "purchase"}) {
            // Facebook and Firebase must log each event at once, while AppsFlyer's log lines are
            // awaited because they arrive asynchronously.
            assertTrue(AppEventsLogger.getLoggedEvents().contains(event));
            assertTrue(FirebaseAnalytics.getLoggedEvents().contains(event));
        }
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int sent = 0;
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    if (item.msg != null && (item.msg.contains("sendTrackingWithEvent: level_up")
                            || item.msg.contains("sendTrackingWithEvent: purchase"))) {
                        sent++;
                    }
                }
                return sent >= 2;
            }
        });
    }

    @Test
    public void aNotificationMessagePostsANotificationThatOpensTheUserCentre() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("k", "v"), null));
        // A data-only message posts no notification.
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(new RemoteMessage("sender", Collections.<String, String>emptyMap(),
                new RemoteMessage.Notification("Event", "Double rewards today")));
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Event", shadowOf(notification).getContentTitle().toString());
        assertEquals("Double rewards today", shadowOf(notification).getContentText().toString());
        // The notification's content intent must open MainActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());

        // A message handled by the other messaging service, even one with a notification part,
        // must not post a second notification.
        Robolectric.setupService(CustomCloudMessagingService.class).onMessageReceived(
                new RemoteMessage("sender", Collections.singletonMap("k", "v"), new RemoteMessage.Notification("t", "b")));
        assertEquals(1, shadowOf(manager).size());
    }
}
