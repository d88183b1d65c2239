/*
 * Steps through a row of progress views on a one-second timer, marking each one selected and
 * updating a status label, then reports completion through a FinishListener. start, stop and
 * handleMessage share currentStep and running, so stopping and restarting resumes at the same
 * step.
 */
package com.pelnemex.sdk.widget.progress;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pelnemex.sdk.R;

public class StepAnimator implements Handler.Callback {
    private TextView textView;
    private View[] stepViews;
    private Handler handler;
    private boolean running;
    private int currentStep;
    private int totalSteps;
    private FinishListener listener;

    public StepAnimator(View[] steps, TextView textView, int totalSteps, FinishListener listener) {
        this.stepViews = steps;
        this.textView = textView;
        this.totalSteps = totalSteps;
        this.listener = listener;
        // Handler(Callback) binds to the looper of the thread that builds this object, so
        // handleMessage runs on that thread.
        handler = new Handler(this);
    }

    public void start() {
        if (!running) {
            if (currentStep < totalSteps) {
                //延迟1000毫秒
                running = true;
                handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                // Calling start after every step is done reports completion at once, without
                // scheduling anything.
                if (listener != null) {
                    listener.onFinished();
                }
            }
        }
    }

    /**
     * Clears the flag and drops the step already queued.
     */
    public void stop() {
        if (running) {
            running = false;
            handler.removeMessages(1);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            // The label follows the step about to be marked: 0 gives initializing, 1 checking for
            // updates, and 2 or more initial success. With three steps, the views are selected at
            // 1, 2 and 3 seconds, and onFinished follows the third.
            textView.setText(textView.getResources().getText(currentStep == 0 ? R.string.startUp_initializing
                    : (currentStep == 1 ? R.string.startUp_checkUpdate : R.string.startUp_initialSuccessful)));
            if (currentStep < totalSteps) {
                // The steps array must hold at least totalSteps views.
                stepViews[currentStep++].setSelected(true);
            }
            if (currentStep >= totalSteps) {
                if (listener != null) {
                    listener.onFinished();
                }
                return true;
            }
            if (running) {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
        return true;
    }
}
