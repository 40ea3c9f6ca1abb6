/*
 * Drives enrollment against the test server started once for the class. Each test first sets up
 * other users through direct server calls, then walks the new user through the screens. The
 * take-over test creates a second user whose receiving account already holds the number, then
 * checks that this user loses its payment profile. The max-token test fills the number's slots
 * from five other sessions and frees one with a reset before retrying. The server state must exist
 * before sign-up chooses the number, because the screen that follows depends on what the server
 * answers at that step.
 */
package com.gartavio.zelle.ui.enroll.token_take_over;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.enroll.NewEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenErrorActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenWelcomeBackActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.sdk.ShadowEwsCore;

import static com.gartavio.zelle.testing.AppRobot.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The phone number a new user enrolls with is in use elsewhere: when it receives at another user's
 * account, linking a receiving account opens the take-over screen and transferring the number moves
 * it here; when other users' accounts hold it the most times allowed, the max-token screens wait
 * until one lets it go.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneTokenTakeOverActivityTest {

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    /**
     * Runs before every test and passes the device SDK's licence check first, since without it the
     * device enrollment these tests rely on is refused.
     */
    @Before
    public void installed() {
        ShadowEwsCore.passLicenceCheck();
        AppRobot.returningInstall();
        AppRobot.installBrowser();
    }

    @Test
    public void aNumberInUseElsewhereIsTransferredToTheNewUser() {
        // The other user must already receive on 2025550131 before sign-up reaches the
        // receiving-account step, or there is nothing for the take-over screen to take over.
        String other = anotherUserReceivesOn("2025550132", "2025550131");
        AppRobot.chooseReceivingAccountAtSignUp("2025550131");
        PhoneTokenTakeOverActivity takeOver = AppRobot.next(PhoneTokenTakeOverActivity.class);
        assertTrue(AppRobot.texts(takeOver).contains("This number is already in use"));

        // The confirmation dialog appears only after the main looper has run, so idle() comes
        // before its text is checked and before its positive button is found through ShadowDialog.
        takeOver.findViewById(R.id.positive_cta).performClick();
        AppRobot.idle();
        assertTrue(AppRobot.texts(takeOver).contains("Transfer this phone number?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Confirming the dialog lets enrollment finish on the completion screen.
        AppRobot.next(NewEnrollmentCompleteActivity.class);
        // An empty paymentProfileList for the other session shows the number was moved away from
        // that user, not merely added for this one.
        assertEquals(0, call("GET", "payment-profiles", other, null).getAsJsonArray("paymentProfileList").size());
    }

    @Test
    public void aNumberLinkedToTheMostAccountsWaitsUntilOneLetsItGo() {
        // Five sessions enrolled on "202555017" + i, that is 2025550170 to 2025550174, each claim
        // 2025550133 as their token, so the number is full before the new user chooses it.
        String[] others = new String[5];
        for (int i = 0; i < others.length; i++) {
            others[i] = call("POST", "device-enrollment", null, "{\"phoneNumber\":\"202555017" + i + "\"}").get("sessionToken").getAsString();
            call("POST", "users/token/me", others[i], "{\"token\":\"2025550133\"}");
        }
        AppRobot.chooseReceivingAccountAtSignUp("2025550133");
        MaxTokenErrorActivity error = AppRobot.next(MaxTokenErrorActivity.class);
        assertTrue(AppRobot.texts(error).contains("Your number is linked to too many accounts"));

        // Resetting the first of those users frees one slot while the error screen is open. The
        // tap that follows is what moves the app on to the welcome-back screen.
        call("POST", "users/me/reset", others[0], null);
        error.findViewById(R.id.positive_cta).performClick();
        MaxTokenWelcomeBackActivity welcomeBack = AppRobot.next(MaxTokenWelcomeBackActivity.class);
        assertTrue(AppRobot.texts(welcomeBack).contains("Try linking your account again now."));
        welcomeBack.findViewById(R.id.positive_cta).performClick();

        // The app's own session token is read from its component so the server can be polled as
        // this user. The profile appears only after the tap, so the test waits for exactly one
        // profile instead of checking at once.
        String session = ((ZelleApplication) AppRobot.app()).getAppComponent().getHelperComponent().getToken();
        AppRobot.waitUntil("the number's receiving account", () -> call("GET", "payment-profiles", session, null)
                .getAsJsonArray("paymentProfileList").size() == 1);
    }

    /**
     * Another customer, on their own device, links the stand-in's bank and has the number receive
     * into their account; returns their session.
     */
    private static String anotherUserReceivesOn(String theirPhone, String number) {
        String session = call("POST", "device-enrollment", null, "{\"phoneNumber\":\"" + theirPhone + "\"}").get("sessionToken").getAsString();
        // The encoded params from the server are passed unchanged to the authorize endpoint, and
        // the code it returns is posted back with the same bankOrgId to complete the link.
        String params = call("GET", "oauth-redirect-info?bankOrgId=DDA01", session, null).get("encodedParams").getAsString();
        String code = call("GET", "bank-oauth/authorize?" + params, null, null).get("code").getAsString();
        call("POST", "oauth-authorization", session, "{\"authCode\":\"" + code + "\",\"bankOrgId\":\"DDA01\"}");
        // Takes the first receiving account the link produced, so the call needs at least one to
        // exist.
        String account = call("GET", "receive-accounts", session, null).getAsJsonArray("receivingAccounts").get(0)
                .getAsJsonObject().get("accountId").getAsString();
        // Binding the number to that account is what makes it receive elsewhere. The session is
        // returned so the test can later read this user's profiles.
        call("POST", "payment-profiles", session, "{\"token\":\"" + number + "\",\"receivingAccountId\":\"" + account
                + "\",\"receivingAccountType\":\"CHECKING\"}");
        return session;
    }
}
