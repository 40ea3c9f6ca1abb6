/*
 * Plays two users on one install against the local test server through the activity screen. One
 * user requests twice from the other. After switching to the user who was asked, the first request
 * is paid through the note and confirm screens and the second is declined. That user then requests
 * from the first and cancels the request. The helpers run a send or request from home to its
 * confirmation, sign another user in, and find a pending row by its amount after forcing both
 * lists to lay out. Waits poll because the server answers later.
 */
package com.gartavio.zelle.ui.transaction;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.testing.PaymentRobot;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.home.HomeScreenActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.sdk.ShadowEwsCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The activity screen from the app's start, behind the device SDK's licence check: requests
 * another user sent are paid or declined, and a sent request is cancelled. Each sign-up starts the
 * same install again, so a second user signing up or in works like switching users.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryActivityTest {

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
        // The licence check passes and contacts are allowed before each test, so sign-up and the
        // contact screen are reachable.
        ShadowEwsCore.passLicenceCheck();
        AppRobot.returningInstall();
        PaymentRobot.allowContacts();
    }

    /**
     * Another user asks twice; the one asked pays the first request (the payment carries the
     * request's id) and declines the second, then asks the other user and cancels that request.
     */
    @Test
    public void receivedRequestsArePaidOrDeclinedAndASentRequestIsCancelled() {
        // The user to be asked signs up first so the requester can reach that number; the
        // requester signs up second and stays signed in.
        AppRobot.signUpWithDebitCard("2025550703");
        HomeScreenActivity requester = AppRobot.signUpWithDebitCard("2025550701");
        // transfer returns the fresh home screen, and the second request must start from it.
        requester = transfer(requester, R.id.button_request, "2025550703", "12");
        transfer(requester, R.id.button_request, "2025550703", "8");

        // Both requests are pending for the user who was asked; rows are found by amount because
        // their order is not asserted.
        Activity history = openActivity(switchTo("2025550703"));
        // On a received request the primary action pays it, going through a note screen and a
        // confirm alert before the money is sent.
        row(history, "12.00").findViewById(R.id.pending_primary_cta).performClick();
        Activity note = AppRobot.next();
        note.findViewById(R.id.cta_enter_note).performClick();
        PaymentRobot.confirmAlert();
        Activity perform = AppRobot.next();
        AppRobot.waitUntil("the confirmation", () -> perform.findViewById(R.id.cta_all_done).isShown());
        assertTrue(AppRobot.texts(perform).contains("Money sent"));
        perform.findViewById(R.id.cta_all_done).performClick();

        HomeScreenActivity home = AppRobot.next(HomeScreenActivity.class);
        Activity after = openActivity(home);
        // On a received request the secondary action declines it, with no dialog to confirm in
        // this flow.
        row(after, "8.00").findViewById(R.id.pending_secondary_cta).performClick();
        AppRobot.waitUntil("the declined request gone", () -> findRow(after, "8.00") == null);
        // The paid request has also left the pending list.
        assertNull(findRow(after, "12.00"));
        RecyclerView past = after.findViewById(R.id.past_transactions);
        // Polled with a fresh layout each time, since the past list fills only after the server
        // answers.
        AppRobot.waitUntil("the paid request in the past list", () -> {
            layOut(after);
            return past.getChildCount() > 0;
        });
        View paid = past.getChildAt(0);
        assertEquals("12.00", ((TextView) paid.findViewById(R.id.send_amount)).getText().toString());
        after.findViewById(R.id.cta_home).performClick();

        // The home screen from before the activity visit starts a request back to the first user;
        // transfer returns a new home, and its activity screen is opened.
        Activity sent = openActivity(transfer(home, R.id.button_request, "2025550701", "9"));
        // On a sent request the secondary action cancels it, and unlike a decline it first asks in
        // a dialog.
        row(sent, "9.00").findViewById(R.id.pending_secondary_cta).performClick();
        // Dialog views are not in the activity's hierarchy, so they are looked up through
        // Robolectric's record of shown dialogs.
        AppRobot.waitUntil("the cancel confirmation", () -> inDialogs(R.id.overlay_acceptance_cta) != null);
        inDialogs(R.id.overlay_acceptance_cta).performClick();
        // A row goes once the server took the cancel.
        AppRobot.waitUntil("the cancelled request gone", () -> findRow(sent, "9.00") == null);
    }

    private static View inDialogs(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs that were shown and then closed are skipped. The first open dialog holding
            // the id wins, and null means none is open yet.
            View view = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** From home: send or request to a number typed in, with the amount keyed in, to the confirmation; back home. */
    private static HomeScreenActivity transfer(Activity home, int button, String phone, String digits) {
        PaymentRobot.aSecondLater();
        home.findViewById(button).performClick();
        Activity contacts = AppRobot.next();
        ((TextView) contacts.findViewById(R.id.placeholder_search)).setText(phone);
        AppRobot.waitUntil("the number", () -> contacts.findViewById(R.id.cta_send_to_empty).isShown());
        contacts.findViewById(R.id.cta_send_to_empty).performClick();
        Activity amount = AppRobot.next();
        PaymentRobot.typeAmount(amount, digits);
        amount.findViewById(R.id.cta_enter_amount).performClick();
        Activity note = AppRobot.next();
        // The note is left empty.
        note.findViewById(R.id.cta_enter_note).performClick();
        Activity perform = AppRobot.next();
        AppRobot.waitUntil("the confirmation", () -> perform.findViewById(R.id.cta_all_done).isShown());
        perform.findViewById(R.id.cta_all_done).performClick();
        return AppRobot.next(HomeScreenActivity.class);
    }

    /** Another user of the install signs in with their number. */
    private static HomeScreenActivity switchTo(String phone) {
        // Launching again leads to sign-in. The disclosure's checkbox must be ticked before its
        // primary button, and its result is then handed back to the sign-in screen.
        AppRobot.launch();
        Activity signIn = AppRobot.next();
        AppRobot.submitPhoneNumber(signIn, phone);
        Activity disclosure = AppRobot.next();
        disclosure.findViewById(R.id.legal_disclosure_legal_checkbox).performClick();
        disclosure.findViewById(R.id.legal_disclosure_primary_cta).performClick();
        AppRobot.returnResult(signIn, disclosure);
        return AppRobot.homeAfterSignIn((GetStartedActivity) signIn);
    }

    private static Activity openActivity(Activity home) {
        home.findViewById(R.id.button_activity).performClick();
        // Laid out at once so both lists have rows to read.
        Activity history = AppRobot.next(TransactionHistoryActivity.class);
        layOut(history);
        return history;
    }

    /** The pending row showing the amount, once the list has it. */
    private static View row(Activity history, String amount) {
        // A one-element array lets the lambda hand the row out, because a captured local must be
        // effectively final.
        View[] found = new View[1];
        AppRobot.waitUntil("a pending row of " + amount, () -> (found[0] = findRow(history, amount)) != null);
        return found[0];
    }

    private static View findRow(Activity history, String amount) {
        // Each lookup lays the lists out again so rows added or removed since the last pass are
        // seen. The amount must match exactly, for example "8.00" without a dollar sign, and null
        // means no such row.
        layOut(history);
        RecyclerView pending = history.findViewById(R.id.pending_transactions);
        for (int i = 0; i < pending.getChildCount(); i++) {
            View row = pending.getChildAt(i);
            if (amount.equals(((TextView) row.findViewById(R.id.pending_amount)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static void layOut(Activity history) {
        AppRobot.idle();
        // Both lists are laid out even when only one is read. Idling first lets bound data arrive,
        // and idling again runs the work the layout posted.
        for (int id : new int[] {R.id.pending_transactions, R.id.past_transactions}) {
            View list = history.findViewById(id);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
        }
        AppRobot.idle();
    }
}
