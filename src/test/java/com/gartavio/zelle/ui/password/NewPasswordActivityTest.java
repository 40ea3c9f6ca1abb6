/*
 * Runs the forgot-password path for a returning user. With password and SMS challenges set on the
 * server, the launch asks for the password, the user picks forgot, sets a new one and confirms it
 * with the texted code. The test then checks the old session is rejected and that the new password
 * works as the current one in My info. Challenges are server state shared across the class, so
 * they are cleared after each test.
 */
package com.gartavio.zelle.ui.password;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.confirmation_dialog.ConfirmationDialogActivity;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.myinfo.MyInfoActivity;
import com.gartavio.zelle.ui.risk_treatment.otp.RiskTreatmentOtpSmsActivity;
import com.gartavio.zelle.ui.risk_treatment.password.RiskTreatmentPasswordActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.sdk.ShadowEwsCore;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Forgot password: a returning user asked for their password at sign-in sets a new one, confirmed
 * by a one-time code, from the app's start behind the device SDK's licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPasswordActivityTest {

    /**
     * One phone number ties sign-up, sign-in, the masked destination and the code lookup together.
     */
    private static final String PHONE = "2025550131";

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
    }

    /**
     * The server outlives each test, so challenges left on would affect any test that runs after
     * this one.
     */
    @After
    public void noChallenges() {
        AppRobot.server().requireChallenge("POST", "sessions", null);
        AppRobot.server().requireChallenge("POST", "forgot-password", null);
    }

    @Test
    public void aForgottenPasswordIsReplacedAfterAOneTimeCode() throws IOException {
        AppRobot.signUpWithDebitCard(PHONE);
        AppRobot.signIn(PHONE);
        // The session from the ordinary sign-in is kept to check afterwards that resetting the
        // password ends it.
        String session = ((ZelleApplication) AppRobot.app()).getAppComponent().getHelperComponent().getToken();
        // Both challenges are set after that sign-in: the next session asks for the password, and
        // the reset then asks for the SMS code.
        AppRobot.server().requireChallenge("POST", "sessions", "VERIFY_PASSWORD");
        AppRobot.server().requireChallenge("POST", "forgot-password", "VERIFY_OTP_SMS");

        // The app is launched again from its start, so the path goes through Get started.
        AppRobot.launch();
        AppRobot.next(GetStartedActivity.class).findViewById(R.id.getstarted_continue).performClick();
        AppRobot.next(RiskTreatmentPasswordActivity.class).findViewById(R.id.risk_password_forgot).performClick();
        Activity newPassword = AppRobot.next(NewPasswordActivity.class);
        ((TextView) newPassword.findViewById(R.id.new_password)).setText("Fresh#2025yz");
        newPassword.findViewById(R.id.cta_save).performClick();

        Activity otp = AppRobot.next(RiskTreatmentOtpSmsActivity.class);
        // The masked destination ends in the last four digits of PHONE, 0131, and the test waits
        // until it is listed.
        AppRobot.waitUntil("the destinations", () -> AppRobot.texts(otp).contains("***-***-0131"));
        ((ViewGroup) otp.findViewById(R.id.token_items)).getChildAt(0).performClick();
        otp.findViewById(R.id.risk_treatment_select_token_enter_cta).performClick();
        AppRobot.waitUntil("the code entry", () -> otp.findViewById(R.id.risk_code_entry).isShown());
        ((TextView) otp.findViewById(R.id.risk_code_entry)).setText(AppRobot.server().codeSentTo(PHONE));
        otp.findViewById(R.id.risk_treatment_code_enter_cta).performClick();

        // The flow returns to Get started with the confirmation dialog opening above it.
        AppRobot.next(GetStartedActivity.class);
        Activity updated = AppRobot.next(ConfirmationDialogActivity.class);
        assertTrue(AppRobot.texts(updated).contains("Your password was updated."));
        assertEquals(401, userTokensStatus(session));

        // the new password is the current one: changing it from My info takes it
        AppRobot.server().requireChallenge("POST", "sessions", null);
        MyInfoActivity info = MyInfoPasswordActivityTest.openMyInfo(AppRobot.signIn(PHONE));
        // Using the new password as the current one only succeeds if the reset stored it, which
        // the closing screen shows.
        Activity change = MyInfoPasswordActivityTest.changePassword(info, "Fresh#2025yz", "Other#2026ab");
        AppRobot.waitUntil("the screen to close", change::isFinishing);
    }

    /** What the REST stand-in answers a call made with this session token. */
    private static int userTokensStatus(String sessionToken) throws IOException {
        // Repeats the direct server call used in MyInfoPasswordActivityTest, reporting the status
        // the server gives for this token.
        HttpURLConnection call = (HttpURLConnection) new URL(AppRobot.server().baseUrl() + "users/token/me").openConnection();
        call.setRequestProperty("Authorization", "Basic dGVzdDp0ZXN0");
        call.setRequestProperty("P2P-Token", sessionToken);
        return call.getResponseCode();
    }
}
