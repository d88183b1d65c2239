/*
 * Forwards each received broadcast's action string, which may be null, to onComposerResult on the
 * TwitterLoginPlatform instance obtained with the receiver's context.
 */
package com.pelnemex.sdk.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnemex.sdk.module.platforms.TwitterLoginPlatform;

public class TweetReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        String result = intent.getAction();
        TwitterLoginPlatform.getInstance(context).onComposerResult(result);


    }
}
