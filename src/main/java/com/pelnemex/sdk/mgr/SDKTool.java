/*
 * Singleton entry point that the game drives. init must come first: it stores the game activity,
 * config and callback, sets up the device id, locale, toasts and statistics, wires the login and
 * pay presenters to views that funnel results into callGame, and starts two asynchronous requests
 * for the game config and the channel's login options. login, pay, bind and show rely on the
 * presenters, session controller or activity set there. Platform sign-in and dialogs feed the
 * presenters, and every outcome returns to the game as a type code plus a string through
 * GameCallBack.
 */
package com.pelnemex.sdk.mgr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.pelnemex.sdk.DeviceIdManager;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.activity.FloatEntrance;
import com.pelnemex.sdk.activity.MainActivity;
import com.pelnemex.sdk.callback.AccountCallback;
import com.pelnemex.sdk.callback.PayContext;
import com.pelnemex.sdk.callback.ShareCallback;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.bean.GameLogin;
import com.pelnemex.sdk.http.request.GetGameChannelRequest;
import com.pelnemex.sdk.http.request.GetGameConfigRequest;
import com.pelnemex.sdk.http.request.PayTypeRequest;
import com.pelnemex.sdk.http.response.GetGameChannelResponse;
import com.pelnemex.sdk.http.response.GetGameConfigResponse;
import com.pelnemex.sdk.http.response.PayTypeResponse;
import com.pelnemex.sdk.model.LogoutModel;
import com.pelnemex.sdk.module.PlatformConfig;
import com.pelnemex.sdk.module.PlatformFactory;
import com.pelnemex.sdk.module.PlatformHandler;
import com.pelnemex.sdk.module.PlatformLoginListener;
import com.pelnemex.sdk.presenter.BindPresenter;
import com.pelnemex.sdk.presenter.LoginPresenter;
import com.pelnemex.sdk.presenter.PayPresenter;
import com.pelnemex.sdk.util.DisplayUtils;
import com.pelnemex.sdk.util.Logger;
import com.pelnemex.sdk.util.ToastUtils;
import com.pelnemex.sdk.util.stats.StatisticsReporter;
import com.pelnemex.sdk.view.activity.BindThirdCallback;
import com.pelnemex.sdk.widget.ConfirmDialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The SDK's facade for the game: init, login, logout, pay, the floating entrance, and the
 * activity events the game activity forwards.
 */
public class SDKTool {
    private static final String TAG = "SDKTool";

    /**
     * Created lazily by getInstance and never cleared, so fields from one init remain until the
     * next init overwrites them.
     */
    private static SDKTool instance;

    /**
     * A default config, so getMconfig and AppConfig.getGameId have an object before init replaces
     * it.
     */
    private SDKConfig mconfig = new SDKConfig();
    private GameCallBack mGameCallBack;
    /**
     * The last activity given to init or bind; dialogs, the floating entrance and platform sign-in
     * all attach to it.
     */
    private Activity activity;
    private SessionController sessionController;
    private LoginPresenter loginPresenter;
    private PayPresenter payPresenter;
    private FloatEntrance floatEntrance;
    /**
     * Set from outside through setJsBindThirdListener; bind results are dropped while it is null.
     */
    private BindThirdCallback jsBindThirdListener;

    /**
     * synchronized so that two threads asking at once cannot build two instances.
     */
    public static synchronized SDKTool getInstance() {
        if (instance == null) {
            instance = new SDKTool();
        }
        return instance;
    }

    public SDKConfig getMconfig() {
        return mconfig;
    }

    public GameCallBack getmGameCallBack() {
        return mGameCallBack;
    }

    /**
     * The game's start: keeps its activity, configuration and callback, sets up what the SDK
     * reads before use, and fetches the game config and channel.
     */
    public void init(Activity activity, SDKConfig config, GameCallBack callBack) {
        this.activity = activity;
        this.mconfig = config;
        this.mGameCallBack = callBack;
        // Dropping the old entrance makes show build a new one on the new activity instead of
        // reusing a view attached to the previous one.
        floatEntrance = null;
        DeviceIdManager.getOrCreateDeviceId(activity);
        DisplayUtils.initLocale(activity);
        ToastUtils.init(activity);
        StatisticsReporter.getInstance().init(activity);

        // SessionController serves as the login presenter's view, so it is built and given the
        // activity before takeView.
        sessionController = new SessionController(this);
        sessionController.attachActivity(activity);
        loginPresenter = new LoginPresenter();
        loginPresenter.takeView(sessionController);
        // This callback only relays failures; a successful login does nothing here.
        loginPresenter.addLoginCallBack(new ShareCallback.ShareListener.ShareResult() {
            @Override
            public void onLoginSuccess(String token, String userId, String userName) {
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // Every login failure except code 10110 reaches the game as a login error.
                if (errorCode != 10110) {
                    callGame(GameCallBack.SDK_TYPE_LOGIN_ERROR, errorMessage);
                }
            }
        });
        payPresenter = new PayPresenter();
        payPresenter.takeView(new PayContext.PayBridge() {
            @Override
            public Context getContext() {
                // Reads the field at call time, so a later bind that replaces the activity also
                // changes the pay context.
                return SDKTool.this.activity;
            }

            @Override
            public void onResult(int tradeStatus, String message) {
                // A result and an error are handled alike: a short toast, then a cancelled payment
                // reported to the game.
                ToastUtils.show(message, Toast.LENGTH_SHORT);
                callGame(GameCallBack.SDK_TYPE_CANCEL_PAY, message);
            }

            @Override
            public void onData(Bundle data) {
                JSONObject json = new JSONObject();
                try {
                    // Each bundle entry becomes a JSON key, e.g. an entry orderId=A1 becomes
                    // "orderId":"A1"; if put throws midway, the keys added so far are still sent.
                    for (String key : data.keySet()) {
                        json.put(key, data.get(key));
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
                callGame(GameCallBack.SDK_TYPE_PAY, json.toString());
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.show(message, Toast.LENGTH_SHORT);
                callGame(GameCallBack.SDK_TYPE_CANCEL_PAY, message);
            }
        });

        // The config and channel requests run side by side with no order between them, so
        // INIT_COMPLETED and CHANNEL_COMPLETED can reach the game in either order.
        HttpHelper.getInstance().newCall(new GetGameConfigRequest(null)).enqueue(
                new JsonCallback<GetGameConfigResponse>(GetGameConfigResponse.class) {
            @Override
            public void onFailure(Exception ex, Call call) {
                callGame(GameCallBack.SDK_TYPE_INIT, ex.getMessage());
            }

            @Override
            public void onSuccess(GetGameConfigResponse response, Response originalResponse, Call call) {
                // Only a 200 answer stores the config; a non-200 answer reports init with the
                // server message, and a transport failure with the exception message.
                if (response.isSuccess()) {
                    AppConfig.getInstance().setGameConfig(response.getData());
                    callGame(GameCallBack.SDK_TYPE_INIT_COMPLETED, "");
                } else {
                    callGame(GameCallBack.SDK_TYPE_INIT, response.getMsg());
                }
            }
        });
        // The channel answer supplies the GameLogin flags that showLogin reads; a failure is only
        // logged, and the game gets no channel event.
        HttpHelper.getInstance().newCall(new GetGameChannelRequest(null, mconfig.isDebugMode())).enqueue(
                new JsonCallback<GetGameChannelResponse>(GetGameChannelResponse.class) {
            @Override
            public void onFailure(Exception ex, Call call) {
                Logger.error(TAG, "channel: " + ex.getMessage());
            }

            @Override
            public void onSuccess(GetGameChannelResponse response, Response originalResponse, Call call) {
                // A success without data is ignored, leaving GameLogin null and the login list
                // empty.
                if (response.isSuccess() && response.getData() != null) {
                    AppConfig.getInstance().setGameLogin(response.getData().getGameLogin());
                    callGame(GameCallBack.SDK_TYPE_CHANNEL_COMPLETED, "");
                }
            }
        });
    }

    /**
     * Every result to the game goes through here; with no callback set, results are dropped rather
     * than causing an error.
     */
    private void callGame(int code, String result) {
        if (mGameCallBack != null) {
            mGameCallBack.callBack(code, result);
        }
    }

    /**
     * The game's login entry: the saved session when it is still valid, else the login choices.
     */
    public void login() {
        // Only a false result from tryAutoLogin falls back to the list of choices.
        if (!sessionController.tryAutoLogin()) {
            showLogin();
        }
    }

    /**
     * The login choices that the game's channel enables; backing out tells the game.
     */
    public void showLogin() {
        GameLogin gameLogin = AppConfig.getInstance().getGameLogin();
        final List<Integer> types = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        // Until the channel answer arrives gameLogin is null and the dialog opens empty. Enabled
        // types are appended in a fixed order, so with only visitor and google at 1, item 0 is
        // Visitor and item 1 is Google.
        if (gameLogin != null) {
            addChoice(types, names, gameLogin.getVisitor(), PlatformConfig.VISITOR_LOGIN_TYPE, "Visitor");
            addChoice(types, names, gameLogin.getFacebook(), PlatformConfig.FACEBOOK_LOGIN_TYPE, "Facebook");
            addChoice(types, names, gameLogin.getGoogle(), PlatformConfig.GOOGLEPLAY_LOGIN_TYPE, "Google");
            addChoice(types, names, gameLogin.getTwitter(), PlatformConfig.TWITTER_LOGIN_TYPE, "Twitter");
            addChoice(types, names, gameLogin.getLine(), PlatformConfig.LINE_LOGIN_TYPE, "LINE");
            addChoice(types, names, gameLogin.getPassword(), PlatformConfig.ACCOUNT_LOGIN_TYPE, "Account");
        }
        new AlertDialog.Builder(activity)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // types and names are filled in step, so the clicked index picks the
                        // matching login type.
                        loginWith(types.get(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Only a cancel, such as back, reports a cancelled login; picking an item
                        // does not.
                        callGame(GameCallBack.SDK_TYPE_CANCEL_LOGIN, "");
                    }
                })
                .show();
    }

    private void addChoice(List<Integer> types, List<String> names, int enabled, int type, String name) {
        // Only exactly 1 counts as enabled; 0, 2 or any other value leaves the choice out.
        if (enabled == 1) {
            types.add(type);
            names.add(name);
        }
    }

    private void loginWith(final int type) {
        // Visitor login needs no credentials and account login asks for them; every other type
        // first signs in on its platform and passes the platform token and token data.
        if (type == PlatformConfig.VISITOR_LOGIN_TYPE) {
            loginPresenter.login(type, null, null, null, null);
        } else if (type == PlatformConfig.ACCOUNT_LOGIN_TYPE) {
            showPasswordLogin();
        } else {
            signIn(type, new SignedIn() {
                @Override
                public void onSignedIn(String token, String tokenData) {
                    loginPresenter.login(type, token, tokenData, null, null);
                }
            });
        }
    }

    private void showPasswordLogin() {
        final EditText account = new EditText(activity);
        final EditText password = new EditText(activity);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(account);
        layout.addView(password);
        new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The texts are read when OK is pressed; empty fields are sent as empty
                        // strings, since nothing here checks them.
                        loginPresenter.login(PlatformConfig.ACCOUNT_LOGIN_TYPE, null, null,
                                account.getText().toString(), password.getText().toString());
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Backing out of the password dialog returns to the choice list instead of
                        // reporting a cancel.
                        showLogin();
                    }
                })
                .show();
    }

    private interface SignedIn {
        void onSignedIn(String token, String tokenData);
    }

    /**
     * Signs in with a platform; a cancel or an error is reported to the game.
     */
    private void signIn(int type, final SignedIn signedIn) {
        // A handler is obtained from PlatformFactory by type for each sign-in; only success
        // continues into the caller's continuation.
        PlatformFactory.createPlatform(activity, type).login(activity, new PlatformLoginListener() {
            @Override
            public void loginCancel() {
                callGame(GameCallBack.SDK_TYPE_CANCEL_LOGIN, "");
            }

            @Override
            public void statisticsLoginEvent(String page) {
                // Platform statistics events are recorded under the LoginActivity page name.
                StatisticsReporter.getInstance().record("LoginActivity", page);
            }

            @Override
            public void loginSuccess(String token, String tokenData) {
                // The continuation decides what follows, a login in loginWith or a bind in bind.
                signedIn.onSignedIn(token, tokenData);
            }

            @Override
            public void loginError(Throwable error, String message) {
                ToastUtils.show(message, Toast.LENGTH_SHORT);
                callGame(GameCallBack.SDK_TYPE_LOGIN_ERROR, message);
            }
        });
    }

    /**
     * Binds a platform account to the logged-in user; the result goes to the page's listener.
     */
    public void bind(Activity activity, final int type) {
        // Replaces the stored activity, so later dialogs and the pay context use the bind's
        // activity.
        this.activity = activity;
        // A fresh presenter per bind, held only by the continuation below until sign-in finishes.
        final BindPresenter bindPresenter = new BindPresenter();
        bindPresenter.takeView(new AccountCallback.TokenListener() {
            @Override
            public void onMessage(String message) {
                ToastUtils.show(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onBindResult(boolean success, String message) {
                if (jsBindThirdListener != null) {
                    // The boolean becomes 1 or 0 for the page listener.
                    jsBindThirdListener.onBindResult(success ? 1 : 0, message);
                }
            }
        });
        // signIn reports a cancel or an error to the game as login events, even during a bind.
        signIn(type, new SignedIn() {
            @Override
            public void onSignedIn(String token, String tokenData) {
                bindPresenter.bind(type, token, tokenData);
            }
        });
    }

    public void setJsBindThirdListener(BindThirdCallback listener) {
        jsBindThirdListener = listener;
    }

    /**
     * Routes a sign-in or share result to its platform by the code the game activity passes.
     */
    public void activityResult(int platform, Activity activity, int requestCode, int resultCode, Intent data) {
        int type;
        // Codes from the game activity are mapped to a login type so that the matching handler
        // gets the result; for example both FACEBOOK_LOGIN_REQUEST_CODE and FACEBOOK_SHARE_TYPE go
        // to the Facebook handler, and unknown codes return with no action.
        if (platform == PlatformConfig.TWITTER_SHARE_TYPE) {
            type = PlatformConfig.TWITTER_LOGIN_TYPE;
        } else if (platform == PlatformConfig.LINE_SHARE_TYPE) {
            type = PlatformConfig.LINE_LOGIN_TYPE;
        } else if (platform == PlatformConfig.GOOGLE_LOGIN_REQUEST_CODE) {
            type = PlatformConfig.GOOGLEPLAY_LOGIN_TYPE;
        } else if (platform == PlatformConfig.FACEBOOK_LOGIN_REQUEST_CODE || platform == PlatformConfig.FACEBOOK_SHARE_TYPE) {
            type = PlatformConfig.FACEBOOK_LOGIN_TYPE;
        } else {
            return;
        }
        // The handler is fetched again by type from PlatformFactory rather than kept from signIn.
        PlatformHandler handler = PlatformFactory.createPlatform(activity, type);
        handler.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Logs out: the server is told while the token is still held, then the session is cleared
     * and the login choices shown. Type 1 is the game's own logout.
     */
    public void logout(int type) {
        new LogoutModel().logout();
        AppConfig.getInstance().getLoginData().clear();
        // Saving the cleared LoginData makes the stored copy match the empty one in memory.
        BasiclibPreference.getInstance().saveLoginData(AppConfig.getInstance().getLoginData());
        // Set to empty rather than null, matching the value AppConfig starts with.
        AppConfig.setToken("");
        AppConfig.setUserId(null);
        AppConfig.cacheToken(null);
        // Any other type clears the session without telling the game; both paths end on the login
        // choices.
        if (type == 1) {
            callGame(GameCallBack.SDK_TYPE_LOGOUT, "");
        }
        showLogin();
    }

    /**
     * Loads the pay types that the server enables for this game.
     */
    public void preparePaymentType() {
        // Failures are only logged and a non-200 answer is ignored, so AppConfig keeps whatever
        // pay types it held before.
        HttpHelper.getInstance().newCall(new PayTypeRequest()).enqueue(
                new JsonCallback<PayTypeResponse>(PayTypeResponse.class) {
            @Override
            public void onFailure(Exception ex, Call call) {
                Logger.error(TAG, "pay types: " + ex.getMessage());
            }

            @Override
            public void onSuccess(PayTypeResponse response, Response originalResponse, Call call) {
                if (response.isSuccess()) {
                    AppConfig.getInstance().setPaymentTypeState(response.getData());
                }
            }
        });
    }

    /**
     * The game's pay entry; false when a payment is already running or the channel is unknown.
     */
    public boolean pay(String itemId, String itemName, String roleId, String amount, String orderId,
                       String roleName, String gameName, int channelType, String payType, String gameUserId) {
        // Everything is delegated to PayPresenter; outcomes come back through the PayBridge set in
        // init.
        return payPresenter.startPay(itemId, itemName, roleId, amount, orderId, roleName, gameName,
                channelType, payType, gameUserId);
    }

    public void googlePayOnResult(Intent data) {
        // Passes the data to the presenter with request code 10003 and RESULT_OK, whatever result
        // the caller actually received.
        payPresenter.onActivityResult(10003, Activity.RESULT_OK, data);
    }

    /**
     * Shows or hides the floating entrance over the game activity.
     */
    public void show(boolean visible) {
        // Built on the first call after init, stretched over the whole content area and attached
        // once; later calls only toggle visibility.
        if (floatEntrance == null) {
            floatEntrance = new FloatEntrance(activity);
            activity.addContentView(floatEntrance.getView(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            floatEntrance.onSetup();
            floatEntrance.setOnFloatClickListener(new FloatEntrance.OnFloatClickListener() {
                @Override
                public void onFloatClick(View v) {
                    // A tap opens MainActivity, the user centre.
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
            });
        }
        // GONE rather than INVISIBLE, so the hidden entrance takes no layout space.
        floatEntrance.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Refreshes the entrance's tip on the UI thread once a new activity URL has arrived.
     */
    public void scheduleActivityChange() {
        // Does nothing before the entrance exists; runOnUiThread lets callers on any thread
        // trigger the refresh, since views must be changed on the UI thread.
        if (floatEntrance != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    floatEntrance.refreshTipState();
                }
            });
        }
    }

    /**
     * A touch outside the focused text field hides the keyboard.
     */
    public void dispatch(MotionEvent event) {
        // Only ACTION_DOWN is used, with raw screen coordinates, so the check does not depend on
        // which view received the event.
        if (activity != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            DisplayUtils.clearFocusOutsideTouch(activity, (int) event.getRawX(), (int) event.getRawY());
        }
    }

    /**
     * The back key asks whether to leave the game and tells the game the answer.
     */
    public boolean onKeyBack(int keyCode) {
        // False for other keys or before init, so the game handles them itself; true means the SDK
        // took the back press.
        if (keyCode != KeyEvent.KEYCODE_BACK || activity == null) {
            return false;
        }
        new ConfirmDialog.Builder(activity)
                .setTitle(R.string.exit_title)
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.exit_end)
                .setNegativeButton(R.string.exit_cancel)
                .setListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The positive button reports an exit and any other button a cancelled
                        // exit; the game performs the exit itself.
                        callGame(which == DialogInterface.BUTTON_POSITIVE ? GameCallBack.SDK_TYPE_EXIT_GAME
                                : GameCallBack.SDK_TYPE_CANCEL_EXIT_GAME, "");
                    }
                }).create().show();
        return true;
    }
}
