/* Stand-in for Firebase Cloud Messaging's service base class (the push service is not rebuilt): a
 * Service whose onMessageReceived gets each message delivered to it. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
