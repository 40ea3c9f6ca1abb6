package com.gartavio.zelle.ui.home;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.transaction.TransactionHistoryActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.sdk.ShadowEwsCore;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The session guard: a session the server has timed out sends the app back to sign-in, from the
 * app's start behind the device SDK's licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    @Before
    public void installed() {
        ShadowEwsCore.passLicenceCheck();
        AppRobot.returningInstall();
        AppRobot.installBrowser();
    }

    @After
    public void sessionsLastAsBefore() {
        AppRobot.server().setSessionMinutes(15);
    }

    @Test
    public void aTimedOutSessionReturnsToSignInWithItsMessage() {
        HomeScreenActivity home = AppRobot.signUpWithBank("2025550161");
        AppRobot.server().setSessionMinutes(0);

        home.findViewById(R.id.button_activity).performClick();
        AppRobot.next(TransactionHistoryActivity.class);
        GetStartedActivity signIn = AppRobot.next(GetStartedActivity.class);

        AppRobot.waitUntil("the timeout message", () -> AppRobot.texts(signIn).contains("Session timed out"));
        assertTrue(AppRobot.texts(signIn).contains("Your session timed out. Sign in again to continue."));
        assertNull(((ZelleApplication) AppRobot.app()).getAppComponent().getHelperComponent().getToken());
    }
}
