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
import com.gartavio.zelle.util.ZelleLogger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives push messages; only data payloads with a "message" entry raise a notification.
 */
public class ZelleNotificationHandler extends FirebaseMessagingService {
    private static final String TAG = "ZelleNotificationHandler";

    private void showNotification(String messageBody) {
        // Also used as the pending intent request code
        int notificationId = (int) System.currentTimeMillis() / 1000;
        // Blank or missing "message" text raises nothing, so no empty notification shows.
        if (StringUtil.isBlank(messageBody)) {
            ZelleLogger.infoTag(TAG, "Skipping notification with empty messageBody");
            return;
        }

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent notifInt = new Intent(this, SplashActivity.class);
        notifInt.setAction(Intent.ACTION_MAIN);
        // SplashActivity gets the message body through this extra when the user taps.
        notifInt.putExtra("PENDING_NOTIFICATION_TAG", messageBody);

        notifInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notifInt.addCategory(Intent.CATEGORY_LAUNCHER);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing intent with the same request
        // code.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */, notifInt,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Create Notification Object
        NotificationCompat.Builder notificationBuilder =
            new NotificationCompat.Builder(this, "zelle-notification-channel-1")
                .u(R.drawable.ic_zelle)
                .s(NotificationCompat.PRIORITY_HIGH)
                .k(this.getString(com.gartavio.sdk.R.string.app_name))
                .j(messageBody)
                .f(true)
                .i(pendingIntent)
                .v(sound);

        Notification notification = notificationBuilder.b();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Log data to Logcat
            ZelleLogger.debugTag(TAG, "From: " + remoteMessage.q1());
            // Only data payloads raise a notification; notification payload fields below are just
            // logged.
            if (remoteMessage.p1().size() > 0) {
                ZelleLogger.debugTag(TAG, "Message data payload: " + remoteMessage.p1());
                Map<String, String> mapData = remoteMessage.p1();

                String notificationPayload = mapData.get("message");
                showNotification(notificationPayload);
            }
            if (remoteMessage.r1() != null) {
                ZelleLogger
                        .debugTag(TAG, "Message Notification Title: " + remoteMessage.r1().c());
                ZelleLogger.debugTag(TAG, "Message Notification Body: " + remoteMessage.r1().a());
            }
        } catch (Throwable throwable) {
            ZelleLogger.errorTagThrowable(TAG, "Error processing remoteMessage", throwable);
        }
    }

    @Override
    public void onNewToken(String pushToken) {
        ZelleLogger.info("Started onNewToken with pushToken " + pushToken);
    }
}
