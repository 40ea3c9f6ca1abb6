/*
 * Tests sending and requesting money from home through contacts, amount and review to
 * PerformTransactionActivity. The result is then read back through the activity list, the pending
 * count on home, Mixpanel's local database and the limit error dialog. done waits for the perform
 * screen's result title and taps All done to return home. openSend opens the contact list from
 * home. Risk challenges are set on the shared server per method and path with requireChallenge,
 * and passing null clears them; the first send test answers a CVV challenge this way.
 */
package com.gartavio.zelle.ui.performtransaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.testing.PaymentRobot;
import com.gartavio.zelle.ui.enteramount.EnterAmountActivity;
import com.gartavio.zelle.ui.enternote.EnterNoteActivity;
import com.gartavio.zelle.ui.findcontact.ContactsListActivity;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.gartavio.zelle.ui.risk_treatment.cvv.RiskTreatmentCvvActivity;
import com.gartavio.zelle.ui.transaction.TransactionHistoryActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.sdk.ShadowEwsCore;

/**
 * Sending and requesting money (PerformTransactionActivity performs what the review hands it),
 * from home behind the device SDK's licence check, with people who are enrolled; the server keeps
 * each payment and request and the activity shows them. Each call carries the risk URL the device
 * core gives, and a challenge the server asks for on it is answered on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PerformTransactionActivityTest {

    /**
     * Runs once for the class; every test's sign-ups stay on the same server.
     */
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

    /** Waits for the screen's result; All done leads home. */
    private static HomeScreenActivity done(PerformTransactionActivity perform, String title) {
        // The title is "Money sent" for a payment, and the requested-confirmation string for a
        // request.
        AppRobot.waitUntil(title, () -> AppRobot.texts(perform).contains(title));
        perform.findViewById(R.id.cta_all_done).performClick();
        return AppRobot.next(HomeScreenActivity.class);
    }

    private static ContactsListActivity openSend(HomeScreenActivity home) {
        // Lets a second pass before tapping Send, as the tests do before each button press after
        // earlier input.
        PaymentRobot.aSecondLater();
        home.findViewById(R.id.button_send).performClick();
        return AppRobot.next(ContactsListActivity.class);
    }

    @Test
    public void moneySentToTwoPeopleIsKeptByTheServerAndShownInTheActivity() {
        AppRobot.signUpWithDebitCard("2025550161");
        AppRobot.signUpWithDebitCard("2025550162");
        // Three users are signed up; the third stays signed in and sends to the first two, whose
        // numbers the contacts carry.
        HomeScreenActivity home = AppRobot.signUpWithDebitCard("2025550163");
        PaymentRobot.contacts("Bob Stone", "(202) 555-0161", "Dan Reyes", "(202) 555-0162");
        PaymentRobot.allowContacts();

        // The next payment POST is answered with a CVV challenge, so the first send lands on the
        // CVV screen before the perform screen can finish.
        AppRobot.server().requireChallenge("POST", "v2/payments", "VERIFY_CVV");
        PerformTransactionActivity first = PaymentRobot.send(openSend(home), "Bob Stone", "25", "Lunch");
        RiskTreatmentCvvActivity cvv = AppRobot.next(RiskTreatmentCvvActivity.class);
        ((TextView) cvv.findViewById(R.id.risk_cvv_input)).setText("123");
        cvv.findViewById(R.id.risk_treatment_enter_cta).performClick();
        // Once the CVV is accepted, the perform screen shows the recipient's name and formatted
        // number.
        assertTrue(AppRobot.texts(first).containsAll(List.of("Bob Stone", "(202) 555-0161")));
        home = done(first, "Money sent");
        // Clears the challenge so the second payment goes through without one.
        AppRobot.server().requireChallenge("POST", "v2/payments", null);
        ContactsListActivity list = openSend(home);
        View rows = list.findViewById(R.id.contact_list);
        // The list fills in after it opens, so the test waits until the Recent section is there
        // before reading it.
        AppRobot.waitUntil("the recent recipient", () -> PaymentRobot.shown(rows).contains("Recent"));
        // Bob, paid once, is the only recent recipient and heads the list above the All contacts
        // header.
        assertEquals(List.of("Recent", "Bob Stone", "All contacts"), PaymentRobot.shown(rows).subList(0, 3));
        home = done(PaymentRobot.send(list, "Dan Reyes", "40", "Tickets"), "Money sent");

        PaymentRobot.aSecondLater();
        home.findViewById(R.id.button_activity).performClick();
        TransactionHistoryActivity history = AppRobot.next(TransactionHistoryActivity.class);
        View past = history.findViewById(R.id.past_transactions);
        // Each past payment shows five texts: name, number, note, time and amount. The wait is for
        // at least eight, and the next assertion checks the exact ten.
        AppRobot.waitUntil("both payments", () -> PaymentRobot.shown(past).size() >= 8);
        // The newest payment comes first, and past rows show the number as bare digits.
        assertEquals(List.of("Dan Reyes", "2025550162", "Tickets", "Just now", "40.00",
                "Bob Stone", "2025550161", "Lunch", "Just now", "25.00"), PaymentRobot.shown(past));
    }

    @Test
    public void aRequestIsHeldByTheServerAndShownAsPending() {
        AppRobot.signUpWithDebitCard("2025550171");
        // The second user, left signed in, asks the first for money.
        HomeScreenActivity home = AppRobot.signUpWithDebitCard("2025550172");
        PaymentRobot.contacts("Bob Stone", "(202) 555-0171");
        PaymentRobot.allowContacts();

        // Requesting starts from its own home button and, unlike sending, passes no alert after
        // the contact is picked.
        home.findViewById(R.id.button_request).performClick();
        ContactsListActivity list = AppRobot.next(ContactsListActivity.class);
        PaymentRobot.tap(PaymentRobot.search(list, "Bob"), "Bob Stone");
        EnterAmountActivity amount = AppRobot.next(EnterAmountActivity.class);
        PaymentRobot.typeAmount(amount, "30");
        PaymentRobot.aSecondLater();
        amount.findViewById(R.id.cta_enter_amount).performClick();
        EnterNoteActivity review = AppRobot.next(EnterNoteActivity.class);
        PaymentRobot.writeNote(review, "Concert");
        PaymentRobot.aSecondLater();
        // Submitting from the review hands the request to PerformTransactionActivity.
        review.findViewById(R.id.cta_enter_note).performClick();
        HomeScreenActivity after = done(AppRobot.next(PerformTransactionActivity.class),
                review.getString(R.string.message_confirmation_requested));

        TextView count = after.findViewById(R.id.pending_activity_count);
        // Home shows a pending badge, and it must read exactly 1 for the single request.
        AppRobot.waitUntil("the pending count", () -> count.isShown() && "1".contentEquals(count.getText()));
        PaymentRobot.aSecondLater();
        after.findViewById(R.id.button_activity).performClick();
        TransactionHistoryActivity history = AppRobot.next(TransactionHistoryActivity.class);
        View pending = history.findViewById(R.id.pending_transactions);
        AppRobot.waitUntil("the request", () -> PaymentRobot.shown(pending).contains("Bob Stone"));
        // A pending row shows six texts, ending with its Cancel action, with the number formatted
        // as in the contacts.
        assertEquals(List.of("Bob Stone", "(202) 555-0171", "Concert", "Just now", "30.00", "Cancel"),
                PaymentRobot.shown(pending));
    }

    /** A payment sent adds one to the sender's sent-money count and its amount to the lifetime total, once. */
    @Test
    public void aPaymentSentIsCountedOnceInMixpanel() {
        AppRobot.signUpWithDebitCard("2025550191");
        HomeScreenActivity home = AppRobot.signUpWithDebitCard("2025550192");
        PaymentRobot.contacts("Bob Stone", "(202) 555-0191");
        PaymentRobot.allowContacts();

        done(PaymentRobot.send(openSend(home), "Bob Stone", "25", "Lunch"), "Money sent");
        // Waits for the Send Money row in Mixpanel's events table before summing the people
        // updates.
        AppRobot.waitUntil("the send event", () -> queued("events").stream()
                .anyMatch(e -> "Send Money".equals(e.optString("event"))));
        double count = 0;
        double total = 0;
        // Sums every queued "$add" across the people updates; an update without "$add", or without
        // either key, adds 0.
        for (JSONObject update : queued("people")) {
            JSONObject add = update.optJSONObject("$add");
            count += add == null ? 0 : add.optDouble("# of Sent Money", 0);
            total += add == null ? 0 : add.optDouble("Lifetime Sent Money", 0);
        }
        // The count must be exactly 1 and the total 25; a payment counted twice would give 2 and
        // 50.
        assertEquals(1, count, 0);
        assertEquals(25, total, 0);
    }

    /** The rows Mixpanel's client has queued in one table of its own database, oldest first. */
    private static List<JSONObject> queued(String table) {
        // When Mixpanel has not created its database yet, an empty list is returned, so waitUntil
        // can keep polling without failing.
        List<JSONObject> rows = new ArrayList<>();
        if (!AppRobot.app().getDatabasePath("mixpanel").exists()) {
            return rows;
        }
        // The database is opened read-only, and try-with-resources closes both the cursor and the
        // database. The table name is joined into the SQL, and the callers pass only "events" or
        // "people".
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(AppRobot.app().getDatabasePath("mixpanel").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor data = db.rawQuery("SELECT data FROM " + table + " ORDER BY _id", null)) {
            while (data.moveToNext()) {
                // Each row's data column is JSON text.
                rows.add(new JSONObject(data.getString(0)));
            }
        } catch (JSONException e) {
            // A row that is not JSON fails the test as an AssertionError.
            throw new AssertionError(e);
        }
        return rows;
    }

    /** An amount over the server's limit for one payment is refused with its message. */
    @Test
    public void aSendOverTheLimitShowsItsMessage() {
        AppRobot.signUpWithDebitCard("2025550181");
        HomeScreenActivity home = AppRobot.signUpWithDebitCard("2025550182");
        PaymentRobot.contacts("Bob Stone", "(202) 555-0181");
        PaymentRobot.allowContacts();

        // 2600 is over the server's limit for one payment, so the perform screen shows an error
        // instead of a result.
        PerformTransactionActivity perform = PaymentRobot.send(openSend(home), "Bob Stone", "2600", "Rent");
        // The error is shown in the overlay tagged ERROR_DIALOG_TAG; its title and message must
        // both be among the screen's texts.
        PaymentRobot.overlay(perform, "ERROR_DIALOG_TAG");
        assertTrue(AppRobot.texts(perform).containsAll(List.of(
                perform.getString(R.string.send_payment_per_transaction_limit_error_title),
                perform.getString(R.string.send_payment_per_transaction_limit_error_message))));
    }
}
