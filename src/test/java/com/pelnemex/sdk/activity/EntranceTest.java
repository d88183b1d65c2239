/*
 * Robolectric tests of the floating entrance and the pages it leads to. Each test starts from a
 * fresh host logged in as a visitor, with the activity URL and id cleared and AppConfig.hasTip()
 * already true. The tests show the entrance, then click, drag or redraw it, or drive the
 * JavaScript bridge and back key directly. They check the screens that get started, the web view
 * URLs, the layout and alpha values, and the callbacks the game receives.
 */
package com.pelnemex.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.http.service.TimeHttpURL;
import com.pelnemex.sdk.mgr.GameCallBack;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.view.activity.ActivityRecordFragment;
import com.pelnemex.sdk.view.activity.JavaScriptInterface;
import com.pelnemex.sdk.widget.ConfirmDialog;
import com.pelnemex.sdk.widget.FloatImageView;
import com.zenretro.gplay.redtide2.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make view.draw write real pixels into a bitmap; the colour count in tipPixels
 * depends on this.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntranceTest {
    /**
     * Replaced for every test in start and stopped in stop, so no test sees another's host.
     */
    private GameHost host;

    @Before
    public void start() throws Exception {
        host = new GameHost();
        // Clears any activity URL and id before logging in; setup does not return until hasTip()
        // is true.
        AppConfig.setActivity(null, null);
        host.loginAsVisitor();
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppConfig.hasTip();
            }
        });
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Waits until the button has a non-zero width and is shown, because createBitmap in tipPixels
     * throws on a zero size and the drag test reads the width.
     */
    private FloatImageView showEntrance() throws Exception {
        com.zenretro.gplay.redtide2.MainActivity.SDKToolSetShow(true);
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View entrance = host.activity.findViewById(R.id.btn_float);
                return entrance != null && entrance.getWidth() > 0 && entrance.isShown();
            }
        });
        return (FloatImageView) host.activity.findViewById(R.id.btn_float);
    }

    /**
     * Renders the view into an ARGB_8888 bitmap of its own size and counts pixels exactly equal to
     * 0xFFE53935; 0 means that colour is drawn nowhere.
     */
    private static int tipPixels(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // The match is exact, alpha included, so blended edge pixels are not counted;
                // callers only compare the count with zero.
                if (bitmap.getPixel(x, y) == 0xFFE53935) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Down time and event time are both now and meta state is 0; the coordinates are relative to
     * whichever view the event is dispatched to.
     */
    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void theGameShowsTheEntranceAndAClickOpensTheUserCentre() throws Exception {
        FloatImageView entrance = showEntrance();
        entrance.performClick();
        // The click hides the floating button while the user centre is open.
        assertFalse(entrance.isShown());
        assertTrue(FirebaseAnalytics.getLoggedEvents().contains("time_enter"));
        Intent opened = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        // setup() takes the started intent through create, start and resume, so the page load has
        // happened before the URL is read.
        ActivityController<MainActivity> centre = Robolectric.buildActivity(MainActivity.class, opened).setup();
        WebView web = centre.get().findViewById(R.id.web_view);
        String url = TimeHttpURL.H5_URL + "?lan=en";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("messageHandlers") instanceof JavaScriptInterface);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Both links are consumed (true); an H5 link loads in the same web view and replaces the
        // last loaded URL.
        assertTrue(client.shouldOverrideUrlLoading(web, TimeHttpURL.H5_URL + "rewards.html"));
        assertEquals(TimeHttpURL.H5_URL + "rewards.html", shadowOf(web).getLastLoadedUrl());
        // An off-site link is consumed too, but the web view stays on the rewards page and the
        // link goes out as a new activity whose data is that URL.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/page"));
        assertEquals(TimeHttpURL.H5_URL + "rewards.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://elsewhere.example/page", shadowOf(centre.get()).getNextStartedActivity().getDataString());

        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the error shows the no-network layer and blanks
        // the page, and reload hides the layer and requests the first URL again.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", url);
        View noNetwork = centre.get().findViewById(R.id.layout_no_network);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        centre.get().findViewById(R.id.reload_btn).performClick();
        assertEquals(View.GONE, noNetwork.getVisibility());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // Tearing the activity down must also destroy its web view.
        centre.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void draggedEntranceDocksToTheNearerEdgeFadesAndComesBackOnTouch() throws Exception {
        FloatImageView entrance = showEntrance();
        // The finger moves 50 pixels right and 40 down between down and up, so the gesture is a
        // drag, not a click.
        entrance.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 100));
        entrance.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 140));
        entrance.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 140));
        final FloatImageView view = entrance;
        // The fade comes some time after release, so the test waits for it before reading margin
        // and alpha.
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getAlpha() < 1;
            }
        });
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) entrance.getLayoutParams();
        // Docked at minus half its width: a 100-pixel button ends at leftMargin -50, half past the
        // left edge, at alpha 0.6.
        assertEquals(-entrance.getWidth() / 2, params.leftMargin);
        assertEquals(0.6f, entrance.getAlpha(), 0.001f);

        // A new down touch brings it back at once to full alpha and a zero margin.
        entrance.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 140));
        assertEquals(1f, entrance.getAlpha(), 0.001f);
        assertEquals(0, ((RelativeLayout.LayoutParams) entrance.getLayoutParams()).leftMargin);
    }

    @Test
    public void theTipFollowsTheActivityUrl() throws Exception {
        AppConfig.setActivity(null, null);
        FloatImageView entrance = showEntrance();
        SDKTool.getInstance().scheduleActivityChange();
        // settle() lets the scheduled change run before the button is drawn; with no URL, no tip
        // pixels appear.
        GameHost.settle();
        assertEquals(0, tipPixels(entrance));
        // Setting a URL and an id, then scheduling again, must make the tip colour appear.
        AppConfig.setActivity("http://127.0.0.1/a.html?x=1", "8");
        SDKTool.getInstance().scheduleActivityChange();
        GameHost.settle();
        assertTrue(tipPixels(entrance) > 0);
    }

    @Test
    public void theBridgeKeepsScopedValuesTradePasswordAndLoginTypes() throws Exception {
        JavaScriptInterface bridge = new JavaScriptInterface(host.activity, new WebView(host.activity));
        // An empty scope is rejected with -1 and nothing is stored; a named scope stores and
        // returns 0.
        assertEquals(-1, bridge.jsSaveScopedValue("", "k", "v"));
        assertEquals(0, bridge.jsSaveScopedValue("page", "k", "v"));
        assertEquals("v", bridge.jsGetScopedValue("page", "k"));
        // The three-argument get returns the given default for an absent key, while the
        // two-argument get returns null once the scope is cleared.
        assertEquals("d", bridge.jsGetScopedValue("page", "missing", "d"));
        assertEquals(0, bridge.jsClearScopedValues("page"));
        assertEquals(null, bridge.jsGetScopedValue("page", "k"));

        bridge.jsH5HasTradePwd("1");
        assertEquals("1", bridge.jsHasTradePwd());
        // Values other than "0" and "1" are ignored, so the flag stays "1" until an explicit "0".
        bridge.jsH5HasTradePwd("7");
        bridge.jsH5HasTradePwd("yes");
        assertEquals("1", bridge.jsHasTradePwd());
        bridge.jsH5HasTradePwd("0");
        assertEquals("0", bridge.jsHasTradePwd());

        assertEquals("[1,2,3,8,10,11]", bridge.jsSupportLoginTypes());
        assertEquals(AppConfig.getUserId(), bridge.jsGetUserCode());
        assertEquals(AppConfig.getToken(), bridge.jsGetToken());

        // The arguments are traced into the URL: "g1" becomes userAddress, "u1" userCode and "8"
        // activityId, appended with "&" after the query the activity URL already has, then gameId
        // and projectId. The user id is also stored in the session.
        bridge.showActivity("u1", "session", "8", "g1");
        Intent page = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(ActivitiesActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra(ActivitiesActivity.EXTRA_URL);
        assertEquals(AppConfig.getActivityUrl() + "&userAddress=g1&userCode=u1&activityId=8&gameId=356&projectId=356624", url);
        assertEquals("u1", AppConfig.getInstance().getSessionInfo().getUserId());
        ActivitiesActivity activityPage = Robolectric.buildActivity(ActivitiesActivity.class, page).setup().get();
        assertEquals(url, shadowOf((WebView) activityPage.findViewById(R.id.activity_web_view)).getLastLoadedUrl());
        WebView records = activityPage.findViewById(R.id.webView);
        // The record list inside the activity page loads its own URL with source and language
        // parameters.
        assertEquals(ActivityRecordFragment.recordUrl + "?source=android&lang=en", shadowOf(records).getLastLoadedUrl());
        // The records web view refuses mixed HTTP content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, records.getSettings().getMixedContentMode());

        FloatEntrance entrance = new FloatEntrance(host.activity);
        // onSetup must run before getView() can return the account input.
        entrance.onSetup();
        ((EditText) entrance.getView().findViewById(R.id.account_input)).setText("hero");
        entrance.saveGameAccount();
        assertEquals("hero", Consts.gameAccount);
    }

    @Test
    public void theBackKeyAsksBeforeLeavingAndTouchesOutsideAFieldHideTheKeyboard() throws Exception {
        // onKeyDown returns true, so the back key is consumed and a confirm dialog asks first.
        assertTrue(host.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave the game?", ((TextView) dialog.findViewById(android.R.id.text1)).getText().toString());
        // button2 cancels leaving, and the game gets an empty-result cancel-exit callback; button1
        // after onKeyBack confirms and sends exit.
        dialog.findViewById(android.R.id.button2).performClick();
        assertEquals("", host.find(GameCallBack.SDK_TYPE_CANCEL_EXIT_GAME));
        SDKTool.getInstance().onKeyBack(KeyEvent.KEYCODE_BACK);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals("", host.find(GameCallBack.SDK_TYPE_EXIT_GAME));
        // Keys other than back are not handled and return false.
        assertFalse(SDKTool.getInstance().onKeyBack(KeyEvent.KEYCODE_VOLUME_UP));

        final EditText field = new EditText(host.activity);
        host.activity.addContentView(field, new FrameLayout.LayoutParams(200, 80));
        // Waits for layout so getLocationOnScreen gives real coordinates.
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return field.getWidth() > 0;
            }
        });
        field.requestFocus();
        // Makes the activity report the field as its current focus, as it would on a device.
        shadowOf(host.activity).setCurrentFocus(field);
        int[] at = new int[2];
        field.getLocationOnScreen(at);
        InputMethodManager keyboard = (InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(field, 0);
        // 20 pixels in from the corner lands inside the 200 by 80 field and the keyboard stays up;
        // 300 pixels in lands outside on both axes and hides it.
        host.activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20));
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        host.activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, at[0] + 300, at[1] + 300));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
