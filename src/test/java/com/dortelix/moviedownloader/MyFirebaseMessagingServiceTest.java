/*
 * Feeds messages straight into MyFirebaseMessagingService.onMessageReceived and reads back,
 * through Robolectric's notification manager, the notifications it posts. It checks title and
 * body, auto-cancel, the tap Intent for plain and URL messages, replacement of an earlier
 * notification, and a message with data only.
 */
package com.dortelix.moviedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dortelix.moviedownloader.Activities.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own service and an empty
     * notification list.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));

    /** Hands the service a message with a notification part and one data entry. */
    private Notification receive(String title, String key, String value) {
        Bundle bundle = new Bundle();
        // The "gcm.n." keys give the RemoteMessage a notification part, with the given title and a
        // body of the title plus " body".
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", title + " body");
        bundle.putString(key, value);
        service.onMessageReceived(new RemoteMessage(bundle));
        // Reads the notification posted with id 0 and no tag.
        return notifications.getNotification(0);
    }

    @Test
    public void messagePostsNotificationThatOpensTheMainScreen() {
        Notification notification = receive("New movies", "kind", "news");
        assertEquals("New movies", shadowOf(notification).getContentTitle());
        assertEquals("New movies body", shadowOf(notification).getContentText());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The tap brings the existing main screen forward with CLEAR_TOP instead of stacking a new
        // one.
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void messageWithUrlOpensThatAddress() {
        // A "url" data entry turns the tap into a VIEW of that address instead of opening the main
        // screen.
        Intent tap = shadowOf(receive("Sale", "url", "https://example.org/sale").contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://example.org/sale", tap.getDataString());
    }

    @Test
    public void laterMessageReplacesTheEarlierNotification() {
        receive("First", "kind", "news");
        receive("Second", "kind", "news");
        // One notification after two messages shows both used the same id, so the second replaced
        // the first.
        assertEquals(1, notifications.size());
        assertEquals("Second", shadowOf(notifications.getNotification(0)).getContentTitle());
    }

    @Test
    public void dataOnlyMessageStillPostsTheNotification() {
        Bundle bundle = new Bundle();
        // No "gcm.n." keys, so the message carries data only; the service must still post, using
        // the url entry.
        bundle.putString("url", "https://example.org/sale");
        service.onMessageReceived(new RemoteMessage(bundle));
        Intent tap = shadowOf(notifications.getNotification(0).contentIntent).getSavedIntent();
        assertEquals("https://example.org/sale", tap.getDataString());
    }
}
