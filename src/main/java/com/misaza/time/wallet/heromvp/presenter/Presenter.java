package com.misaza.time.wallet.heromvp.presenter;

/**
 * A presenter talks to one view, which it holds until destroyed.
 */
public class Presenter<V> {
    private V view;

    public void takeView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public void onDestroy() {
        // Dropped so the view can be collected; getView returns null from here on.
        view = null;
    }
}
