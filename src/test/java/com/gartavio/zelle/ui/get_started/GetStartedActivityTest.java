/*
 * Covers the sign-up and sign-in screens against the test server. Tests that reach home use their
 * own numbers so users left on the shared server cannot change their outcome, while tests that
 * stop earlier share PHONE. The first test leaves the licence check unpassed to see the refusal,
 * and every test that reaches home passes it before anything else. Server helpers then change a
 * signed-up user's state, with new terms or a reconnection demand, before sign-in, so each overlay
 * can be reached.
 */
package com.gartavio.zelle.ui.get_started;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardActivity;
import com.gartavio.zelle.ui.home.HomeScreenActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.sdk.ShadowEwsCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-up and sign-in by phone number, from the app's start. Along the app's own path the device
 * SDK's stand-in refuses the licence check, so device enrollment is refused with
 * EWS_SDK_STATUS_INVALID_SDK_CODE (22) and the app stops with its error message; the flows to home
 * begin behind the check, by the test's own ShadowEwsCore.passLicenceCheck().
 */
@RunWith(RobolectricTestRunner.class)
public class GetStartedActivityTest {

    private static final String PHONE = "2025550101";
    /**
     * The message sign-up shows when enrollment is refused. The test waits for this text, not for
     * a new screen.
     */
    private static final String LICENCE_REFUSED = "An error has occurred (M22)";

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
        // The licence check is left to each test, so the refusal test can run with it unpassed.
        AppRobot.returningInstall();
    }

    @Test
    public void newUserSignUpIsStoppedAtTheRefusedDeviceLicence() {
        Activity signUp = AppRobot.openSignUp();
        AppRobot.submitPhoneNumber(signUp, PHONE);

        Activity disclosure = AppRobot.next(LegalDisclosureActivity.class);
        disclosure.findViewById(R.id.legal_disclosure_legal_checkbox).performClick();
        disclosure.findViewById(R.id.legal_disclosure_primary_cta).performClick();
        // Sign-up learns of the acceptance only through this result, so the result is returned by
        // hand before the wait.
        AppRobot.returnResult(signUp, disclosure);

        AppRobot.waitUntil("the enrollment error", () -> AppRobot.texts(signUp).contains(LICENCE_REFUSED));
        // No new activity and continue enabled again: the refusal leaves the user on the phone
        // screen, free to try again.
        assertNull(shadowOf(AppRobot.app()).getNextStartedActivity());
        assertTrue(signUp.findViewById(R.id.getstarted_continue).isEnabled());
    }

    @Test
    public void newUserSignsUpWithADebitCardToHome() {
        ShadowEwsCore.passLicenceCheck();

        HomeScreenActivity home = AppRobot.signUpWithDebitCard("2025550102");

        assertTrue(AppRobot.texts(home).containsAll(Arrays.asList("Send", "Request", "Activity")));
    }

    @Test
    public void returningUserSignsInToHomeWithoutTheDisclosure() {
        ShadowEwsCore.passLicenceCheck();
        // The user must exist first. Signing in with the same number then reaches home with no
        // disclosure step.
        AppRobot.signUpWithDebitCard("2025550103");

        HomeScreenActivity home = AppRobot.signIn("2025550103");

        assertTrue(AppRobot.texts(home).contains("Send"));
    }

    @Test
    public void updatedTermsOpenTheReOptOverlayAtSignInAndAcceptingGoesHome() {
        ShadowEwsCore.passLicenceCheck();
        AppRobot.signUpWithDebitCard("2025550104");
        // Publishing a new privacy policy after sign-up puts the user's acceptance out of date.
        // Sign-in answers with the overlay tagged DIALOG_TERMS_AND_CONDITIONS.
        AppRobot.server().publishTerms("PRIVACY_POLICY");

        GetStartedActivity signIn = AppRobot.startSignIn("2025550104");
        FragmentManager fragments = signIn.getSupportFragmentManager();
        AppRobot.waitUntil("the terms overlay", () -> AppRobot.texts(signIn).contains("Privacy Policy updated"));
        ((DialogFragment) fragments.findFragmentByTag("DIALOG_TERMS_AND_CONDITIONS")).requireDialog()
                .findViewById(R.id.overlay_acceptance_cta).performClick();

        assertTrue(AppRobot.texts(AppRobot.homeAfterSignIn(signIn)).contains("Send"));
    }

    @Test
    public void aCardToReconnectIsAddedAgainFromTheReEnrollOverlayAndGoesHome() {
        ShadowEwsCore.passLicenceCheck();
        AppRobot.signUpWithDebitCard("2025550105");
        // The server now asks this user to reconnect, so sign-in shows the overlay tagged
        // DIALOG_TOKEN_RECONNECTION. Accepting it leads to the card screen.
        AppRobot.server().requireReconnection("2025550105");

        GetStartedActivity signIn = AppRobot.startSignIn("2025550105");
        AppRobot.waitUntil("the re-enroll overlay", () -> AppRobot.texts(signIn).contains("Reconnect your profile"));
        ((DialogFragment) signIn.getSupportFragmentManager().findFragmentByTag("DIALOG_TOKEN_RECONNECTION")).requireDialog()
                .findViewById(R.id.overlay_acceptance_cta).performClick();
        AppRobot.enterCard(AppRobot.next(AddDebitCardActivity.class), "5100010000000015");
        AppRobot.next(HomeScreenActivity.class);

        // the server holds the card again: the next sign-in goes straight home
        assertTrue(AppRobot.texts(AppRobot.signIn("2025550105")).contains("Send"));
    }

    @Test
    public void continueIsOffUntilTheNumberIsComplete() {
        Activity signUp = AppRobot.openSignUp();
        EditText phone = signUp.findViewById(R.id.getstarted_phonenumber);
        assertFalse(signUp.findViewById(R.id.getstarted_continue).isEnabled());

        // Nine digits keep continue disabled. The tenth enables it, and the field reformats the
        // number as (202) 555-0101.
        phone.setText("202555010");
        assertFalse(signUp.findViewById(R.id.getstarted_continue).isEnabled());

        phone.setText(PHONE);
        assertTrue(signUp.findViewById(R.id.getstarted_continue).isEnabled());
        assertEquals("(202) 555-0101", phone.getText().toString());
    }

    @Test
    public void theDisclosureAcceptsOnlyOnceTickedAndBackReturnsToSignIn() {
        Activity signUp = AppRobot.openSignUp();
        AppRobot.submitPhoneNumber(signUp, PHONE);
        Activity disclosure = AppRobot.next(LegalDisclosureActivity.class);
        assertFalse(disclosure.findViewById(R.id.legal_disclosure_primary_cta).isEnabled());
        disclosure.findViewById(R.id.legal_disclosure_legal_checkbox).performClick();
        assertTrue(disclosure.findViewById(R.id.legal_disclosure_primary_cta).isEnabled());

        // Back from the disclosure finishes it and opens the screen that reads "Sign in", not the
        // one the user came from.
        disclosure.onBackPressed();

        Activity signIn = AppRobot.next(GetStartedActivity.class);
        assertTrue(disclosure.isFinishing());
        assertTrue(AppRobot.texts(signIn).contains("Sign in"));
    }
}
