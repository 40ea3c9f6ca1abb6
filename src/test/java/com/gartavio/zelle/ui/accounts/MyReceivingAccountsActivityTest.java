/*
 * Exercises the receiving-accounts screens for a user who signed up through a bank, against one
 * server kept for the whole class. openReceivingAccounts signs up, opens the settings menu and
 * waits for the account rows. addToken submits a token on the add screen, and afterConfirmation
 * picks out the screen that comes back beside the confirmation, whichever of the two opens first.
 * deleteOf finds a row by its token's text and returns its delete button, whose alert is confirmed
 * through the latest dialog shown. The tests cover adding and deleting, reaching the token limit
 * and freeing a slot from the max-token screen, and the field errors for invalid or repeated
 * tokens.
 */
package com.gartavio.zelle.ui.accounts;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.confirmation_dialog.ConfirmationDialogActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.sdk.ShadowEwsCore;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A DDA user's receiving accounts, from the settings menu after sign-up behind the device SDK's
 * licence check: the email and phone tokens that receive into each account are listed, added and
 * deleted at the REST stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReceivingAccountsActivityTest {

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
        // Every test gets the licence check passed, a returning install and a browser before it
        // signs up.
        ShadowEwsCore.passLicenceCheck();
        AppRobot.returningInstall();
        AppRobot.installBrowser();
    }

    @Test
    public void userAddsAndDeletesATokenOfAReceivingAccount() {
        // Each test uses its own phone number, since the server and its users last for the whole
        // class.
        Activity accounts = openReceivingAccounts("2025550171");
        List<String> shown = AppRobot.texts(accounts);
        // Matching by prefix allows more text after the account name in a row. The message prints
        // every shown text when the check fails.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("First Example Bank Checking")));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("First Example Bank Savings")));

        accounts = addToken(accounts, "ann@example.com", "Email added");
        assertTrue(AppRobot.texts(accounts).contains("ann@example.com"));

        // The delete alert is confirmed at once through the latest dialog, with no wait for it to
        // show.
        deleteOf(accounts, "ann@example.com", R.id.receiving_account_token_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity confirmation = AppRobot.next(ConfirmationDialogActivity.class);
        assertTrue(AppRobot.texts(confirmation).contains("Email deleted"));
        // The list screen kept from before the delete must no longer show the email.
        assertFalse(AppRobot.texts(accounts).contains("ann@example.com"));
    }

    @Test
    public void atTheMostTokensTheMaxTokenScreenFreesOne() {
        // the phone number and the email, mapped at sign-up, and three emails
        Activity accounts = openReceivingAccounts("2025550172");
        // With the two tokens mapped at sign-up, the three added emails make five.
        for (int i = 1; i <= 3; i++) {
            accounts = addToken(accounts, "user" + i + "@example.com", "Email added");
        }

        accounts.findViewById(R.id.receiving_account_add).performClick();
        Activity add = AppRobot.next(MyAddReceivingAccountsActivity.class);
        ((TextView) add.findViewById(R.id.receiving_account_add_token)).setText("user4@example.com");
        add.findViewById(R.id.receiving_account_add_cta).performClick();
        // This email leads to the max-token screen instead of being added.
        Activity max = AppRobot.next(MyReceivingAccountsMaxTokenActivity.class);
        View list = max.findViewById(R.id.max_token_recycler);
        // The list is laid out by hand so its rows exist before their texts are read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(AppRobot.texts(max).containsAll(List.of("user1@example.com", "user3@example.com")));

        deleteOf(max, "user1@example.com", R.id.overlay_payment_profile_max_token_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity confirmation = AppRobot.next(ConfirmationDialogActivity.class);
        assertTrue(AppRobot.texts(confirmation).contains("Email deleted"));
        // Deleting from the max-token screen finishes it, which leaves the add screen with the
        // email still typed in.
        assertTrue(max.isFinishing());
        // Pressing add again on that screen now succeeds and returns to the receiving-accounts
        // list.
        add.findViewById(R.id.receiving_account_add_cta).performClick();
        assertEquals(MyReceivingAccountsActivity.class, afterConfirmation("Email added").getClass());
    }

    @Test
    public void anInvalidOrAlreadyAddedTokenIsRefusedOnTheField() {
        Activity accounts = addToken(openReceivingAccounts("2025550173"), "bo@example.com", "Email added");

        accounts.findViewById(R.id.receiving_account_add).performClick();
        Activity add = AppRobot.next(MyAddReceivingAccountsActivity.class);
        ((TextView) add.findViewById(R.id.receiving_account_add_token)).setText("bo@example");
        add.findViewById(R.id.receiving_account_add_cta).performClick();
        AppRobot.idle();
        assertTrue(AppRobot.texts(add).contains(add.getString(R.string.my_account_add_receiving_accounts_invalid_token)));

        ((TextView) add.findViewById(R.id.receiving_account_add_token)).setText("bo@example.com");
        add.findViewById(R.id.receiving_account_add_cta).performClick();
        AppRobot.idle();
        // The email added earlier is refused with its own message, and the add screen stays open.
        assertTrue(AppRobot.texts(add).contains(add.getString(R.string.my_account_add_receiving_accounts_existing_email)));
        assertFalse(add.isFinishing());
    }

    /** Sign-up with the DDA bank, then home's settings and the menu's receiving-accounts row. */
    private static Activity openReceivingAccounts(String phone) {
        AppRobot.tap(AppRobot.openSettings(AppRobot.signUpWithBank(phone)), "RECEIVING ACCOUNTS");
        Activity accounts = AppRobot.next(MyReceivingAccountsActivity.class);
        // Polls until the account list has at least one child, so callers always read rows that
        // exist.
        AppRobot.waitUntil("the accounts", () -> ((ViewGroup) accounts.findViewById(R.id.receiving_accounts_list)).getChildCount() > 0);
        return accounts;
    }

    /** The delete button (deleteId) in the list row that shows the token. */
    private static View deleteOf(Activity screen, String token, int deleteId) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText collects views whose text contains the token, ignoring case; the first
        // match is used.
        screen.getWindow().getDecorView().findViewsWithText(found, token, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // Climbs from the matched text to the first ancestor that holds a view with the delete id.
        while (row.findViewById(deleteId) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(deleteId);
    }

    /** Adds the token to the first account; returns the accounts list the app goes back to. */
    private static Activity addToken(Activity accounts, String token, String confirmation) {
        accounts.findViewById(R.id.receiving_account_add).performClick();
        Activity add = AppRobot.next(MyAddReceivingAccountsActivity.class);
        ((TextView) add.findViewById(R.id.receiving_account_add_token)).setText(token);
        add.findViewById(R.id.receiving_account_add_cta).performClick();
        // The confirmation and the returning list may start in either order, so afterConfirmation
        // sorts them out.
        return afterConfirmation(confirmation);
    }

    /** The confirmation and the screen started with it, in either order; returns that screen. */
    private static Activity afterConfirmation(String confirmation) {
        Activity first = AppRobot.next();
        Activity second = AppRobot.next();
        // If the first screen is not a ConfirmationDialogActivity, the second is taken as the
        // confirmation, and its text is asserted either way.
        Activity shown = first instanceof ConfirmationDialogActivity ? first : second;
        assertTrue(AppRobot.texts(shown).contains(confirmation));
        // Returns whichever of the two was not taken as the confirmation.
        return shown == first ? second : first;
    }
}
