/*
 * Restores and drives the player's session. It turns login outcomes into game callbacks, toasts, a
 * suspension dialog and logging-in windows. attachActivity must come first: it creates the
 * QuickLoginPresenter, registers this object as the presenter's view through the SessionListener
 * methods below, and stores the Activity that dialogs and windows are built on. loggedIn and
 * loggingInWindow carry state between these calls.
 */
package com.pelnemex.sdk.mgr;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.LoginCallback;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.module.PlatformConfig;
import com.pelnemex.sdk.presenter.QuickLoginPresenter;
import com.pelnemex.sdk.util.ToastUtils;
import com.pelnemex.sdk.widget.ConfirmDialog;
import com.pelnemex.sdk.widget.LoggingInWindow;

public class SessionController implements LoginCallback.SessionListener {

    private SDKTool sdkTool;

    private Activity activity;

    private LoggingInWindow loggingInWindow;

    public SessionController(SDKTool sdkTool) {
        this.sdkTool = sdkTool;
    }

    /**
     * Set only by tryAutoLogin, so showWelcomeBack shows nothing after a login that did not start
     * from a valid saved session.
     */
    private boolean loggedIn;

    public void attachActivity(Activity activity) {
        // A fresh presenter is created on each attach. The presenter field stays null until this
        // runs, so tryAutoLogin and the switch listener depend on it.
        QuickLoginPresenter presenter = new QuickLoginPresenter();
        presenter.takeView(this);
        setPresenter(presenter);
        this.activity = activity;
    }

    private LoginCallback.LoginResultListener presenter;

    protected void setPresenter(LoginCallback.LoginResultListener presenter) {
        this.presenter = presenter;
    }

    /**
     * Restores the saved login and, if it is still usable, replays it through the presenter; also
     * records loggedIn for showWelcomeBack.
     */
    public boolean tryAutoLogin() {
        loggedIn = isLoginValid();
        if (loggedIn) {
            getPresenter().onLogin(AppConfig.getInstance().getLoginData());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs both an existing loggingInWindow from showLoggingIn and a prior successful
     * tryAutoLogin; it shows a new window for 3000 ms rather than reusing loggingInWindow.
     */
    public boolean showWelcomeBack() {
        if (loggingInWindow != null && loggedIn) {
            new LoggingInWindow(activity, AppConfig.getInstance().getLoginData().getUid()).showFor(3000,false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies the saved login from BasiclibPreference into AppConfig as a side effect. It then
     * accepts the login only if its type is positive, no re-login is flagged and that type's
     * platform is enabled in SDKConfig. Types other than the three platforms count as enabled. For
     * example, a saved Twitter login is rejected until setTwitterEnable has been called, and type
     * 0 is always rejected.
     */
    private boolean isLoginValid(){
        AppConfig.getInstance().getLoginData().set(BasiclibPreference.getInstance().getLoginData());
        int loginType = AppConfig.getInstance().getLoginData().getLoginType();

        boolean platformEnabled = true;
        if(loginType == PlatformConfig.FACEBOOK_LOGIN_TYPE){
            platformEnabled = SDKTool.getInstance().getMconfig().isFacebookEnable();
        }else if(loginType == PlatformConfig.TWITTER_LOGIN_TYPE){
            platformEnabled = SDKTool.getInstance().getMconfig().isTwitterEnable();
        }else if(loginType == PlatformConfig.LINE_LOGIN_TYPE){
            platformEnabled = SDKTool.getInstance().getMconfig().isLineEnable();
        }

        return  loginType>0 && !BasiclibPreference.getInstance().getNeedReLogin() && platformEnabled;
    }

    private LoginCallback.LoginResultListener getPresenter() {
        return presenter;
    }

    @Override
    public void onLoginResult(String message) {
        // A null message means success, but the game is told and payment types are prepared only
        // if AppConfig also reports a successful login; otherwise nothing happens.
        if (message == null) {
            if (AppConfig.isLoginSucceeded()) {
                GameCallBack gameCallBack = SDKTool.getInstance().getmGameCallBack();
                if (gameCallBack!=null) {
                    gameCallBack.callBack(GameCallBack.SDK_TYPE_LOGIN, AppConfig.getLoginResult());
                }

                SDKTool.getInstance().preparePaymentType();
                // Shows the welcome window only if showLoggingIn created one earlier and this
                // session came from tryAutoLogin.
                showWelcomeBack();
            }
        } else {
            ToastUtils.show(message,Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSuspended(String message) {
        new ConfirmDialog.Builder(activity)
                .setTitle(R.string.suspend_title)
                .setMessage(message)
                .setPositiveButton(R.string.exit_end)
                .setNegativeButton(R.string.suspend_switchAccount)
                .setWidth(460).setListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only the positive button ends the app by killing the process; any other button
                // just closes the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }

        }).create().show();
    }

    @Override
    public void showLoggingIn() {
        // Built once and then reused, so later calls only refresh the user name; its switch action
        // logs out through the presenter.
        if (loggingInWindow == null) {
            loggingInWindow = new LoggingInWindow(activity, AppConfig.getInstance().getLoginData().getUid());
            loggingInWindow.setSwitchListener(new LoggingInWindow.SwitchListener() {
                @Override
                public void onSwitch() {
                    getPresenter().onLogout();
                }
            });
        } else {
            loggingInWindow.setUserName(AppConfig.getInstance().getLoginData().getUid());
        }
        loggingInWindow.show();
    }

    @Override
    public void showLogin() {
        // Uses the SDKTool passed to the constructor, while the other methods go through
        // SDKTool.getInstance().
        sdkTool.showLogin();
    }

    /**
     * Hides the window without clearing it, so the next showLoggingIn reuses it.
     */
    @Override
    public void hideLoggingIn() {
        if (loggingInWindow != null) {
            loggingInWindow.dismiss();
        }
    }

    @Override
    public void scheduleActivityChange(){
        SDKTool.getInstance().scheduleActivityChange();
    }

}
