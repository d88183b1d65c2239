package com.pelnemex.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The SDK's user centre: shows H5Page and destroys its web view on leaving.
 */
public class MainActivity extends Activity {
    private H5Page h5Page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        h5Page = new H5Page(this);
        setContentView(h5Page.getView());
        // Set up only after setContentView has attached the page's view.
        h5Page.onSetup();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down here so it does not outlive the activity.
        h5Page.destroyWebView();
        super.onDestroy();
    }
}
