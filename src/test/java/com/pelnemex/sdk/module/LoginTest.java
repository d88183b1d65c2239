/*
 * Drives the SDK's login flows under Robolectric. Each test builds a new GameHost and starts a
 * login through the chooser dialog, the password dialog, a presenter or the JavaScript bridge. It
 * then plays the external sign-in screen by feeding a result back into the host activity. Finally
 * it checks the JSON the game receives, the stored login data and the host server's records.
 * Within one flow the helpers must run in order, because each reads the dialog or started activity
 * that the step before it left behind.
 */
package com.pelnemex.sdk.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.pelnemex.sdk.callback.PlatformCallback;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.mgr.GameCallBack;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.presenter.SetPasswordPresenter;
import com.pelnemex.sdk.view.activity.JavaScriptInterface;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.zenretro.gplay.redtide2.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A new host is created before every test and stopped after it.
     */
    private GameHost host;

    @Before
    public void start() throws Exception {
        host = new GameHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** Picks a login choice: 0 visitor, 1 Facebook, 2 Google, 3 Twitter, 4 LINE, 5 account. */
    private void choose(int index) {
        SDKTool.getInstance().showLogin();
        // The chooser is read as the most recent dialog, so showLogin must have opened it just
        // before; the index is the list row that gets clicked.
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choices.getListView()).performItemClick(index);
    }

    /** Plays the user in the sign-in screen the SDK started: returns its result to the game activity. */
    private Intent answerSignIn(int resultCode, Intent result) {
        // Reading the next started-for-result activity removes it from the queue, so each sign-in
        // screen can be answered only once. receiveResult then delivers the result through the
        // host activity's onActivityResult.
        ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
        shadowOf(host.activity).receiveResult(started.intent, resultCode, result);
        return started.intent;
    }

    private void passwordLogin(String account, String password) {
        choose(5);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choice 5 is expected to open a dialog whose custom view is a LinearLayout, with the
        // account field first and the password field second; the positive button submits them.
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(account);
        ((EditText) fields.getChildAt(1)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void visitorLoginSavesTheSessionAndTellsTheGame() throws Exception {
        String login = host.loginAsVisitor();
        // A visitor login is expected to report loginType 3, and the stored login data must carry
        // the same token that the server registered.
        assertTrue(login.contains("\"loginType\":3"));
        assertEquals(3, BasiclibPreference.getInstance().getLoginData().getLoginType());
        assertEquals(AppConfig.getToken(), BasiclibPreference.getInstance().getLoginData().getUserToken());
        assertTrue(host.server.findUser(AppConfig.getToken()) != null);
    }

    @Test
    public void facebookSignInThroughTheGameActivityLogsIn() throws Exception {
        choose(1);
        // The account travels as an extra on the result intent. The third-party token is expected
        // to be that account with an fb- prefix, so fan@fb becomes fb-fan@fb.
        Intent signIn = answerSignIn(Activity.RESULT_OK, new Intent().putExtra(CallbackManager.EXTRA_ACCOUNT, "fan@fb"));
        assertEquals(LoginManager.ACTION_LOGIN, signIn.getAction());
        String login = host.waitForCall(GameCallBack.SDK_TYPE_LOGIN);
        assertTrue(login.contains("\"loginType\":1"));
        assertEquals("fb-fan@fb", AppConfig.getInstance().getLoginData().getThirdToken());
        assertTrue(FirebaseAnalytics.getLoggedEvents().contains("time_login_facebook_tuneUp"));
    }

    @Test
    public void cancelledSignInAndBackingOutAreReportedAsCancel() throws Exception {
        choose(4);
        Intent signIn = answerSignIn(Activity.RESULT_CANCELED, null);
        assertTrue(signIn.getBooleanExtra(LineLoginApi.EXTRA_WEB, false));
        // A cancelled sign-in must reach the game as a cancel-login call with an empty payload.
        assertEquals("", host.waitForCall(GameCallBack.SDK_TYPE_CANCEL_LOGIN));

        // Calls are cleared so that the second waitForCall cannot match the first cancel.
        host.calls.clear();
        SDKTool.getInstance().showLogin();
        // Dismissing the chooser itself, rather than picking a row, must also count as a cancel
        // and must not produce a login.
        ShadowDialog.getLatestDialog().cancel();
        assertEquals("", host.waitForCall(GameCallBack.SDK_TYPE_CANCEL_LOGIN));
        assertNull(host.find(GameCallBack.SDK_TYPE_LOGIN));
    }

    @Test
    public void aRefusedLoginShowsTheMessageAndTellsTheGame() throws Exception {
        passwordLogin("nobody", "wrong");
        // The same message is expected both in the error callback and in the latest toast.
        assertEquals("Failed", host.waitForCall(GameCallBack.SDK_TYPE_LOGIN_ERROR));
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertNull(host.find(GameCallBack.SDK_TYPE_LOGIN));
    }

    @Test
    public void aPasswordSetByTheUserLogsInWithTheAccount() throws Exception {
        host.loginAsVisitor();
        final String userName = AppConfig.getInstance().getLoginData().getUsername();
        // A one-element array lets the anonymous listener store its answer. Null means no answer
        // yet, and that is the condition waitFor polls on.
        final Boolean[] result = new Boolean[1];
        SetPasswordPresenter presenter = new SetPasswordPresenter();
        presenter.takeView(new PlatformCallback.PlatformStatusListener() {
            @Override
            public void onResult(boolean status, String message) {
                result[0] = status;
            }
        });
        presenter.setPassword("s3cret!");
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        assertTrue(result[0]);

        // After logout, the visitor's username with the new password must log in as an account
        // login, reported as loginType 11.
        SDKTool.getInstance().logout(1);
        host.calls.clear();
        passwordLogin(userName, "s3cret!");
        String login = host.waitForCall(GameCallBack.SDK_TYPE_LOGIN);
        assertTrue(login.contains("\"loginType\":11"));
        assertTrue(login.contains(userName));
    }

    @Test
    public void bindFromTheUserCentreSignsInAndAnswersThePage() throws Exception {
        host.loginAsVisitor();
        WebView page = new WebView(host.activity);
        // Argument 8 selects the Twitter sign-in, as the authorize action checked below shows. The
        // bridge answers at once, and the real result comes later as evaluated JavaScript.
        String answer = new JavaScriptInterface(host.activity, page).jsBindingThirdPartyAccount("8");
        assertEquals("wait for response", answer);
        Intent signIn = answerSignIn(Activity.RESULT_OK, new Intent().putExtra(TwitterAuthClient.EXTRA_ACCOUNT, "birdy"));
        assertEquals(TwitterAuthClient.ACTION_AUTHORIZE, signIn.getAction());
        // Polls until the bridge has written back to the page, because the bind completes
        // asynchronously.
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(page).getLastEvaluatedJavascript() != null;
            }
        });
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:getTirdpatyLoginResults("));
        assertTrue(js, js.contains("\"success\":1"));
        assertEquals("Account bound", ShadowToast.getTextOfLatestToast());

        // The user id is saved before logout. Signing in again with the same Twitter account must
        // return that user, which shows the bind attached the account to the visitor.
        String userId = AppConfig.getUserId();
        SDKTool.getInstance().logout(1);
        host.calls.clear();
        choose(3);
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra(TwitterAuthClient.EXTRA_ACCOUNT, "birdy"));
        assertTrue(host.waitForCall(GameCallBack.SDK_TYPE_LOGIN).contains("\"userId\":\"" + userId + "\""));
    }
}
