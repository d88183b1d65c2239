/*
 * Maps a platform selector to the singleton handler for that platform. The selector is either a
 * handler class's simple name or a PlatformConfig login-type number. Both overloads return shared
 * instances rather than new ones, and only the Twitter and Google getters receive the activity.
 */
package com.pelnemex.sdk.module;

import android.app.Activity;

import com.pelnemex.sdk.module.platforms.FacebookPlatform;
import com.pelnemex.sdk.module.platforms.GooglePlatform;
import com.pelnemex.sdk.module.platforms.LineLoginPlatform;
import com.pelnemex.sdk.module.platforms.TwitterLoginPlatform;

public class PlatformFactory {

    /**
     * Compares against getSimpleName(), so the string must match exactly, e.g. "GooglePlatform".
     * An unknown name returns null, and a null name throws NullPointerException.
     */
    public static PlatformHandler createPlatform(Activity activity, String platformName) {
        if (platformName.equals(FacebookPlatform.class.getSimpleName())) {
            return FacebookPlatform.getInstance();
        } else if(platformName.equals(TwitterLoginPlatform.class.getSimpleName())){
            return TwitterLoginPlatform.getInstance(activity);
        }else if(platformName.equals(GooglePlatform.class.getSimpleName())){
                return GooglePlatform.getInstance(activity);
       }else if(platformName.equals(LineLoginPlatform.class.getSimpleName())){
            return LineLoginPlatform.getInstance();
        }
        return null;
    }

    /**
     * Example: type 2 (GOOGLEPLAY_LOGIN_TYPE) returns GooglePlatform.getInstance(activity), while
     * 3 or 11 returns null.
     */
    public static PlatformHandler createPlatform(Activity activity, int type) {
        if (type==PlatformConfig.FACEBOOK_LOGIN_TYPE) {
            return FacebookPlatform.getInstance();
        } else if(type==PlatformConfig.TWITTER_LOGIN_TYPE){
            return TwitterLoginPlatform.getInstance(activity);
        }else if(type==PlatformConfig.GOOGLEPLAY_LOGIN_TYPE){
            return GooglePlatform.getInstance(activity);
        }else if(type==PlatformConfig.LINE_LOGIN_TYPE){
            return LineLoginPlatform.getInstance();
        }
        return null;
    }
}
