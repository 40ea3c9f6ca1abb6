/*
 * Exercises two failure paths against the server AppRobot starts for the class: a login task that
 * fails inside the device SDK, and a logout with a made-up session that the server refuses with
 * 401.
 */
package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.testing.AppRobot;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;

/**
 * The jobs of the login sequence that run without a server session: login (UserRepository), which
 * stops at the device SDK's refused licence, and the HTTP stack's handling of a refused session. No
 * session is ever issued along the app's path, so terms, logout and a timed-out session are not
 * reached.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRepositoryTasksTest {

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    /** Login first asks the device SDK for a risk URL, which its refused licence never gives: blocked there. */
    @Test
    public void loginStopsAtTheRefusedLicence() {
        // Tasks.error waits for the failure; only the exception's type is checked.
        assertTrue(Tasks.error(Tasks.get(SessionCreateTask.class).setToken("2125550200")) instanceof EwsSdkException);
    }

    /** Logout as HomeScreenActivity and MyAccountActivity call it. */
    private static LogoutAction logout(AppState session) {
        LogoutAction logout = Tasks.get(LogoutAction.class);
        // The user id comes from getToken and the session token from getTokenKey; the names cross,
        // so keep this mapping when changing either setter.
        logout.setUserId(session.getToken());
        logout.setSessionToken(session.getTokenKey());
        return logout;
    }

    /** UnauthorizedInterceptor: a refused session (401) is only an error; it does not end the app session. */
    @Test
    public void aRefusedSessionIsOnlyAnError() {
        AppState session = Tasks.get(AppState.class);
        // A token the server does not know, so logout gets a 401 instead of a real session.
        session.setToken("not-a-session");
        session.setTokenKey("2125550202");

        assertEquals(401, ((HttpException) Tasks.error(logout(session))).code());
        // After the 401 the token is unchanged and no activity was started, so the refusal reached
        // the caller only as the error.
        assertEquals("not-a-session", session.getToken());
        assertNull(shadowOf(AppRobot.app()).getNextStartedActivity());
    }
}
