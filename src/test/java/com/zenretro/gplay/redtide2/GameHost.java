package com.zenretro.gplay.redtide2;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.provider.Settings;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.http.service.TimeHttpURL;
import com.pelnemex.sdk.init.SdkInitializer;
import com.pelnemex.sdk.mgr.GameCallBack;
import com.pelnemex.sdk.mgr.SDKConfig;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.view.activity.ActivityRecordFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

import gameserver.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part, as the launcher and the tests do: starts the server stand-in, points the
 * SDK at it, launches the game activity and inits the SDK as the game's scripts would.
 */
public class GameHost {
    public final GameServer server;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    /** Every game callback, as "code:result". */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public GameHost() throws Exception {
        server = new GameServer(SdkInitializer.getAppKey());
        String url = server.start();
        // The device's id, as a phone has one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The permission prompt is put away, so that what the SDK starts next comes first.
        shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        SDKConfig config = new SDKConfig();
        config.setDebugMode(true);
        config.setmProductId("356");
        config.setmProjectId("356624");
        TimeHttpURL.CRREDIT_URL = url;
        TimeHttpURL.BASE_URL = url;
        TimeHttpURL.BASE_URL_UP = url;
        TimeHttpURL.TRACK_URL = url;
        TimeHttpURL.H5_URL = url + "h5/";
        ActivityRecordFragment.recordUrl = url + "activityRecordApp";
        // Callbacks may arrive off the test thread. calls is copy-on-write, so find can iterate
        // while entries are added.
        SDKTool.getInstance().init(activity, config, new GameCallBack() {
            @Override
            public void callBack(int code, String result) {
                System.out.println("game callback " + code + ": " + result);
                calls.add(code + ":" + result);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both codes arrive with an empty result, so the entries are exactly "code:".
                return calls.contains(GameCallBack.SDK_TYPE_INIT_COMPLETED + ":")
                        && calls.contains(GameCallBack.SDK_TYPE_CHANNEL_COMPLETED + ":");
            }
        });
    }

    /** Runs the main looper, 10 ms of its clock a turn, until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, not looper time, so a condition that never holds still
        // ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The short real sleep lets background threads, such as the server's, make progress
            // between turns.
            Thread.sleep(2);
        }
    }

    /** Lets answers on their way arrive and runs the looper over them, before checking that nothing came. */
    public static void settle() throws Exception {
        // 200 ms of real time lets answers in flight arrive; 100 ms of looper time then delivers
        // them.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits until the game has received a callback of this code. */
    public String waitForCall(final int code) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(code) != null;
            }
        });
        return find(code);
    }

    public String find(int code) {
        for (String call : calls) {
            // Matching on code + ":" keeps 1 from matching 11. The code is an int, so the first
            // colon is the separator, and results may hold colons of their own.
            if (call.startsWith(code + ":")) {
                return call.substring(call.indexOf(':') + 1);
            }
        }
        // The earliest matching callback wins; null means none of this code yet.
        return null;
    }

    /** Logs in as a visitor from the login choices and waits for the game's login callback. */
    public String loginAsVisitor() throws Exception {
        // Cleared first, so an earlier login's callback cannot satisfy the wait.
        calls.clear();
        SDKTool.getInstance().showLogin();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choices.getListView()).performItemClick(0);
        return waitForCall(GameCallBack.SDK_TYPE_LOGIN);
    }

    /** The views the app has added to windows of its own, such as the login banners. */
    @SuppressWarnings("unchecked")
    public static List<View> windowViews() throws Exception {
        // mViews is a private field, read by reflection. It is copied, so windows added or removed
        // later do not change the list being walked.
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(WindowManagerGlobal.getInstance()));
    }

    /** The text of the login banner on screen, or null. */
    public static String bannerText() throws Exception {
        for (View view : windowViews()) {
            // The first window holding tv_message is taken as the banner.
            TextView message = view.findViewById(R.id.tv_message);
            if (message != null) {
                return message.getText().toString();
            }
        }
        return null;
    }

    public void stop() {
        server.stop();
    }
}
