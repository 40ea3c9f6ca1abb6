/*
 * Receives Firebase Cloud Messaging pushes. When a push carries a data payload, its "message"
 * entry becomes a local notification, and tapping that notification opens SplashActivity with the
 * text attached as an extra. Notification payloads and new tokens are only logged.
 * onMessageReceived catches every Throwable, so a bad push is logged instead of thrown out of the
 * service.
 */
package com.gartavio.zelle.common.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.ui.splash.SplashActivity;
import com.gartavio.zelle.util.StringUtil;
import com.gartavio.zelle.util.AppLogger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class ZelleNotificationHandler extends FirebaseMessagingService {
    private static final String TAG = "ZelleNotificationHandler";

    private void showNotification(String messageBody) {
        // Also used as the pending intent request code
        int notificationId = (int) System.currentTimeMillis() / 1000;
        if (StringUtil.isBlank(messageBody)) {
            AppLogger.infoTag(TAG, "Skipping notification with empty messageBody");
            return;
        }

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Targets the launcher entry point so a tap starts the app normally. The message text
        // travels under the PENDING_NOTIFICATION_TAG extra.
        Intent notifInt = new Intent(this, SplashActivity.class);
        notifInt.setAction(Intent.ACTION_MAIN);
        notifInt.putExtra("PENDING_NOTIFICATION_TAG", messageBody);

        // NEW_TASK is needed because the activity is started from outside any existing activity
        // context.
        notifInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notifInt.addCategory(Intent.CATEGORY_LAUNCHER);
        // UPDATE_CURRENT replaces the extras if a matching pending intent already exists for this
        // request code. IMMUTABLE keeps other apps from changing the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */, notifInt,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Create Notification Object
        NotificationCompat.Builder notificationBuilder =
            new NotificationCompat.Builder(this, "zelle-notification-channel-1")
                .setSmallIcon(R.drawable.ic_zelle)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(this.getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(sound);

        Notification notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The same notificationId posted again replaces the earlier notification instead of adding
        // a second one.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Log data to Logcat
            AppLogger.debugTag(TAG, "From: " + remoteMessage.getFrom());
            // Only a non-empty data map triggers a notification. A push with just a notification
            // payload falls through to the logging below.
            if (remoteMessage.getData().size() > 0) {
                AppLogger.debugTag(TAG, "Message data payload: " + remoteMessage.getData());
                Map<String, String> mapData = remoteMessage.getData();

                // A missing "message" key gives null, which is passed on to showNotification's
                // blank check.
                String notificationPayload = mapData.get("message");
                showNotification(notificationPayload);
            }
            if (remoteMessage.getNotification() != null) {
                AppLogger
                        .debugTag(TAG, "Message Notification Title: " + remoteMessage.getNotification().getTitle());
                AppLogger.debugTag(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }
        } catch (Throwable throwable) {
            // Logs the failure and returns normally, so one bad push does not crash the messaging
            // service.
            AppLogger.errorTagThrowable(TAG, "Error processing remoteMessage", throwable);
        }
    }

    @Override
    public void onNewToken(String pushToken) {
        // The new push token is only logged here; nothing else in this method stores it or sends
        // it anywhere.
        AppLogger.info("Started onNewToken with pushToken " + pushToken);
    }
}
