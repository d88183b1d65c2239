/*
 * Receives Firebase cloud messages and logs the sender, any data payload and any notification body
 * at debug level; nothing is shown to the user.
 */
package com.pelnemex.sdk.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelnemex.sdk.util.Logger;

public class CustomCloudMessagingService extends FirebaseMessagingService {

    private static final String TAG = CustomCloudMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.debug(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Logger.debug(TAG, "Message data payload: " + remoteMessage.getData());
                 handleDataPayload();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // getNotification is null for data-only messages, so the check keeps getBody from
            // being called on null.
            Logger.debug(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void handleDataPayload() {
    }
}
