/*
 * Checks how an incoming push data map becomes a system notification and what tapping that
 * notification does. deliver() hands a one-entry map under the key "message" to PushDelivery, then
 * reads back what the Robolectric shadow of the app's NotificationManager has recorded. The tap
 * test prepares a signed-up user, fires the notification's content intent and walks the screens
 * with AppRobot until the history screen opens. The last test shows that blank text or a map
 * without the "message" key posts nothing.
 */
package com.gartavio.zelle.common.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.service.repository.PendingNotificationTracker;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.splash.SplashActivity;
import com.gartavio.zelle.ui.transaction.TransactionHistoryActivity;

import app.action.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.push.PushDelivery;
import standin.sdk.ShadowEwsCore;

/**
 * Push messages: delivered to the service the manifest declares (standin.push.PushDelivery), shown
 * as a notification, and tapped, which starts the app at the splash. The splash hands the message
 * on to home (PendingNotificationTracker), which opens the screen it names once the user has
 * signed in (behind the device SDK's licence check).
 */
@RunWith(RobolectricTestRunner.class)
public class ZelleNotificationHandlerTest {

    /**
     * The notification's content text must equal this string exactly, so it serves as both the
     * input and the expected text.
     */
    private static final String PAYMENT = "Alex sent you $25.00";

    @BeforeClass
    public static void startServer() {
        // The server is started once for the whole class and stays up for every test until
        // stopServer runs after the last one.
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    private static List<Notification> shown() {
        // Returns every notification posted through the app's NotificationManager so far, as
        // recorded by the shadow.
        return shadowOf(AppRobot.app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static Notification deliver(String message) {
        PushDelivery.deliver(AppRobot.app(), Collections.singletonMap("message", message));
        // Exactly one notification must be present, so a delivery that posts none or several fails
        // here rather than in a later assertion.
        assertEquals(1, shown().size());
        return shown().get(0);
    }

    @Test
    public void aPaymentMessageShowsANotification() {
        Notification notification = deliver(PAYMENT);

        // The notification must be posted on this channel id, with the app name as title and the
        // message as its text.
        assertEquals("zelle-notification-channel-1", notification.getChannelId());
        assertEquals(AppRobot.app().getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals(PAYMENT, shadowOf(notification).getContentText());
    }

    /**
     * A signed-up user taps a payment message: the app starts at the splash, the user signs in and
     * home opens the activity history the message is about.
     */
    @Test
    public void tappingAPaymentNotificationOpensTheActivityAfterSignIn() throws Exception {
        // A returning install with a passing licence check and a signed-up user is set up before
        // the push arrives, so the tap below leads through the splash to sign-in.
        AppRobot.returningInstall();
        ShadowEwsCore.passLicenceCheck();
        AppRobot.signUpWithDebitCard("2025550140");
        // contentIntent is the PendingIntent the notification fires when tapped.
        PendingIntent tap = deliver(PAYMENT).contentIntent;

        // send() fires the intent just as a tap would.
        tap.send();

        AppRobot.next(SplashActivity.class);
        GetStartedActivity signIn = AppRobot.next(GetStartedActivity.class);
        signIn.findViewById(R.id.getstarted_continue).performClick();
        // Once the user signs in, home must open the history screen that the message pointed to.
        AppRobot.homeAfterSignIn(signIn);
        AppRobot.next(TransactionHistoryActivity.class);
        // After the history screen opens, the tracker holds no pending tag, so the message has
        // been used up rather than left waiting.
        assertNull(Tasks.get(PendingNotificationTracker.class).getPendingNotificationTag());
    }

    @Test
    public void onlyADataMessageWithTextRaisesANotification() {
        // A message made only of a space counts as having no text.
        PushDelivery.deliver(AppRobot.app(), Collections.singletonMap("message", " "));
        Map<String, String> notificationOnly = new HashMap<>();
        // A map carrying only notification keys and no "message" entry raises no notification
        // either.
        notificationOnly.put("gcm.notification.title", "Payments");
        notificationOnly.put("gcm.notification.body", PAYMENT);
        PushDelivery.deliver(AppRobot.app(), notificationOnly);

        assertTrue(shown().isEmpty());
    }
}
