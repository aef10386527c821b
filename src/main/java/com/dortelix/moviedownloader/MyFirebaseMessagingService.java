package com.dortelix.moviedownloader;

import android.app.NotificationManager;
import android.app.PendingIntent;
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
        // The notification is posted for every message, before the payload is logged.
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
        String title = notification != null ? notification.getTitle() : null;
        String body = notification != null ? notification.getBody() : null;
        Intent intent;
        if (remoteMessage.getData().size() > 0) {
            // A "url" entry in the data payload makes a tap open that address in whatever app
            // handles it. Without one, a tap brings MainActivity to the front.
            if (remoteMessage.getData().containsKey("url")) {
                Log.e("TAG", "notification url = " + remoteMessage.getData().get("url"));
                intent = new Intent("android.intent.action.VIEW", Uri.parse(remoteMessage.getData().get("url")));
            } else {
                intent = new Intent(this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP
                intent.addFlags(67108864);
            }
        } else {
            intent = new Intent(this, MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(67108864);
        }
        // FLAG_ONE_SHOT
        PendingIntent activity = PendingIntent.getActivity(this, 0, intent, 1073741824);
        // TYPE_NOTIFICATION
        Uri defaultUri = RingtoneManager.getDefaultUri(2);
        NotificationCompat.Builder contentIntent = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title).setContentText(body).setAutoCancel(true).setSound(defaultUri).setContentIntent(activity);
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        if (notificationManager != null) {
            // The fixed id 0 makes each new message replace the previous notification rather than
            // stack beside it.
            notificationManager.notify(0, contentIntent.build());
        }
    }

    private void scheduleJob() {
    }
}
