/*
 * Turns FCM messages into one notification that opens the registration screen. A data payload
 * supplies title and body from msgTitle and msgBody, and its type, title and body are stored in
 * string preferences. A notification payload shows only its body, with the app name as title. A
 * message carrying both payloads posts twice, and the second replaces the first because both use
 * id 0.
 */
package com.syroren.hairsim;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syroren.hairzapp.R;

import java.util.Map;

/**
 * Shows incoming push messages as notifications.
 */
public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public final void onMessageReceived(final RemoteMessage remoteMessage) {

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            // Missing keys give null; a null title falls back to the app name in showNotification.
            showNotification(data.get("msgTitle"), data.get("msgBody"));

            //save last
            HairzappApplication.getInstance().setStringPref("lastDataNotification", data.get("type"));
            HairzappApplication.getInstance().setStringPref("lastDataNotificationTitle", data.get("msgTitle"));
            HairzappApplication.getInstance().setStringPref("lastDataNotificationBody", data.get("msgBody"));
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            this.showNotification(null, remoteMessage.getNotification().getBody());
        }
    }


    private void showNotification(final String title, final String message) {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.setPackage("com.syroren.hairzapp");
        // If RegisterActivity is already in the task, the activities above it are closed instead
        // of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        android.support.v4.app.NotificationCompat.Builder notificationBuilder = new android.support.v4.app.NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(title == null ? getString(R.string.app_name) : title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // The preference defaults to true, so sound plays unless the user has turned it off.
        final boolean playSound = HairzappApplication.getInstance().getBoolPref("notificationSound", true);
        if (playSound) {
            notificationBuilder.setSound(defaultSoundUri);
        }

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id of 0 means each new notification replaces the previous one instead of adding
        // another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

}
