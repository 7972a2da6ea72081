/*
 * Feeds data messages to FirebaseMessageReceiver and reads the posted notification back from the
 * shadow NotificationManager. The title and body must become the notification's title and text,
 * notify_id its id, and id_notification its channel. Tapping the notification must open
 * SplashActivity.
 */
package com.pelrelor.karnopluse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.pelrelor.karnopluse.service.FirebaseMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessageReceiverTest {

    @Test
    public void dataMessageBecomesANotificationThatOpensTheSplash() {
        // Sets up Firebase's init provider, as Android would at launch, before the service is
        // created.
        Launch.firebase();
        FirebaseMessageReceiver receiver = Robolectric.setupService(FirebaseMessageReceiver.class);
        receiver.onMessageReceived(new RemoteMessage.Builder("000000000000@gcm.googleapis.com")
                .addData("title", "New lesson").addData("body", "Season 2 is out")
                .addData("notify_id", "12").addData("id_notification", "news").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // notify_id "12" must become notification id 12.
        Notification notification = shadowOf(manager).getNotification(12);
        assertEquals("New lesson", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Season 2 is out", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("news", notification.getChannelId());
        // The channel named by id_notification must exist with high importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("news").getImportance());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aMessageWithoutNotifyIdStillShows() {
        Launch.firebase();
        Robolectric.setupService(FirebaseMessageReceiver.class).onMessageReceived(
                new RemoteMessage.Builder("000000000000@gcm.googleapis.com")
                        .addData("title", "New lesson").addData("id_notification", "news").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("New lesson", shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
