/* Stand-in for the Facebook SDK (sign-in, sharing and app events are not rebuilt): a sign-in or a
 * share hands the activity an intent to start for a result; the result intent, supplied by whoever
 * plays the user, comes back through CallbackManager. */
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {
    /** The URI the share points at: the link, or the first photo. */
    public abstract Uri getUri();
}
