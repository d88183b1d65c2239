/*
 * Checks the SDK's share paths for Facebook, Twitter and LINE, plus the share and recharge
 * controls behind the floating entrance. Every test uses one listener that appends cancel, success
 * or error:message to results. An assertion on results.toString() therefore checks both which
 * callbacks fired and their order. Share screens are answered by feeding results back into the
 * host activity, and asynchronous outcomes are awaited with waitForResult or GameHost.waitFor.
 */
package com.pelnemex.sdk.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.EditText;

import com.facebook.share.widget.ShareDialog;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.module.platforms.FacebookPlatform;
import com.pelnemex.sdk.module.platforms.LineLoginPlatform;
import com.pelnemex.sdk.module.platforms.TwitterLoginPlatform;
import com.pelnemex.sdk.mgr.SDKTool;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;
import com.zenretro.gplay.redtide2.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private GameHost host;
    /**
     * The listener below fills this list in callback order; a test that reuses it clears it
     * between steps.
     */
    private final List<String> results = new ArrayList<>();
    private final PlatformShareListener listener = new PlatformShareListener() {
        @Override
        public void shareCancel() {
            results.add("cancel");
        }

        @Override
        public void shareSuccess() {
            results.add("success");
        }

        @Override
        public void shareError(Throwable error, String message) {
            results.add("error:" + message);
        }
    };

    @Before
    public void start() throws Exception {
        host = new GameHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Blocks until the listener has recorded at least one callback.
     */
    private void waitForResult() throws Exception {
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });
    }

    @Test
    public void aFacebookLinkShareReturnsThroughTheGameActivity() throws Exception {
        FacebookPlatform.getInstance().shareLink(host.activity, new URL("https://game.example/event"), "Join me", listener);
        // A Facebook link share is expected to start a share dialog for a result, with the link as
        // the intent's data.
        ShadowActivity.IntentForResult dialog = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(ShareDialog.ACTION_SHARE, dialog.intent.getAction());
        assertEquals("https://game.example/event", dialog.intent.getDataString());
        shadowOf(host.activity).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_POST_ID, "p1"));
        assertEquals("[success]", results.toString());
    }

    @Test
    public void aTwitterShareMadeBeforeLoginIsReplayedAfterLoginAndReportedByTheComposer() throws Exception {
        TwitterLoginPlatform twitter = TwitterLoginPlatform.getInstance(host.activity);
        twitter.shareText(host.activity, "New high score", listener);
        // Before login, shareText starts an authorization screen for a result. Robolectric also
        // queues that start as a plain started activity, so the plain entry is drained here to
        // keep later reads aligned.
        ShadowActivity.IntentForResult cancelled = shadowOf(host.activity).getNextStartedActivityForResult();
        shadowOf(host.activity).getNextStartedActivity();
        shadowOf(host.activity).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        // Cancelling authorization is reported through shareError with the SDK's cancel message,
        // not through shareCancel.
        assertEquals("[error:Authorization failed, request was canceled.]", results.toString());
        results.clear();

        twitter.shareText(host.activity, "New high score", listener);
        ShadowActivity.IntentForResult authorize = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(TwitterAuthClient.ACTION_AUTHORIZE, authorize.intent.getAction());
        shadowOf(host.activity).receiveResult(authorize.intent, Activity.RESULT_OK,
                new Intent().putExtra(TwitterAuthClient.EXTRA_ACCOUNT, "birdy"));
        // The same authorize intent is drained from the plain queue, so the next started activity
        // the test sees is the composer.
        assertEquals(authorize.intent, shadowOf(host.activity).getNextStartedActivity());
        // The composer starts only after authorization completes asynchronously, so the test polls
        // for it.
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(host.activity).peekNextStartedActivity() != null;
            }
        });
        Intent composer = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(ComposerActivity.class.getName(), composer.getComponent().getClassName());
        assertEquals("New high score", composer.getStringExtra(ComposerActivity.EXTRA_TEXT));
        // The composer must carry the shared text and the signed-in account name.
        assertEquals("birdy", composer.getStringExtra(ComposerActivity.EXTRA_USER));

        // The system hands the composer's broadcast to the receiver the manifest declares for it.
        Intent uploaded = new Intent("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS");
        // Resolving the action through the package manager checks that the manifest declares
        // exactly one receiver for it. That receiver is then instantiated by name and given the
        // broadcast.
        List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(uploaded, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance())
                .onReceive(RuntimeEnvironment.getApplication(), uploaded);
        waitForResult();
        assertEquals("[success]", results.toString());

        // Once authorized, shareLink opens the composer directly, with the URL and the text joined
        // by a single space.
        twitter.shareLink(host.activity, new URL("https://game.example/event"), "Join me", listener);
        assertEquals("https://game.example/event Join me",
                shadowOf(host.activity).getNextStartedActivity().getStringExtra(ComposerActivity.EXTRA_TEXT));
    }

    @Test
    public void lineSharesOpenTheLineSiteWithoutTheAppAndTheAppWithIt() throws Exception {
        LineLoginPlatform.getInstance().shareText(host.activity, "hi", listener);
        Intent site = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("https://line.me/R/", site.getDataString());
        // Without the LINE app installed, the share opens the LINE site with a plain start.
        // Robolectric lists such a start with requestCode -1, and that entry is drained here.
        assertEquals(-1, shadowOf(host.activity).getNextStartedActivityForResult().requestCode);

        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(line);
        LineLoginPlatform.getInstance().shareText(host.activity, "hi", listener);
        ShadowActivity.IntentForResult app = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals("line://msg/text/hi", app.intent.getDataString());
        shadowOf(host.activity).receiveResult(app.intent, Activity.RESULT_OK, null);
        // The share made without the app is reported as an error. The share made with it is
        // reported as success once its result returns, and in that order.
        assertEquals("[error:LINE is not installed, success]", results.toString());
        LineLoginPlatform.getInstance().shareText(host.activity, "50% off? #1/2", listener);
        // The text is percent-encoded as one path segment: a space becomes %20, and %, ?, # and /
        // become %25, %3F, %23 and %2F.
        assertEquals("line://msg/text/50%25%20off%3F%20%231%2F2",
                shadowOf(host.activity).getNextStartedActivityForResult().intent.getDataString());
    }

    @Test
    public void theEntranceSharesAndRechargesAreReportedToTheServer() throws Exception {
        host.loginAsVisitor();
        // After a visitor login the floating entrance is shown, and the main looper is idled so
        // pending layout and posts finish before any view is measured.
        SDKTool.getInstance().show(true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect entrance = new Rect();
        Rect controls = new Rect();
        host.activity.findViewById(R.id.btn_float).getGlobalVisibleRect(entrance);
        // The entrance button must not overlap the account panel or the function panel, and each
        // panel must be visible.
        for (int id : new int[]{R.id.account_info, R.id.func_info}) {
            assertTrue(host.activity.findViewById(id).getGlobalVisibleRect(controls));
            assertFalse(Rect.intersects(entrance, controls));
        }
        assertTrue(host.activity.findViewById(R.id.share).isShown());
        assertTrue(host.activity.findViewById(R.id.recharge).isShown());
        host.activity.findViewById(R.id.share).performClick();
        ((EditText) host.activity.findViewById(R.id.recharge_input)).setText("0");
        host.activity.findViewById(R.id.recharge).performClick();
        ((EditText) host.activity.findViewById(R.id.recharge_input)).setText("4.99");
        host.activity.findViewById(R.id.recharge).performClick();
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.server.reports.size() == 2;
            }
        });
        // Reports arrive in click order: dataType 3 for the share, then 4 for the recharge
        // together with its amount.
        assertEquals("3", host.server.reports.get(0).get("dataType"));
        assertEquals("4", host.server.reports.get(1).get("dataType"));
        assertEquals("4.99", host.server.reports.get(1).get("rechargeMoney"));
    }
}
