package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.client.model.UnacceptedTermsAndConditionsWithFlag;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.model.ApprovalStatus;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.get_started.GetStartedDialogs;
import com.gartavio.zelle.ui.splash.AppInitializer;

import java.lang.reflect.Field;
import java.util.Optional;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;
import standin.rest.RestStandIn;

/**
 * The jobs of the login sequence: device enrollment, session and logout (UserRepository, with the
 * session checks of the HTTP stack), terms (TermsAndConditionsRepository) and the start-up version
 * check (ApprovalRepository).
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
        server.setSessionMinutes(15);
    }

    /** Login first asks the device SDK for a risk URL, which its refused licence never gives: blocked there. */
    @Test
    public void loginStopsAtTheRefusedLicence() {
        assertTrue(Tasks.error(Tasks.get(SessionCreateTask.class).setToken("2125550200")) instanceof EwsSdkException);
    }

    /** As GetStartedViewModel checks the terms after login and accepts them with the legal disclosure. */
    @Test
    public void termsAreFetchedAndAccepted() {
        Tasks.enrolled("2125550203");
        UnacceptedTermsAndConditionsWithFlag terms = Tasks.result(Tasks.get(TermsAndConditionsTask.class));
        assertEquals("MANDATORY", terms.getUnacceptedTermsAndConditionsFlag());
        assertEquals(2, terms.getUnacceptedTermsAndConditionsList().size());

        Tasks.complete(Tasks.get(TermsAndConditionsAction.class).setTerms(terms.getUnacceptedTermsAndConditionsList()));

        UnacceptedTermsAndConditionsWithFlag left = Tasks.result(Tasks.get(TermsAndConditionsTask.class));
        assertEquals("NONE", left.getUnacceptedTermsAndConditionsFlag());
        assertTrue(left.getUnacceptedTermsAndConditionsList().isEmpty());
    }

    /** Logout as HomeScreenActivity and MyAccountActivity call it. */
    private static SessionTokenAction logout(AppState session) {
        SessionTokenAction logout = Tasks.get(SessionTokenAction.class);
        logout.setUserId(session.getToken());
        logout.setSessionToken(session.getTokenKey());
        return logout;
    }

    @Test
    public void logoutEndsTheSession() {
        AppState session = Tasks.enrolled("2125550201");
        String token = session.getToken();

        assertEquals(Optional.of(token), Tasks.result(logout(session)));

        assertEquals(401, ((HttpException) Tasks.error(logout(session))).code());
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

    /** UnauthorizedInterceptor: a refused session (401) is only an error; a timed-out one (403) ends it. */
    @Test
    public void onlyATimedOutSessionEndsTheAppSession() {
        AppState session = Tasks.enrolled("2125550202");
        String token = session.getToken();
        session.setToken("not-a-session");

        assertEquals(401, ((HttpException) Tasks.error(logout(session))).code());
        assertEquals("not-a-session", session.getToken());
        assertNull(shadowOf(AppRobot.app()).getNextStartedActivity());

        session.setToken(token);
        server.setSessionMinutes(0);

        assertEquals(403, ((HttpException) Tasks.error(logout(session))).code());
        assertNull(session.getToken());
        Intent shown = shadowOf(AppRobot.app()).getNextStartedActivity();
        assertNotNull(shown);
        assertEquals(GetStartedActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(shown.getBooleanExtra(GetStartedDialogs.GetStartedExtra.SESSION_TIMED_OUT.name(), false));
    }
}
