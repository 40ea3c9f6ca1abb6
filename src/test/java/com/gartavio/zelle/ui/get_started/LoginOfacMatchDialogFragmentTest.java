/*
 * Signs up a user, has the server put that user's name on its sanctions list, then signs in with
 * the same number. Sign-in must show the dialog tagged LoginOfacMatchDialogFragment.TAG, polled
 * because the server answers later, and must start no other screen.
 */
package com.gartavio.zelle.ui.get_started;

import com.gartavio.zelle.testing.AppRobot;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.sdk.ShadowEwsCore;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in of a user whose name the server finds on the sanctions list (its own server: the list stays). */
@RunWith(RobolectricTestRunner.class)
public class LoginOfacMatchDialogFragmentTest {

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    @Test
    public void aSanctionsListMatchAtSignInOpensItsDialog() {
        // The licence check is passed before install set-up and sign-up, since sign-up needs
        // device enrollment.
        ShadowEwsCore.passLicenceCheck();
        AppRobot.returningInstall();
        AppRobot.signUpWithDebitCard("2025550105");
        AppRobot.server().sanction("Ann", "Lee");

        GetStartedActivity signIn = AppRobot.startSignIn("2025550105");

        AppRobot.waitUntil("the sanctions dialog", () ->
                signIn.getSupportFragmentManager().findFragmentByTag(LoginOfacMatchDialogFragment.TAG) != null);
        assertNull(shadowOf(AppRobot.app()).getNextStartedActivity());
    }
}
