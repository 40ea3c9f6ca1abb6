package com.gartavio.zelle.ui.oauth;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.home.HomeScreenActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.sdk.ShadowEwsCore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A new user signs up by linking their bank through its sign-in page, from the app's start and
 * behind the device SDK's licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class OAuthEnrollmentTest {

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

    @Test
    public void newUserLinksTheirBankAndReachesHome() {
        HomeScreenActivity home = AppRobot.signUpWithBank("2025550111");

        assertTrue(AppRobot.texts(home).contains("Send"));
        AppState session = ((ZelleApplication) AppRobot.app()).getAppComponent().getHelperComponent();
        assertFalse(session.getToken().isEmpty());
        assertTrue(session.isDdaUser());
    }
}
