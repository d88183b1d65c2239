/*
 * Shows a small banner at the top of an activity as a separate window added through WindowManager,
 * greeting the user with a logging-in, welcome or welcome-back message. show keeps the banner up
 * indefinitely with a spinning progress image and a switch link that calls the SwitchListener.
 * showFor hides both, makes the banner ignore touches and removes it after a delay. Both go
 * through showOnMainThread, so view creation and addView happen on the main thread; the inflated
 * view and its layout params are built once on the first show and reused, and isShowing keeps the
 * view from being added twice.
 */
package com.pelnemex.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.util.ActivityUtils;
import com.pelnemex.sdk.util.stats.StatisticsReporter;

public class LoggingInWindow {

    private String userName;
    private boolean isShowing;
    private Activity activity;
    private WindowManager windowManager;
    private View dialogView;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Used only to post show requests from other threads onto the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private SwitchListener switchListener;

    public LoggingInWindow(@NonNull Activity context, String userName) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.userName = userName;
        activity = context;
    }

    public void setUserName(String name) {
        // A null name is always stored; any other name replaces the current one only when it
        // differs.
        if (name == null || !name.equals(this.userName)) {
            this.userName = name;
        }
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public void show() {
        showOnMainThread(false, false);
    }

    /**
     * Duration is in milliseconds, and the dismiss timer starts at this call even when the show
     * itself is posted from another thread and runs later.
     */
    public void showFor(int duration, boolean noSwitch) {
        showOnMainThread(true, noSwitch);
        // Each call makes its own main-thread handler and nothing removes its pending message, so
        // every queued dismiss still runs.
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dismiss();
            }
        }.sendEmptyMessageDelayed(0, duration);
    }

    private void showOnMainThread(final boolean finiteDur, final boolean noSwitch) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    doShow(finiteDur, noSwitch);
                }
            });
            return;
        }
        doShow(finiteDur, noSwitch);
    }

    private void doShow(boolean finiteDur, boolean noSwitch) {
        // A second show while visible does nothing, so the text and mode of the first show remain.
        if (isShowing) {
            return;
        }

        if (windowManager == null) {
            return;
        }

        // The tint, the spinner and the switch listener are set up only on the first inflate, so
        // the mode of the first show decides them; a later indefinite show after a timed one finds
        // the progress image still hidden.
        if (dialogView == null) {
            dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_logging_in, null);
            ImageView ivProgressing = dialogView.findViewById(R.id.iv_progressing);
            if (!finiteDur) {
                ivProgressing.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                ivProgressing.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.basicres_loading_anim));
                dialogView.findViewById(R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (switchListener != null) {
                            switchListener.onSwitch();
                        }
                    }
                });
            } else {
                ivProgressing.setVisibility(View.GONE);
            }
        }
        // The shortened name is written back into the field, so a 14-character name becomes its
        // first 10 characters plus "..." and stays shortened for later shows.
        if (userName == null) {
            userName = "";
        } else if (userName.length() > 10) {
            userName = userName.substring(0, 10) + "...";
        }
        TextView tvUserName = dialogView.findViewById(R.id.tv_message);
        // A timed show without noSwitch picks welcome back, a timed show with noSwitch picks
        // welcome, and any untimed show picks logging in; the event names below follow the same
        // three cases.
        String title = String.format("%s,%s", userName, activity.getString(finiteDur && !noSwitch ? R.string.login_welcomeBack: finiteDur && noSwitch? R.string.login_welcome : R.string.login_logging));
        tvUserName.setText(title);
        if (finiteDur && !noSwitch) {
            trackEvent("loginStatus_welcomeBack");
        } else if (finiteDur && noSwitch) {
            trackEvent("loginStatus_welcome");
        } else {
            trackEvent("loginStatus_logging");
        }

        if (!finiteDur) {
            //防止重复apply animation
            ImageView imageView = dialogView.findViewById(R.id.iv_progressing);
            Animation animation = imageView.getAnimation();
            if (animation != null) {
                animation.start();
            } else {
                imageView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.basicres_loading_anim));
            }
        }
        // The switch link is hidden only for timed shows, and nothing makes it visible again on
        // the reused view.
        if (finiteDur) {
            dialogView.findViewById(R.id.tv_switch).setVisibility(View.GONE);
        }
        if (layoutParams == null) {
            // Not focusable, so key input keeps going to the activity underneath.
            int flag = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW, flag, PixelFormat.TRANSPARENT);
            // Timed banners also let touches pass through; because the params are built once, the
            // first show fixes this flag.
            if (finiteDur) {
                layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            }
            String language = activity.getResources().getConfiguration().locale.getLanguage();
            float scale = activity.getResources().getDisplayMetrics().density;
            // Wider for any locale whose language code contains "en": at density 2.0 that is 407 *
            // 2 + 0.5 = 814.5, cast to 814 px, against 714 px otherwise.
            if (language.contains("en")) {
                layoutParams.width = (int) (407 * scale + 0.5f);
            } else {
                layoutParams.width = (int) (357 * scale + 0.5f);
            }
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        try {
            // Only a live activity gets the view; otherwise isShowing stays false and a later show
            // tries again.
            if (ActivityUtils.isActivityAlive(activity)) {
                windowManager.addView(dialogView, layoutParams);
                isShowing = true;
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from addView is logged and leaves isShowing false.
            e.printStackTrace();
        }
    }

    private void trackEvent(String event) {
        StatisticsReporter.getInstance().recordEvent(activity, "LoggingInWindow", event);
    }

    public void dismiss() {
        // Has no effect unless a view was actually added, so a call before show or a second call
        // does nothing.
        if (isShowing && windowManager != null) {
            try {
                windowManager.removeViewImmediate(dialogView);
                isShowing = false;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public interface SwitchListener {
        void onSwitch();
    }

}
