/* Stand-in for the push service's delivery of a message to the app (Firebase Cloud Messaging's
 * servers and the Play services receiver, which this host lacks): not the real service. */
package standin.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.Map;

/**
 * Delivers a message as the messaging library hands one to the app: the service the app's
 * manifest declares for MESSAGING_EVENT is created, given the message (a RemoteMessage made from
 * the extras a received message carries: sender, message id, sent time and the payload entries) in
 * onMessageReceived, then destroyed. The payload holds the data entries, and the gcm.notification.*
 * entries of a notification payload.
 */
public final class PushDelivery {

    private static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private PushDelivery() {
    }

    public static void deliver(Context context, Map<String, String> payload) {
        Intent event = new Intent(MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(event, 0);
        if (services.isEmpty()) {
            throw new IllegalStateException("No service is declared for " + MESSAGING_EVENT);
        }
        Class<? extends FirebaseMessagingService> type;
        try {
            type = Class.forName(services.get(0).serviceInfo.name).asSubclass(FirebaseMessagingService.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }

        long now = System.currentTimeMillis();
        Bundle extras = new Bundle();
        int senderId = context.getResources().getIdentifier("gcm_defaultSenderId", "string", context.getPackageName());
        extras.putString("from", context.getString(senderId));
        extras.putString("google.message_id", "0:" + now);
        extras.putLong("google.sent_time", now);
        for (Map.Entry<String, String> entry : payload.entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }

        ServiceController<? extends FirebaseMessagingService> service = Robolectric.buildService(type, event).create();
        // onMessageReceived is called directly for every payload, including a notification
        // payload. While the app is in the background, the real library shows such a notification
        // itself and does not call this method.
        service.get().onMessageReceived(new RemoteMessage(extras));
        service.destroy();
    }
}
