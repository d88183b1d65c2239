/*
 * Draggable floating entrance button. Touches are split into taps and drags, and a drag moves the
 * button by rewriting its RelativeLayout margins. One second after each release, a background
 * thread posts a fade that docks the button half off the nearest side edge and greys it. The first
 * touch on a faded button restores it fully on screen and is consumed, so it never counts as a
 * click. A click on the button hides the view and notifies the listener, while the share and
 * recharge controls report through HttpPostman. onSetup must run before any touch, since it fills
 * floatView, layoutParams and the screen size.
 */
package com.pelnemex.sdk.activity;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.http.HttpPostman;
import com.pelnemex.sdk.util.DisplayUtils;
import com.pelnemex.sdk.util.MathUtils;
import com.pelnemex.sdk.util.NumberUtils;
import com.pelnemex.sdk.util.stats.StatisticsReporter;
import com.pelnemex.sdk.widget.FloatImageView;

public final class FloatEntrance extends BaseView implements View.OnClickListener, View.OnTouchListener {

    private View accountInfoView;
    private View funcInfoView;
    private EditText accountInput;
    private EditText rechargeInput;
    private OnFloatClickListener clickListener;

    private FloatImageView floatView;
    private int screenWidth;
    private int screenHeight;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, used as the origin for the drag slop test.
     */
    private float downX, downY;
    /**
     * wasFaded marks a gesture that began on a faded button. dragging marks a gesture that passed
     * the slop; it stays set until ACTION_UP, so moving back within 24 px still drags.
     */
    private boolean wasFaded;
    private boolean dragging;
    /**
     * Pending delayed fade. The next ACTION_DOWN interrupts and clears it, so a new touch cancels
     * the dock.
     */
    private Thread dragThread;

    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Bound to the Looper of the constructing thread. The fade thread posts through it so view
     * changes run on that thread.
     */
    private Handler handler = new Handler();

    public FloatEntrance(Context context) {
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.sdk_float, null);
    }

    @Override
    public void onSetup() {
        floatView = view.findViewById(R.id.btn_float);
        refreshTipState();
        floatView.setOnClickListener(this);
        floatView.setOnTouchListener(this);
        layoutParams = (RelativeLayout.LayoutParams) floatView.getLayoutParams();

        accountInfoView = view.findViewById(R.id.account_info);
        funcInfoView = view.findViewById(R.id.func_info);
        accountInput = accountInfoView.findViewById(R.id.account_input);
        rechargeInput = funcInfoView.findViewById(R.id.recharge_input);
        funcInfoView.findViewById(R.id.share).setOnClickListener(this);
        funcInfoView.findViewById(R.id.recharge).setOnClickListener(this);

        // Width is taken as the long side and height as the short side, so the bounds assume
        // landscape. The start position is a quarter of the way down, e.g. 270 px on a 1080 px
        // short side.
        screenWidth = DisplayUtils.getLongSide(context);
        screenHeight = DisplayUtils.getShortSide(context);

        ((ViewGroup.MarginLayoutParams) floatView.getLayoutParams()).topMargin = (screenHeight / 4);
    }

    public void setOnFloatClickListener(OnFloatClickListener listener) {
        clickListener = listener;
    }

    public void refreshTipState() {
        // The tip shows only when one exists and is not suppressed. The null check lets this run
        // before onSetup.
        if (floatView != null) {
            floatView.setTipOn(AppConfig.hasTip() && !AppConfig.isTipSuppressed());
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean consume = false;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getRawX();
                downY = motionEvent.getRawY();
                // When the button was faded, consuming DOWN keeps the view's own touch handling
                // out of the gesture, so this tap only wakes the button.
                wasFaded = restoreFromFade();
                if (dragThread != null) {
                    dragThread.interrupt();
                    dragThread = null;
                }

                floatView.setImageResource(R.drawable.entrance_logo_yellow);
                consume = wasFaded;
                break;

            case MotionEvent.ACTION_MOVE:
                // Once the pointer moves more than 24 px from the down point, the button follows
                // it, centred under the finger. For example, raw x 500 with width 100 gives
                // leftMargin 450, which is then clamped.
                if (dragging || isDraggedBeyondSlop(motionEvent.getRawX(), motionEvent.getRawY())) {
                    layoutParams.leftMargin = (int) motionEvent.getRawX() - floatView.getWidth() / 2;
                    layoutParams.topMargin = (int) motionEvent.getRawY() - floatView.getHeight() / 2;

                    // A positive rightMargin left by snapToEdge is reset to zero while the button
                    // is dragged.
                    if (layoutParams.rightMargin > 0) {
                        layoutParams.rightMargin = 0;
                    }
                    clampPosition();
                    floatView.setLayoutParams(layoutParams);
                    dragging = true;
                }
                // Consuming moves during a drag keeps them from the view's own touch handling.
                consume = dragging;
                break;

            case MotionEvent.ACTION_UP:
                // Dock and fade the button after a second unless it is touched again
                dragThread = new Thread() {
                    @Override
                    public void run() {
                        SystemClock.sleep(1000);
                        if (!Thread.interrupted()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    fadeAndDock();
                                    dragThread = null;
                                }
                            });
                        }
                    }
                };
                dragThread.start();

                floatView.setImageResource(R.drawable.entrance_logo_yellow);
                // Only a plain tap on an unfaded button returns false, letting the view's own
                // handling deliver onClick. Faded taps and drags are swallowed.
                if (!wasFaded && !dragging) {
                    consume = false;
                } else {
                    consume = true;
                }
                wasFaded = dragging = false;
                break;

            default:
                break;
        }
        return consume;
    }

    /**
     * Docks horizontally to the nearer edge but clamps only vertically, so the half-off-screen
     * position survives. It then greys the button at 60% alpha, which restoreFromFade later
     * detects.
     */
    private void fadeAndDock() {
        snapToEdge();
        clampVertical();

        floatView.setImageResource(R.drawable.entrance_logo_gray);
        floatView.setLayoutParams(layoutParams);
        floatView.setAlpha(0.6f);
    }

    /**
     * Alpha below 1 marks the docked state. Restoring clamps the button fully back on screen, e.g.
     * leftMargin -50 becomes 0.
     */
    private boolean restoreFromFade() {
        if (floatView.getAlpha() < 1) {
            clampPosition();
            floatView.setLayoutParams(layoutParams);
            floatView.setAlpha(1f);
            return true;
        }
        return false;
    }

    /**
     * A move beyond 24 px on either axis counts as a drag, e.g. down x 100 and move x 130 gives
     * 30, a drag.
     */
    private boolean isDraggedBeyondSlop(float x, float y) {
        return Math.abs(x - downX) > (24) || Math.abs(y - downY) > (24);
    }

    /**
     * Half the button hangs off the nearer side. With screenWidth 1920 and width 100, a leftMargin
     * of 1200 is past 960, so it becomes 1870 and the tip faces inward.
     */
    private void snapToEdge() {
        if (layoutParams.leftMargin < screenWidth / 2) {
            layoutParams.leftMargin = -floatView.getWidth() / 2;
            floatView.setTipLeft(false);
        } else {
            layoutParams.leftMargin = screenWidth - floatView.getWidth() / 2;
            floatView.setTipLeft(true);
        }
        layoutParams.rightMargin = layoutParams.leftMargin + floatView.getWidth();
    }

    private void clampPosition() {
        clampHorizontal();
        clampVertical();
    }

    private void clampHorizontal() {
        // Keeps the whole button on screen by holding leftMargin between 0 and screenWidth minus
        // its width.
        layoutParams.leftMargin = MathUtils.clamp(layoutParams.leftMargin, 0, screenWidth - floatView.getWidth());
    }

    private void clampVertical() {
        layoutParams.topMargin = MathUtils.clamp(layoutParams.topMargin, 0, screenHeight - floatView.getHeight());
    }

    @Override
    public void onClick(View v) {
        // The entrance hides itself, then notifies the listener and records the enter event.
        if (v.getId() == R.id.btn_float) {
            setVisibility(View.INVISIBLE);
            if (clickListener != null) {
                clickListener.onFloatClick(v);
            }
            StatisticsReporter.getInstance().record("SDKFloat", "time_enter");
        } else if (v.getId() == R.id.share) {
            HttpPostman.shared();

        } else if (v.getId() == R.id.recharge) {
            double amount = NumberUtils.parseDouble(rechargeInput.getText().toString());
            // Only a positive parsed amount is sent.
            if (amount > 0) {
                HttpPostman.recharged(amount);
            }
        }
    }

    /**
     * Copies the typed account into the shared Consts.gameAccount. accountInput exists only after
     * onSetup.
     */
    public void saveGameAccount() {
        Consts.gameAccount = accountInput.getText().toString();
    }

    /**
     * Implemented by the host to react when the floating button is tapped.
     */
    public interface OnFloatClickListener {
        void onFloatClick(View v);
    }
}
