/*
 * Drives the SDK's custom widgets and dialogs inside Robolectric activities and checks what they
 * show, report and draw. Most tests build a bare Activity with activity() and size views with
 * measure(). The e-mail test instead needs GameHost, which starts the local game server, launches
 * MainActivity, inits the SDK and logs a visitor in. Timed widgets are moved on by idling the main
 * looper's clock, so their waits pass in simulated time. GameHost.waitFor also sleeps briefly
 * between turns so that answers from the server can arrive.
 */
package com.pelnemex.sdk.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.control.ExpendViewPager;
import com.pelnemex.sdk.control.KeepEditText;
import com.pelnemex.sdk.control.PasswordEditText;
import com.pelnemex.sdk.control.Portrait;
import com.pelnemex.sdk.widget.progress.FinishListener;
import com.pelnemex.sdk.widget.progress.StepAnimator;
import com.peldafen.assetutils.AssetUtils;
import com.zenretro.gplay.redtide2.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import android.content.res.AssetManager;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics make draw() paint real pixels into a Bitmap, which the portrait test reads back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {

    /**
     * setup() takes the activity through create, start and resume, so its window exists before a
     * view or dialog is attached.
     */
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * An exact measure followed by a layout at the origin gives the view its full width and
     * height, so focus rects and drawing use those sizes.
     */
    private static void measure(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void theEmailDialogChecksTheAddressSendsItAndClosesOnAnyAnswer() throws Exception {
        // The constructor only returns once the SDK has reported both init and channel completion,
        // and loginAsVisitor then waits for the login callback.
        final GameHost host = new GameHost();
        host.loginAsVisitor();
        final BindEmailDialog dialog = new BindEmailDialog(host.activity, R.style.AlertDialog);
        dialog.show();
        EditText email = dialog.findViewById(R.id.email_tv);
        // With an empty field, submitting must stop at the first check; the malformed address then
        // trips the second check.
        dialog.findViewById(R.id.submit_tv).performClick();
        assertEquals("Please enter your e-mail", ShadowToast.getTextOfLatestToast());
        email.setText("not-an-address");
        dialog.findViewById(R.id.submit_tv).performClick();
        assertEquals("Please enter a valid e-mail", ShadowToast.getTextOfLatestToast());

        email.setText("hero@game.com");
        // With the server down, the request fails and the dialog has to stay open so the user can
        // retry.
        host.server.stop();
        dialog.findViewById(R.id.submit_tv).performClick();
        // The toast comes from an asynchronous answer, so the looper is run until it appears;
        // waitFor gives up after ten seconds.
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "No network, please try again".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(dialog.isShowing());

        // A fresh host with its own running server is needed because the first one's server was
        // stopped above.
        GameHost second = new GameHost();
        second.loginAsVisitor();
        final BindEmailDialog retry = new BindEmailDialog(second.activity, R.style.AlertDialog);
        retry.show();
        ((EditText) retry.findViewById(R.id.email_tv)).setText("hero.one@red-tide.games");
        retry.findViewById(R.id.submit_tv).performClick();
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !retry.isShowing();
            }
        });
        assertEquals("E-mail saved", ShadowToast.getTextOfLatestToast());
        // The address is read back from the server's record for the logged-in user's token, not
        // from the dialog.
        assertEquals("hero.one@red-tide.games", second.server.findUser(com.pelnemex.sdk.data.AppConfig.getToken()).email);
        second.stop();
    }

    @Test
    public void theConfirmDialogHidesAMissingSecondButtonAndReportsWhichButton() {
        // A one-element array lets the anonymous listener write back the button code it received.
        final int[] which = {0};
        ConfirmDialog dialog = new ConfirmDialog.Builder(activity()).setTitle(R.string.suspend_title)
                .setMessage("message").setPositiveButton(R.string.exit_end).setListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        which[0] = w;
                    }
                }).create();
        dialog.show();
        assertTrue(dialog.getWindow().getAttributes().width != 0);
        // No negative button was set, so the second button must be hidden rather than shown empty.
        assertEquals(View.GONE, dialog.findViewById(android.R.id.button2).getVisibility());
        assertEquals("Exit", ((TextView) dialog.findViewById(android.R.id.button1)).getText().toString());
        dialog.findViewById(android.R.id.button1).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
    }

    @Test
    public void passwordFieldsCapOrReportTheirLength() {
        Activity activity = activity();
        // maxCount 4 caps the text, so "123456" is cut to its first four characters, "1234".
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.maxCount, "4").build();
        PasswordInputView input = new PasswordInputView(activity, attrs);
        input.setText("123456");
        assertEquals("1234", input.getText().toString());

        final int[] finished = {0};
        PasswordEditText edit = new PasswordEditText(activity);
        edit.setPasswordLength(3);
        edit.setOnFinishListener(new PasswordEditText.FinishListener() {
            @Override
            public void onFinish() {
                finished[0]++;
            }
        });
        // The finish listener fires only when the length reaches the set password length: two of
        // three characters gives 0 calls, three gives 1.
        edit.setText("12");
        assertEquals(0, finished[0]);
        edit.setText("123");
        assertEquals(1, finished[0]);

        KeepEditText keep = new KeepEditText(activity, null);
        measure(keep, 300, 90);
        Rect focused = new Rect();
        // The focused rect has to cover the whole 90 px height of the field.
        keep.getFocusedRect(focused);
        assertEquals(90, focused.height());
    }

    @Test
    public void thePortraitDrawsTheColoursItsSourceNames() {
        Portrait portrait = new Portrait(activity());
        portrait.setSrc("00ff0000" + "01ff0000" + "0000ff00");
        measure(portrait, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        portrait.draw(new Canvas(bitmap));
        // getPixel returns ARGB, so the centre pixel must be fully opaque green.
        assertEquals(0xFF00FF00, bitmap.getPixel(50, 50));
    }

    @Test
    public void thePagerTakesItsPagesHeightAndTheStepsShowTheirTexts() {
        Activity activity = activity();
        ExpendViewPager pager = new ExpendViewPager(activity, null);
        final LinearLayout page = new LinearLayout(activity);
        // The tag 0 matches the page's only position in the adapter.
        page.setTag(0);
        page.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(page);
                return page;
            }
        });
        activity.setContentView(pager);
        pager.requestLayout();
        // The bound is AT_MOST 40, yet the pager must grow to its page's 120 px child.
        pager.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.AT_MOST));
        assertEquals(120, pager.getMeasuredHeight());
        // An empty pager keeps the width of its first measure: it is measured at 300 and then at
        // 200, and must still report 300.
        ExpendViewPager empty = new ExpendViewPager(activity, null);
        measure(empty, 300, 40);
        empty.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        assertEquals(300, empty.getMeasuredWidth());

        TextView text = new TextView(activity);
        View[] steps = {new View(activity), new View(activity), new View(activity)};
        final boolean[] done = {false};
        // Three step views with a count of 3. Each simulated second advances one step and its
        // text, and after the third the listener fires and the last step is selected.
        new StepAnimator(steps, text, 3, new FinishListener() {
            @Override
            public void onFinished() {
                done[0] = true;
            }
        }).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("Initializing…", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("Checking for updates…", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("Ready", text.getText().toString());
        assertTrue(done[0] && steps[2].isSelected());
    }

    @Test
    public void theScrollingTextCyclesItsLinesAndTheWelcomeBannerHasNoSwitch() throws Exception {
        Activity activity = activity();
        AutoVerticalScrollTextView scroll = new AutoVerticalScrollTextView(activity);
        // One call sets the duration of both the in and the out animation.
        scroll.setAnimTime(500);
        assertEquals(500, scroll.getInAnimation().getDuration());
        assertEquals(500, scroll.getOutAnimation().getDuration());
        scroll.setList(Arrays.<CharSequence>asList("first", "second"));
        assertEquals(0, scroll.getIndex());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, scroll.getIndex());
        assertEquals("second", ((TextView) scroll.getCurrentView()).getText().toString());

        LoggingInWindow banner = new LoggingInWindow(activity, "a-very-long-player-name");
        banner.showFor(3000, true);
        // The name is cut to ten characters, "a-very-lon", followed by "..." and ",welcome".
        assertEquals("a-very-lon...,welcome", GameHost.bannerText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // showFor(3000, ...) removes the banner after 3000 ms, so no window view carries a
        // tv_message any more.
        assertEquals(null, GameHost.bannerText());
    }

    @Test
    public void theAssetManagerReachesTheNativeLibrary() throws Exception {
        Activity activity = activity();
        AssetUtils.SetActivity(activity);
        // The hand-off method is private, so it is reached by reflection and called static (null
        // receiver).
        Method handOff = AssetUtils.class.getDeclaredMethod("setAssetManagerJNI", AssetManager.class);
        handOff.setAccessible(true);
        // For a real manager it returns the number of top-level asset entries; for null it returns
        // -1.
        assertEquals(activity.getAssets().list("").length, handOff.invoke(null, activity.getAssets()));
        assertEquals(-1, handOff.invoke(null, (AssetManager) null));
        assertFalse(activity.getAssets().list("") == null);
    }
}
