package com.pelnemex.sdk.activity;

import android.content.Context;
import android.view.View;

/**
 * A piece of SDK UI: its context, its inflated view, and the set-up that binds the view.
 */
public abstract class BaseView {
    protected Context context;
    protected View view;

    public View getView() {
        return view;
    }

    public void setVisibility(int visibility) {
        // The subclass must have set view before this is called.
        view.setVisibility(visibility);
    }

    /**
     * Callers run this once the view is attached, to bind it.
     */
    public abstract void onSetup();
}
