/*
 * Drives My info from a user signed up with a card: it adds an email behind a texted-code
 * challenge, removes the sign-up email and renames the user. It also checks that a wrong code or
 * one token too many is refused. The server is shared by the class, and its challenge rule for
 * POST users/token/me is state the tests switch on and off around each step. The private helpers
 * share one pattern: open a screen through AppRobot.next, act on it, then wait for it to finish or
 * for a message before returning its result to My info. List rows are looked up by their value
 * text after a forced layout.
 */
package com.gartavio.zelle.ui.myinfo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.accountui.MyAccountActivity;
import com.gartavio.zelle.ui.confirmation_dialog.ConfirmationDialogActivity;
import com.gartavio.zelle.ui.risk_treatment.otp.RiskTreatmentOtpSmsActivity;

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

/**
 * My info after sign-up, behind the device SDK's licence check: an email is added once the code
 * the REST stand-in sends to the user's phone is entered, an email is removed, the name changed.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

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
        AppRobot.returningInstall();
        ShadowEwsCore.passLicenceCheck();
        // A null challenge means the call is not challenged, so each test starts with plain token
        // calls whatever an earlier test left set.
        AppRobot.server().requireChallenge("POST", "users/token/me", null);
    }

    @Test
    public void emailsAreAddedWithTheTextedCodeAndRemovedAndTheNameChanged() {
        MyAccountActivity settings = (MyAccountActivity) AppRobot.openSettings(AppRobot.signUpWithDebitCard("2025550130"));
        MyInfoActivity myInfo = openMyInfo(settings);
        // The challenge is switched on only after sign-up and opening My info, so just the email
        // add below has to pass the SMS code.
        AppRobot.server().requireChallenge("POST", "users/token/me", "VERIFY_OTP_SMS");

        MyInfoEmailActivity add = addEmail(myInfo, "ann.lee@example.org");
        RiskTreatmentOtpSmsActivity otp = AppRobot.next(RiskTreatmentOtpSmsActivity.class);
        ((TextView) otp.findViewById(R.id.risk_code_entry)).setText(AppRobot.server().codeSentTo("2025550130"));
        otp.findViewById(R.id.risk_treatment_code_enter_cta).performClick();
        AppRobot.waitUntil("the email to be added", add::isFinishing);
        // My info receives the finished form's result and is then expected to show the
        // confirmation dialog checked next.
        AppRobot.returnResult(myInfo, add);
        assertTrue(AppRobot.texts(AppRobot.next(ConfirmationDialogActivity.class)).contains("Email added"));

        // My info is opened again from settings so the list reflects the email just added.
        myInfo = openMyInfo(settings);
        // A newly added email is listed as Pending, not as a verified token.
        assertEquals("Pending", statusOf(myInfo, "ann.lee@example.org"));
        // Tapping an existing row opens the same email form, this time in its delete mode.
        row(myInfo, "2025550130@example.com").performClick();
        MyInfoEmailActivity remove = AppRobot.next(MyInfoEmailActivity.class);
        remove.findViewById(R.id.cta_delete).performClick();
        AppRobot.waitUntil("the email to be removed", remove::isFinishing);
        AppRobot.returnResult(myInfo, remove);
        assertTrue(AppRobot.texts(AppRobot.next(ConfirmationDialogActivity.class)).contains("Email deleted"));

        myInfo.findViewById(R.id.my_info_name_layout).performClick();
        MyInfoNameActivity name = AppRobot.next(MyInfoNameActivity.class);
        ((TextView) name.findViewById(R.id.my_info_first_name)).setText("Anne");
        ((TextView) name.findViewById(R.id.my_info_last_name)).setText("Leigh");
        name.findViewById(R.id.cta_save).performClick();
        AppRobot.waitUntil("the name to be saved", name::isFinishing);
        AppRobot.returnResult(myInfo, name);
        assertTrue(AppRobot.texts(AppRobot.next(ConfirmationDialogActivity.class)).contains("Your name was updated."));
        assertEquals("Anne Leigh", ((TextView) myInfo.findViewById(R.id.my_info_name)).getText().toString());

        MyInfoActivity reopened = openMyInfo(settings);
        // The list may still show the removed email until it reloads, so the test waits for listed
        // to return null instead of checking once.
        AppRobot.waitUntil("the removed email to go", () -> listed(reopened, "2025550130@example.com") == null);
        assertEquals("Pending", statusOf(reopened, "ann.lee@example.org"));
    }

    /** A wrong code does not add the email, nor does the server take more than its most tokens. */
    @Test
    public void anEmailIsNotAddedWithAWrongCodeNorPastTheMostTokens() {
        MyInfoActivity myInfo = openMyInfo((MyAccountActivity) AppRobot.openSettings(AppRobot.signUpWithDebitCard("2025550131")));
        AppRobot.server().requireChallenge("POST", "users/token/me", "VERIFY_OTP_SMS");

        MyInfoEmailActivity add = addEmail(myInfo, "one@example.org");
        RiskTreatmentOtpSmsActivity otp = AppRobot.next(RiskTreatmentOtpSmsActivity.class);
        // Picks a code sure to differ from the one sent: if the server sent "000000" the test
        // types "111111", otherwise it types "000000".
        String wrong = "000000".equals(AppRobot.server().codeSentTo("2025550131")) ? "111111" : "000000";
        ((TextView) otp.findViewById(R.id.risk_code_entry)).setText(wrong);
        otp.findViewById(R.id.risk_treatment_code_enter_cta).performClick();
        AppRobot.waitUntil("the wrong-code message",
                () -> AppRobot.texts(otp).contains(otp.getString(R.string.verification_code_error_check_message)));
        // Cancelling the challenge returns to the form. The form must enable its save button again
        // and stay open, so the same entry can be retried.
        otp.findViewById(R.id.risk_treatment_code_cancel_cta).performClick();
        AppRobot.waitUntil("the form to take entries again", () -> add.findViewById(R.id.cta_save).isEnabled());
        assertFalse(add.isFinishing());

        // With the challenge off, saving the same form again goes through unchallenged.
        AppRobot.server().requireChallenge("POST", "users/token/me", null);
        add.findViewById(R.id.cta_save).performClick();
        // By the test's own count this save is the third token. The loop then adds the fourth and
        // fifth, so the next address would be the sixth, which the server must refuse.
        AppRobot.waitUntil("the third token", add::isFinishing);
        for (String email : new String[] {"two@example.org", "three@example.org"}) {
            MyInfoEmailActivity next = addEmail(myInfo, email);
            AppRobot.waitUntil(email + " to be added", next::isFinishing);
        }
        MyInfoEmailActivity sixth = addEmail(myInfo, "four@example.org");
        AppRobot.waitUntil("the most-tokens message",
                () -> AppRobot.texts(sixth).contains(sixth.getString(R.string.my_info_email_max_tokens_error)));
        // On the most-tokens refusal the form stays open with its message.
        assertFalse(sixth.isFinishing());
    }

    /**
     * Opens the add form, types the address and saves, returning the form without waiting. Callers
     * then wait either for it to finish or for a challenge screen.
     */
    private static MyInfoEmailActivity addEmail(MyInfoActivity myInfo, String email) {
        myInfo.findViewById(R.id.my_info_add_secondary_email_layout).performClick();
        MyInfoEmailActivity add = AppRobot.next(MyInfoEmailActivity.class);
        ((TextView) add.findViewById(R.id.my_info_email)).setText(email);
        add.findViewById(R.id.cta_save).performClick();
        return add;
    }

    /** Taps My info in the settings menu. */
    private static MyInfoActivity openMyInfo(MyAccountActivity settings) {
        AppRobot.tap(settings, "My info");
        return AppRobot.next(MyInfoActivity.class);
    }

    /** The token's row, once the list shows it. */
    private static View row(MyInfoActivity myInfo, String value) {
        AppRobot.waitUntil(value + " to be listed", () -> listed(myInfo, value) != null);
        return listed(myInfo, value);
    }

    /** The token's row in the list as it is now, else null. */
    private static View listed(MyInfoActivity myInfo, String value) {
        // Measuring and laying out at a fixed 1080 by 1920 size makes the list build its rows
        // before their values are read.
        ViewGroup tokens = myInfo.findViewById(R.id.my_info);
        tokens.measure(0, 0);
        tokens.layout(0, 0, 1080, 1920);
        for (int i = 0; i < tokens.getChildCount(); i++) {
            // The row's value text must equal the given value exactly, and the first matching row
            // is returned.
            if (value.equals(((TextView) tokens.getChildAt(i).findViewById(R.id.value)).getText().toString())) {
                return tokens.getChildAt(i);
            }
        }
        return null;
    }

    /** The row's status ("Pending"), or null where it shows none. */
    private static String statusOf(MyInfoActivity myInfo, String value) {
        TextView status = row(myInfo, value).findViewById(R.id.status);
        // A hidden status reads as null, so a row without a status never returns leftover text.
        return status.getVisibility() == View.VISIBLE ? status.getText().toString() : null;
    }
}
