/*
 * Turns each incoming FCM data message into a system notification. onMessageReceived reads title,
 * body, notify_id and id_notification from the data map and hands them to showNotification.
 * showNotification fetches the NotificationManager once into a field, builds the notification on a
 * channel named by id_notification and posts it under the numeric notify_id. Tapping it opens
 * SplashActivity, and two messages with the same notify_id show as one, the later replacing the
 * earlier.
 */
package com.pelrelor.karnopluse.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.pelrelor.karnopluse.R;
import com.pelrelor.karnopluse.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessageReceiver extends FirebaseMessagingService {

    private NotificationManager notifManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (remoteMessage.getData() != null) {
            int notify = 0;
            try {
                // Integer.parseInt(null) also throws NumberFormatException, so a missing key
                // reaches the catch just as "abc" does, while "42" posts under id 42.
                notify = Integer.parseInt(remoteMessage.getData().get("notify_id"));
            } catch (NumberFormatException e) {
                // a notify_id that is missing or not numeric still shows, under id 0
            }

            // id_notification becomes the channel id, not the notification id; the notification id
            // is notify.
            showNotification(
                    remoteMessage.getData().get("title"),
                    remoteMessage.getData().get("body"),
                    notify,
                    remoteMessage.getData().get("id_notification"),
                    getApplicationContext()
            );
        }
    }

    public void showNotification(String title, String body, int notify, String id, Context context) {

        String notificationChannelName = context.getString(R.string.default_notification_channel_title);

        // Fetched once and kept, so later messages on this service instance reuse the same
        // manager.
        if (notifManager == null) {
            notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder builder;
        // Channels exist only from API 26; below that the builder's channel id is ignored and
        // priority is set on the notification itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mChannel = notifManager.getNotificationChannel(id);
            // Only an id not yet seen gets a new channel, so changing the importance or vibration
            // here does not reach channels already created.
            if (mChannel == null) {
                mChannel = new NotificationChannel(id, notificationChannelName, NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableVibration(true);
                // Values alternate wait and vibrate times in milliseconds, starting with a wait:
                // 100 ms pause, 200 ms buzz, 300 ms pause and so on, 2800 ms in all.
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notifManager.createNotificationChannel(mChannel);
            }

            builder = new NotificationCompat.Builder(context, id);

            Intent intent = new Intent(context, SplashActivity.class);
            // If SplashActivity is already on top it is reused rather than stacked; if it is
            // lower, the activities above it are finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Fixed request code 2 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent; the intent has no extras, so each tap just opens SplashActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // User clicks push we send this as contentIntent to starting activity
            builder.setContentTitle(title)
                    .setSmallIcon(R.drawable.ic_karno_p)// required
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_karno_p))
                    .setContentText(body)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(body)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        } else {
            // Same content as the O branch plus setPriority, which is what versions before O use
            // for heads-up display in place of channel importance.
            builder = new NotificationCompat.Builder(context, id);

            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // User clicks push we send this as contentIntent to starting activity
            builder.setContentTitle(title)
                    .setSmallIcon(R.drawable.ic_karno_p)// required
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_karno_p))
                    .setContentText(body)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(body)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setPriority(Notification.PRIORITY_HIGH);
        }

        Notification notification = builder.build();

        // Posting with an id already shown replaces that notification, so each message that falls
        // back to id 0 overwrites the previous one.
        notifManager.notify(notify, notification);

    }
}
