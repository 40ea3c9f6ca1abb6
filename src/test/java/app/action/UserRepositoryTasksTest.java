package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.model.ApprovalStatus;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.splash.AppInitializer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;
import standin.rest.RestStandIn;

/**
 * The jobs of the login sequence that run without a server session: login (UserRepository), which
 * stops at the device SDK's refused licence, the HTTP stack's handling of a refused session, and the
 * start-up version check (ApprovalRepository). No session is ever issued along the app's path, so
 * terms, logout and a timed-out session are not reached.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRepositoryTasksTest {

    private static RestStandIn server;

    @BeforeClass
    public static void startServer() {
        server = AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    @After
    public void restoreServerSettings() {
        server.setMinimumClientVersion("0");
    }

    /** Login first asks the device SDK for a risk URL, which its refused licence never gives: blocked there. */
    @Test
    public void loginStopsAtTheRefusedLicence() {
        assertTrue(Tasks.error(Tasks.get(SessionCreateTask.class).setToken("2125550200")) instanceof EwsSdkException);
    }

    /** The check AppInitializer runs at start-up, with the task the component builds for it. */
    @Test
    public void clientVersionIsApprovedUnlessTheServerWantsANewerOne() throws Exception {
        assertEquals(ApprovalStatus.APPROVED, Tasks.result(versionCheck()));

        server.setMinimumClientVersion("9.0");

        assertEquals(ApprovalStatus.NOT_APPROVED, Tasks.result(versionCheck()));
    }

    private static AccountInfoTask versionCheck() throws Exception {
        Field task = AppInitializer.class.getDeclaredField("versionService");
        task.setAccessible(true);
        return (AccountInfoTask) task.get(Tasks.get(AppInitializer.class));
    }

    /** Logout as HomeScreenActivity and MyAccountActivity call it. */
    private static SessionTokenAction logout(AppState session) {
        SessionTokenAction logout = Tasks.get(SessionTokenAction.class);
        logout.setUserId(session.getToken());
        logout.setSessionToken(session.getTokenKey());
        return logout;
    }

    /** UnauthorizedInterceptor: a refused session (401) is only an error; it does not end the app session. */
    @Test
    public void aRefusedSessionIsOnlyAnError() {
        AppState session = Tasks.get(AppState.class);
        session.setToken("not-a-session");
        session.setTokenKey("2125550202");

        assertEquals(401, ((HttpException) Tasks.error(logout(session))).code());
        assertEquals("not-a-session", session.getToken());
        assertNull(shadowOf(AppRobot.app()).getNextStartedActivity());
    }
}
