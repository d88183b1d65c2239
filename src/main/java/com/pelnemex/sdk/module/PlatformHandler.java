/*
 * Common contract for the social platform handlers: a login and three share entry points that
 * report through listener callbacks. It also declares onActivityResult, which the hosting activity
 * must forward so the handler can finish flows that return through an activity result.
 */
package com.pelnemex.sdk.module;

import android.app.Activity;
import android.content.Intent;

import java.net.URL;

public interface PlatformHandler {

    void login(Activity activity, PlatformLoginListener listener);

    void shareText(Activity activity, String text, PlatformShareListener listener);

    void shareLink(Activity activity, URL url, String shareQuote, PlatformShareListener listener);

    void shareImage(Activity activity, String imagePath, String shareQuote, PlatformShareListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data );

}
