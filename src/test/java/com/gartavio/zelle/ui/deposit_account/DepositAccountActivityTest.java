/*
 * Runs the deposit-account screens after a debit-card sign-up: the accounts settings row opens the
 * entry form or, once an account exists, its review. Saving or removing finishes the screen that
 * did it, and because Robolectric doesn't route activity results, AppRobot.returnResult hands each
 * result to the screen that started it, which then shows the success snackbar. Validation is
 * observed as error text on the form, which stays open. One server serves the whole class, and
 * each case signs up with its own phone number.
 */
package com.gartavio.zelle.ui.deposit_account;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.preferences.MyInfoAccountActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.sdk.ShadowEwsCore;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A debit-card user's deposit account, from the account settings after sign-up behind the device
 * SDK's licence check: added, reviewed, changed and removed at the REST stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositAccountActivityTest {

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
        // Passed before each case, since both cases sign up first.
        ShadowEwsCore.passLicenceCheck();
        AppRobot.returningInstall();
    }

    @Test
    public void userAddsReviewsChangesAndRemovesTheDepositAccount() {
        Activity accounts = openAccountSettings("2025550192");

        accounts.findViewById(R.id.deposit_account).performClick();
        // The form's result goes to the accounts screen that started it; 987654320 has nine digits
        // and a 3-7-1 weighted digit sum of 170, a multiple of ten.
        save(AppRobot.next(DepositAccountActivity.class), "987654320", "12345678", R.id.account_type_savings, accounts);
        Activity review = AppRobot.next(ReviewDepositAccountActivity.class);
        // Review shows the type, routing number and account number just saved.
        assertTrue(AppRobot.texts(review).containsAll(List.of("Savings", "987654320", "12345678")));

        // Switch account asks in a dialog: the negative button leads to a new form, the positive
        // one, used below, to removal.
        review.findViewById(R.id.cta_switch_account).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // This form was started from review, so its result goes back to review, which shows the
        // updated message; 123456780 has a 3-7-1 weighted sum of 150.
        save(AppRobot.next(DepositAccountActivity.class), "123456780", "5555", R.id.account_type_checking, review);
        assertTrue(AppRobot.texts(review).contains(review.getString(R.string.snack_bar_deposit_account_success_updated_text)));
        // Back to the accounts screen, which the review was covering.
        review.onBackPressed();

        // With an account saved the row now opens review, and it shows the changed values.
        accounts.findViewById(R.id.deposit_account).performClick();
        review = AppRobot.next(ReviewDepositAccountActivity.class);
        assertTrue(AppRobot.texts(review).containsAll(List.of("Checking", "123456780", "5555")));
        review.findViewById(R.id.cta_switch_account).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the removal's own confirmation fragment be added before it is looked up by
        // its tag.
        AppRobot.idle();
        ((DialogFragment) ((ReviewDepositAccountActivity) review).getSupportFragmentManager()
                .findFragmentByTag("GENERIC_ALERT_DIALOG_TAG")).requireDialog().findViewById(R.id.overlay_acceptance_cta).performClick();
        Activity removed = review;
        // Removal finishes the review screen once it is done.
        AppRobot.waitUntil("the removal", removed::isFinishing);
        // The review's result goes to the accounts screen, which shows the deleted message.
        AppRobot.returnResult(accounts, removed);
        assertTrue(AppRobot.texts(accounts).contains(accounts.getString(R.string.snack_bar_deposit_account_success_deleted_text)));

        // With no account left, the row opens the entry form again instead of review.
        accounts.findViewById(R.id.deposit_account).performClick();
        assertEquals(DepositAccountActivity.class, AppRobot.next().getClass());
    }

    @Test
    public void aBadRoutingNumberOrAMismatchedReentryIsNotSaved() {
        openAccountSettings("2025550193").findViewById(R.id.deposit_account).performClick();
        Activity form = AppRobot.next(DepositAccountActivity.class);

        // Eight digits, one short of a routing number, so saving shows the routing error.
        type(form, R.id.deposit_account_routing_number, "98765432");
        type(form, R.id.deposit_account_number, "12345678");
        type(form, R.id.deposit_account_reenter_number, "12345678");
        form.findViewById(R.id.deposit_account_save_cta).performClick();
        AppRobot.idle();
        assertTrue(AppRobot.texts(form).contains(form.getString(R.string.deposit_account_error_routing_number)));

        // A nine-digit routing number now, while the account number typed before stays 12345678,
        // so only the mismatched reentry is wrong.
        type(form, R.id.deposit_account_routing_number, "987654320");
        type(form, R.id.deposit_account_reenter_number, "12345679");
        form.findViewById(R.id.deposit_account_save_cta).performClick();
        AppRobot.idle();
        assertTrue(AppRobot.texts(form).contains(form.getString(R.string.deposit_account_error_account_number_mismatch)));
        // The form stays open, so nothing was saved.
        assertFalse(form.isFinishing());
    }

    /** Sign-up with a debit card, then the settings menu's account row. */
    private static Activity openAccountSettings(String phone) {
        AppRobot.tap(AppRobot.openSettings(AppRobot.signUpWithDebitCard(phone)), "Account");
        return AppRobot.next(MyInfoAccountActivity.class);
    }

    /** Fills in the deposit account form, saves, and hands the result back to the caller. */
    private static void save(Activity form, String routing, String number, int type, Activity caller) {
        type(form, R.id.deposit_account_routing_number, routing);
        type(form, R.id.deposit_account_number, number);
        // The reentry always matches here, so these saves never meet the mismatch error.
        type(form, R.id.deposit_account_reenter_number, number);
        // Taps the account type radio for the id passed in.
        form.findViewById(type).performClick();
        form.findViewById(R.id.deposit_account_save_cta).performClick();
        // Saving finishes the form once the server has answered; only then is its result ready to
        // hand back.
        AppRobot.waitUntil("the save", form::isFinishing);
        // Robolectric doesn't deliver results on its own; this passes the form's result to the
        // screen that started it.
        AppRobot.returnResult(caller, form);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        // The idle lets the field's watchers run before the next field or tap.
        AppRobot.idle();
    }
}
