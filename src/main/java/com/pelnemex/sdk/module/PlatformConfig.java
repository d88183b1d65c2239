/*
 * Holds the SDK's shared platform constants and one mutable setting, the LINE login channel id,
 * behind a lazily created process-wide instance. The request codes tag activity-result flows, and
 * the login type values select a handler in PlatformFactory's int overload.
 */
package com.pelnemex.sdk.module;

import androidx.annotation.NonNull;

public class PlatformConfig {

    /**
     * Request codes must be distinct so onActivityResult can route each result to the right
     * platform.
     */
    public static final  int FACEBOOK_LOGIN_REQUEST_CODE = 0xfACE;

    public static final  int FACEBOOK_SHARE_REQUEST_CODE = 0xfACF;

    public static final  int GOOGLE_LOGIN_REQUEST_CODE = 0x81;

    public static final  int LINE_LOGIN_REQUEST_CODE = 0x80;

    public static final  int TWITTER_SHARE_REQUEST_CODE = 0x8C;

    public static final  int LINE_SHARE_REQUEST_CODE = 16;



    //Visitor
    public static final int VISITOR_LOGIN_TYPE = 3;

    /**
     * PlatformFactory maps the Facebook, Google Play, Twitter and LINE types to handlers; any
     * other value, including the visitor and account types, gets null there.
     */
    public static final int FACEBOOK_LOGIN_TYPE = 1;

    public static final int GOOGLEPLAY_LOGIN_TYPE = 2;

    public static final int TWITTER_LOGIN_TYPE = 8;

    public static final int LINE_LOGIN_TYPE = 10;

    public static final int ACCOUNT_LOGIN_TYPE = 11;

    /**
     * The share types are a separate set from the login types, and PlatformFactory does not read
     * them.
     */
    public static final int FACEBOOK_SHARE_TYPE = 0x67;

    public static final int LINE_SHARE_TYPE = 0x66;

    public static final int TWITTER_SHARE_TYPE = 0x65;

    /**
     * volatile so the double-checked locking in loadPlatformConfig publishes a fully constructed
     * instance to other threads.
     */
    private volatile static PlatformConfig platformConfig;
    private String lineLoginChannelId = "YOUR_LINE_CHANNEL_ID";

    public static PlatformConfig loadPlatformConfig() {
        if (platformConfig == null) {
            synchronized (PlatformConfig.class) {
                if (platformConfig == null) {
                    platformConfig = new PlatformConfig();
                }
            }
        }
        return platformConfig;
    }

    public String loadLineLoginChannelId() {
        return lineLoginChannelId;
    }

    /**
     * Overwrites the channel id on the shared instance; callers of loadLineLoginChannelId see the
     * new value only after this call.
     */
    public void insertLineLoginChannelId(@NonNull String lineLoginChannelId) {
        this.lineLoginChannelId = lineLoginChannelId;
    }

}
