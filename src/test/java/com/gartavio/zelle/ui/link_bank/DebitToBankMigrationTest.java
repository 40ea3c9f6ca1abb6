/*
 * Follows a user who signed up with a debit card until a later sign-in moves them onto a bank
 * account. The server is told to offer a direct link, the user links the bank, and the test checks
 * the completion screen names the chosen account. A sign-in after that must land on home. One
 * server runs for the whole class. Before each test the device SDK's licence check is passed, a
 * returning install is set up and a browser is installed.
 */
package com.gartavio.zelle.ui.link_bank;

import android.app.Activity;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.enroll.MigrateEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.home.HomeScreenActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.sdk.ShadowEwsCore;

import static org.junit.Assert.assertTrue;

/**
 * A user enrolled with a debit card whose bank now links accounts directly: at the next sign-in
 * the app asks them to link the bank, and their number and email move from the card to the bank
 * account they choose.
 */
@RunWith(RobolectricTestRunner.class)
public class DebitToBankMigrationTest {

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
    public void aCardUserWhoseBankLinksDirectlyMovesToTheBankAccountAndReachesHome() {
        AppRobot.signUpWithDebitCard("2025550141");
        // The offer is made only after the card sign-up has finished, so the following sign-in is
        // the first to meet it.
        AppRobot.server().offerDirectLink("DEB01");

        AppRobot.startSignIn("2025550141");
        // The account label returned here builds the exact sentence expected on the completion
        // screen, so the check holds whichever account comes first.
        String account = AppRobot.linkBankAndChooseFirstAccount();
        Activity done = AppRobot.next(MigrateEnrollmentCompleteActivity.class);
        assertTrue(AppRobot.texts(done).contains("Your email 2025550141@example.com and phone (202) 555-0141 now use your "
                + account + " account."));
        // Continuing from the completion screen is the step expected to open the home screen.
        done.findViewById(R.id.cta_continue).performClick();
        AppRobot.next(HomeScreenActivity.class);

        // the server holds both on the account now: the next sign-in goes straight home
        assertTrue(AppRobot.texts(AppRobot.signIn("2025550141")).contains("Send"));
    }
}
