/*
 * Checks push registration two ways. One test signs a user up through AppRobot and reads what
 * reached the SDK core shadow and the NotificationManager. The other feeds profile statuses to a
 * PushRegistrationTask whose repository records every token passed to setPushId. The server is
 * started once for the class, and each test gets a fresh task and recording list.
 */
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

import com.gartavio.wrapper.EwsSdkSyncWrapper;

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

import standin.sdk.ShadowEwsCore;

/**
 * Push registration as the session calls it (UserRepository and the enrollment screens report the
 * profile status): the push token (standin.push.ShadowFirebaseInstanceId) is handed to the device
 * SDK through BioAuthRepository.setPushId, and the notification channel is created.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTaskTest {

    /**
     * Channel id looked up in NotificationManager; it must equal the id the task creates, or every
     * lookup here returns null.
     */
    private static final String CHANNEL = "zelle-notification-channel-1";

    /**
     * Synchronized because the test thread polls it in waitUntil while the task's executor may be
     * adding to it.
     */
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
        // The anonymous subclass records the token and then delegates, so the real setPushId still
        // runs.
        BioAuthRepository repository = new BioAuthRepository(AppRobot.app(),
                Tasks.get(EwsSdkSyncWrapper.class), executor, schedulers) {
            @Override
            public Completable setPushId(String pushId) {
                handedToSdk.add(pushId);
                return super.setPushId(pushId);
            }
        };
        // Built with the recording repository rather than fetched with Tasks.get, so every token
        // this task hands on lands in handedToSdk.
        task = PushRegistrationTaskFactory.newInstance(AppRobot.app(), Tasks.get(AppState.class),
                repository, executor, schedulers);
    }

    /** Signing up completes the profile: the push token reaches the SDK's core and the channel is made. */
    @Test
    public void aSignedUpUsersPushTokenReachesTheSdkCoreAndTheChannelIsCreated() {
        // This test drives the app's own sign-up flow, not the task field; install state and
        // licence are set before sign-up starts.
        AppRobot.returningInstall();
        ShadowEwsCore.passLicenceCheck();

        AppRobot.signUpWithDebitCard("2025550150");

        // The expected token is read back from FirebaseInstanceId, so the test holds whatever
        // token is handed out rather than a fixed value.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals(token, ShadowEwsCore.notificationId());
        NotificationChannel channel = AppRobot.app().getSystemService(NotificationManager.class).getNotificationChannel(CHANNEL);
        assertEquals(AppRobot.app().getString(R.string.channel_name), channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
    }

    @Test
    public void onlyTheFirstCompleteProfileOfASessionRegisters() {
        // A status short of COMPLETE must neither register nor create the channel; idle runs
        // pending work first, so the empty checks are not premature.
        task.onProfileStatusChanged(ProfileStatusEnum.NEEDS_USER_INFO);
        AppRobot.idle();
        assertTrue(handedToSdk.isEmpty());
        assertNull(AppRobot.app().getSystemService(NotificationManager.class).getNotificationChannel(CHANNEL));

        task.onProfileStatusChanged(ProfileStatusEnum.COMPLETE);
        task.onProfileStatusChanged(ProfileStatusEnum.COMPLETE);
        // After two COMPLETE calls, waitUntil blocks until the first token arrives and idle lets
        // any second registration finish, so a count of 1 shows the repeat was ignored rather than
        // still pending.
        AppRobot.waitUntil("the token to reach the SDK", () -> !handedToSdk.isEmpty());
        AppRobot.idle();
        assertEquals(1, handedToSdk.size());
    }
}
