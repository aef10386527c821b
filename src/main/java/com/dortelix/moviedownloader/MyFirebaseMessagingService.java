/*
 * Turns each incoming push message into one system notification. Tapping it opens either a URL
 * from the message data or the main screen. onMessageReceived posts the notification first and
 * then logs the data payload and the notification body when they are present. sendNotification
 * picks the target intent, wraps it in a one-shot PendingIntent and posts it under a fixed ID, so
 * each new message replaces the last notification.
 */
package com.dortelix.moviedownloader;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dortelix.moviedownloader.Activities.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Posts a system notification for each incoming push message. The notification's title and body
 * come from the message's notification part, when it has one.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("NotificationService", "notification recieved ");
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // The notification is posted for every message, including data-only ones, before the
        // payload is logged.
        sendNotification(remoteMessage);
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendNotification(RemoteMessage remoteMessage) {
        // A data-only message has no notification part, so its notification has no title or body.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // When there is no notification part, both values are null and the notification shows no
        // title or text.
        String title = notification != null ? notification.getTitle() : null;
        String body = notification != null ? notification.getBody() : null;
        Intent intent;
        // A "url" key in the data makes a tap open that URL with ACTION_VIEW. Without one, the tap
        // opens MainActivity with CLEAR_TOP, which closes any activities above an existing
        // MainActivity in its task.
        if (remoteMessage.getData().size() > 0) {
            if (remoteMessage.getData().containsKey("url")) {
                Log.e("TAG", "notification url = " + remoteMessage.getData().get("url"));
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(remoteMessage.getData().get("url")));
            } else {
                intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so a tap works a single time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // setAutoCancel removes the notification when it is tapped, and the default notification
        // sound is played.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title).setContentText(body).setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The fixed ID 0 means each new message replaces the notification posted before it
            // instead of adding another.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    private void scheduleJob() {
    }
}
