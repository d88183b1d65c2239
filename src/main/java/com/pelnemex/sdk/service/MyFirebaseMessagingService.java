/*
 * Logs incoming cloud messages and turns any notification payload into a system notification built
 * from its title and body. Tapping the notification opens MainActivity; on Android 8.0 and later
 * the channel is created before the notification is posted.
 */
package com.pelnemex.sdk.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.activity.MainActivity;
import com.pelnemex.sdk.util.Logger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Logger.error(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Logger.error(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Logger.error(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // showNotification
            showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
    }


    private void showNotification(String title, String body) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity to the top and finishes the activities above
        // it, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // This channel id must match the one created below, or the notification is not shown on
        // Android 8.0 and later.
        NotificationCompat.Builder notificationCompatBuilder =
                new NotificationCompat.Builder(this, "Firebase_cloud_message")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(notificationSound)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Firebase_cloud_message",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);

            channel.setDescription("Channel desc");
            channel.enableLights(true);
            channel.enableVibration(true);
            // Creating a channel that already exists does not duplicate it, so calling this for
            // each message is allowed.
            notificationManager.createNotificationChannel(channel);
        }
        // The fixed id 0 makes each new message replace the previous notification rather than add
        // another.
        notificationManager.notify(0/* ID of notification */, notificationCompatBuilder.build());
    }


}
