/*
 * Opens a page whose URL travels in the "url" extra: start packs the URL into the intent, and
 * onCreate loads it in a JavaScript-enabled web view and adds the record fragment below it.
 */
package com.pelnemex.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.view.activity.ActivityRecordFragment;

/**
 * The activity page: a web view on the URL it is started with, above the activity records.
 */
public class ActivitiesActivity extends Activity {
    public static final String EXTRA_URL = "url";

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, ActivitiesActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities);
        WebView webView = findViewById(R.id.activity_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        // After recreation the fragment manager restores the fragment itself, so adding it only on
        // a fresh start avoids a second copy in record_container.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.record_container, new ActivityRecordFragment()).commit();
        }
    }
}
