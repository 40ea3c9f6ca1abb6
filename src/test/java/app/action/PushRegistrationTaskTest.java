package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.client.model.SessionResponse.ProfileStatusEnum;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.testing.AppRobot;
import com.google.firebase.iid.FirebaseInstanceId;

import e.b.d.b.sdk.EwsSdkSyncWrapper;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Push registration as the session calls it (UserRepository and the enrollment screens report the
 * profile status): the push token (standin.push.ShadowFirebaseInstanceId) is handed to the device
 * SDK through BioAuthRepository.touchSession, whose refusal (the SDK's licence is refused) the SDK
 * wrapper does not pass on, and the notification channel is created. The sign-in that reports the
 * status on the app's path stops at the refused licence, so the task is driven here directly.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTaskTest {

    private static final String CHANNEL = "zelle-notification-channel-1";

    private final List<String> handedToSdk = Collections.synchronizedList(new ArrayList<>());
    private PushRegistrationTask task;

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    /** The component's task, with its repository noting each token it is given. */
    @Before
    public void task() {
        Executor executor = Tasks.get(Executor.class);
        SchedulerProvider schedulers = Tasks.get(SchedulerProvider.class);
        BioAuthRepository repository = new BioAuthRepository(AppRobot.app(),
                Tasks.get(EwsSdkSyncWrapper.class), executor, schedulers) {
            @Override
            public Completable touchSession(String userToken) {
                handedToSdk.add(userToken);
                return super.touchSession(userToken);
            }
        };
        task = PushRegistrationTaskFactory.newInstance(AppRobot.app(), Tasks.get(AppState.class),
                repository, executor, schedulers);
    }

    @Test
    public void aCompleteProfileHandsThePushTokenToTheSdkAndCreatesTheChannel() {
        NotificationManager notifications = AppRobot.app().getSystemService(NotificationManager.class);

        task.onProfileStatusChanged(ProfileStatusEnum.COMPLETE);

        AppRobot.waitUntil("the notification channel", () -> notifications.getNotificationChannel(CHANNEL) != null);
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals(Collections.singletonList(token), handedToSdk);
        NotificationChannel channel = notifications.getNotificationChannel(CHANNEL);
        assertEquals(AppRobot.app().getString(R.string.channel_name), channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
    }

    @Test
    public void onlyTheFirstCompleteProfileOfASessionRegisters() {
        task.onProfileStatusChanged(ProfileStatusEnum.NEEDS_USER_INFO);
        AppRobot.idle();
        assertTrue(handedToSdk.isEmpty());
        assertNull(AppRobot.app().getSystemService(NotificationManager.class).getNotificationChannel(CHANNEL));

        task.onProfileStatusChanged(ProfileStatusEnum.COMPLETE);
        task.onProfileStatusChanged(ProfileStatusEnum.COMPLETE);
        AppRobot.waitUntil("the token to reach the SDK", () -> !handedToSdk.isEmpty());
        AppRobot.idle();
        assertEquals(1, handedToSdk.size());
    }
}
