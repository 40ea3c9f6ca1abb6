/*
 * Covers enrollment by bank sign-in through the AppAuth authorization flow in an installed
 * browser. One test is a full sign-up that reaches home with a bank-linked session. Another is a
 * browser sign-in abandoned and then retried. The last is a customer the server marks as lacking a
 * receiving account, who is sent to the bank's contact page and then picks the bank again. The
 * server's per-user account rules, set through lackAccount, are state that must be cleared before
 * a retry.
 */
package com.gartavio.zelle.ui.oauth;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.bank.ChooseBankActivity;
import com.gartavio.zelle.ui.complete_account.CompleteAccountActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthErrorContactYourBankActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthErrorRetryActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthWelcomeBackRetryActivity;
import com.gartavio.zelle.ui.home.HomeScreenActivity;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.sdk.ShadowEwsCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new user signs up by linking their bank through its sign-in page, then gives their name, email
 * and password, from the app's start and behind the device SDK's licence check; a sign-in left
 * unfinished can be tried again; a customer the bank holds no eligible account for is sent to
 * their bank and back to the bank list.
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
        // The session is read from the application's component. A non-empty token and isDdaUser
        // true show that the sign-up ended in a bank-linked session.
        AppState session = ((ZelleApplication) AppRobot.app()).getAppComponent().getHelperComponent();
        assertFalse(session.getToken().isEmpty());
        assertTrue(session.isDdaUser());
        assertTrue(AppRobot.texts(AppRobot.openSettings(home)).contains("Ann Lee"));
    }

    @Test
    public void aBankSignInLeftUnfinishedOffersToTryAgainWhichLinksTheBank() {
        AppRobot.openBankLink("2025550112");
        Activity manager = AppRobot.next(AuthorizationManagementActivity.class);
        // The authorization request is expected to go to the browser package installed before each
        // test.
        assertEquals("org.example.browser", shadowOf(AppRobot.app()).getNextStartedActivity().getPackage());
        // back from the browser without finishing the bank's sign-in
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(manager);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(manager);
        AppRobot.next(OAuthProcessorActivity.class);
        Activity retry = AppRobot.next(EnrollmentOAuthErrorRetryActivity.class);
        assertTrue(AppRobot.texts(retry).contains("We couldn't connect to your bank. Please try again."));

        // The retry screen's positive button starts the bank sign-in again, and this time the
        // browser step is completed.
        retry.findViewById(R.id.positive_cta).performClick();
        AppRobot.authorizeInBrowser();
        AppRobot.next(OAuthProcessorActivity.class);
        AppRobot.next(CompleteAccountActivity.class);
    }

    @Test
    public void aCustomerWithNoReceivingAccountIsSentToTheirBankThenChoosesTheBankAgain() {
        // The server is told this user has no RECEIVING account, so the bank sign-in succeeds but
        // enrollment cannot go on.
        AppRobot.server().lackAccount("2025550113", "RECEIVING");
        AppRobot.openBankLink("2025550113");
        AppRobot.authorizeInBrowser();
        AppRobot.next(OAuthProcessorActivity.class);
        Activity contact = AppRobot.next(EnrollmentOAuthErrorContactYourBankActivity.class);
        assertTrue(AppRobot.texts(contact).contains("Your bank needs to help"));

        // The positive button opens the bank's contact page in the browser, while the app moves on
        // to its welcome-back retry screen.
        contact.findViewById(R.id.positive_cta).performClick();
        // the bank's contact page goes to the browser, above the retry screen
        assertEquals("https://bank.example/DDA01/contact",
                shadowOf(AppRobot.app()).getNextStartedActivity().getDataString());
        Activity retry = AppRobot.next(EnrollmentOAuthWelcomeBackRetryActivity.class);
        assertTrue(AppRobot.texts(retry).contains("Welcome back"));
        TextView body = retry.findViewById(R.id.body1);
        ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class)[0].onClick(body);

        // Passing null removes the missing-account rule, so the second bank link can complete.
        AppRobot.server().lackAccount("2025550113", null);
        AppRobot.chooseBank(AppRobot.next(ChooseBankActivity.class), "First Example");
        AppRobot.linkBank();
        AppRobot.authorizeInBrowser();
        Activity choose = AppRobot.completeAccountAfterBankLink("2025550113");
        // Only the start of the account text is fixed, so a prefix match is used.
        assertTrue(AppRobot.texts(choose).stream().anyMatch(t -> t.startsWith("First Example Bank Checking")));
    }
}
