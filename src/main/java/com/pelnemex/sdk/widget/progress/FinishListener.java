/*
 * Callback for when a step sequence reaches its end.
 */
package com.pelnemex.sdk.widget.progress;

public interface FinishListener {
    void onFinished();
}
