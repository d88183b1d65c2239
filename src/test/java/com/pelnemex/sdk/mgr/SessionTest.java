/*
 * Tests of login sessions: each test starts from a fresh host logged in as a visitor, with
 * recorded callbacks cleared. The tests cover a quick login from the saved session, a rejected
 * token, switching account mid-login, a game-initiated logout and the heartbeat's conditions. They
 * check banners, dialogs, saved login data, requests seen by the test server and callbacks to the
 * game.
 */
package com.pelnemex.sdk.mgr;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.widget.TextView;

import com.misaza.time.wallet.basiclib.data.LoginData;
import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.init.SdkInitializer;
import com.pelnemex.sdk.service.PushDataHandler;
import com.pelnemex.sdk.widget.ConfirmDialog;
import com.zenretro.gplay.redtide2.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private GameHost host;

    @Before
    public void start() throws Exception {
        host = new GameHost();
        host.loginAsVisitor();
        // Without this, the callbacks from the visitor login would satisfy find and waitForCall in
        // the tests.
        host.calls.clear();
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void savedSessionLogsInAgainWithBannersAndPayTypes() throws Exception {
        SDKTool.getInstance().login();
        // The "logging in" banner is up as soon as login() returns, before the server answers.
        assertTrue(GameHost.bannerText().endsWith(",logging in"));
        String login = host.waitForCall(GameCallBack.SDK_TYPE_LOGIN);
        assertTrue(login.contains("\"loginType\":3"));
        assertTrue(host.server.requests.contains("user/quickLogin"));
        assertTrue(GameHost.bannerText().endsWith(",welcome back"));
        // Payment types arrive after the login callback, so the test waits for them.
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppConfig.getInstance().getPaymentTypeState() != null;
            }
        });
        assertEquals(1, AppConfig.getInstance().getPaymentTypeState().getIsMyCard());
    }

    @Test
    public void anInvalidSessionShowsTheSuspendDialog() throws Exception {
        LoginData saved = BasiclibPreference.getInstance().getLoginData();
        // With a token the server rejects, login ends in the suspend dialog and sends no login
        // callback to the game.
        saved.setUserToken("expired-token");
        BasiclibPreference.getInstance().saveLoginData(saved);
        SDKTool.getInstance().login();
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof ConfirmDialog;
            }
        });
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("Account suspended", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        assertEquals("session invalid", ((TextView) dialog.findViewById(android.R.id.text1)).getText().toString());
        assertNull(host.find(GameCallBack.SDK_TYPE_LOGIN));
    }

    @Test
    public void switchingAccountCancelsTheLoginAndShowsTheChoices() throws Exception {
        SDKTool.getInstance().login();
        // The switch link sits in a window view rather than the activity, so every window is
        // searched and any view holding tv_switch is clicked.
        for (android.view.View view : GameHost.windowViews()) {
            if (view.findViewById(R.id.tv_switch) != null) {
                view.findViewById(R.id.tv_switch).performClick();
            }
        }
        // Switching resets the saved login type to 0 and opens the choice dialog; the quick-login
        // request still reaches the server, but no login callback reaches the game.
        assertEquals(0, BasiclibPreference.getInstance().getLoginData().getLoginType());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        GameHost.settle();
        assertTrue(host.server.requests.contains("user/quickLogin"));
        assertNull(host.find(GameCallBack.SDK_TYPE_LOGIN));
    }

    @Test
    public void gameLogoutTellsTheServerAndClearsTheSession() throws Exception {
        // Read before logout because logout empties the token; the server check below needs it.
        final String token = AppConfig.getToken();
        SDKTool.getInstance().logout(1);
        // The callback, the reset login type and the empty token are all in place when logout(1)
        // returns; the server-side logout is awaited separately.
        assertEquals("", host.find(GameCallBack.SDK_TYPE_LOGOUT));
        assertEquals(0, BasiclibPreference.getInstance().getLoginData().getLoginType());
        assertEquals("", AppConfig.getToken());
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.server.requests.contains("user/logout") && host.server.findUser(token) == null;
            }
        });
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void heartbeatGoesOutOnlyWhileLoggedInWithACachedTokenInTheForeground() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = context.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // Reports this app's process as foreground, so that condition holds for both ticks.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        PushDataHandler heartbeat = new PushDataHandler(context);
        // A single message is built and handed straight to handleMessage twice, without going
        // through a looper.
        Message tick = Message.obtain(heartbeat, 0x10);
        // As in a fresh process: an earlier test's login may have left a token cached.
        AppConfig.cacheToken(null);

        // No cached token and no login yet, so this tick must send nothing; the count of one below
        // proves it.
        heartbeat.handleMessage(tick);
        SDKTool.getInstance().login();
        host.waitForCall(GameCallBack.SDK_TYPE_LOGIN);
        heartbeat.handleMessage(tick);
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !host.server.reports.isEmpty();
            }
        });
        // Settling after the first report arrives makes sure a late second report would also be
        // counted.
        GameHost.settle();
        assertEquals(1, host.server.reports.size());
        assertEquals("2", host.server.reports.get(0).get("dataType"));
        assertTrue(SdkInitializer.getService() != null);
    }
}
