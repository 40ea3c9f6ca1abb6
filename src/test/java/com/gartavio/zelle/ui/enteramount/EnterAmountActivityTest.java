/*
 * Drives the send flow in Robolectric from home through contact search and the amount keypad to
 * the note review, against a server started once for the class. Before each test, the licence
 * check on ShadowEwsCore is set to pass, a returning install is set up and a browser is installed.
 * Each test signs up a debit-card user and then a bank user who is left signed in. It gives the
 * bank user a contact whose number matches the first user's, so that contact can be picked. The
 * first test covers the button state, the over-limit warning, backspacing and the 50-character
 * note cap; the second covers a note kept across recreating the review.
 */
package com.gartavio.zelle.ui.enteramount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.testing.PaymentRobot;
import com.gartavio.zelle.ui.enternote.EnterNoteActivity;
import com.gartavio.zelle.ui.enternote.EnterNoteEditorActivity;
import com.gartavio.zelle.ui.findcontact.ContactsListActivity;
import com.gartavio.zelle.ui.home.HomeScreenActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.sdk.ShadowEwsCore;

/**
 * The amount of a send on the keypad (EnterAmountActivity), then its note and the review, from home
 * behind the device SDK's licence check, for a user who sends from their bank account.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterAmountActivityTest {

    /**
     * Runs once before any test in the class, so every test shares one server and the users it has
     * signed up.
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
        // Runs before every test, so each test starts from a returning install with the licence
        // check passing and a browser available.
        ShadowEwsCore.passLicenceCheck();
        AppRobot.returningInstall();
        AppRobot.installBrowser();
    }

    @Test
    public void anAmountWithinWhatTheAccountMaySendGoesOnToTheNoteAndTheReview() {
        AppRobot.signUpWithDebitCard("2025550151");
        // Only this second sign-up's home screen is kept; the first user exists to be the
        // recipient picked below.
        HomeScreenActivity home = AppRobot.signUpWithBank("2025550152");
        PaymentRobot.contacts("Bob Stone", "(202) 555-0151");
        PaymentRobot.allowContacts();
        home.findViewById(R.id.button_send).performClick();
        ContactsListActivity list = AppRobot.next(ContactsListActivity.class);
        PaymentRobot.tap(PaymentRobot.search(list, "Bob"), "Bob Stone");
        // The send flow shows an alert after the contact is picked; the request flow in
        // PerformTransactionActivityTest goes straight to the amount without one.
        PaymentRobot.confirmAlert();
        EnterAmountActivity amount = AppRobot.next(EnterAmountActivity.class);
        View cta = amount.findViewById(R.id.cta_enter_amount);

        // With nothing typed, the continue button is disabled.
        assertFalse(cta.isEnabled());
        PaymentRobot.typeAmount(amount, "5000.01");
        PaymentRobot.aSecondLater();
        cta.performClick();
        // 5000.01 is one cent past 5000; the warning shows on the amount screen itself, and the
        // flow goes no further.
        AppRobot.waitUntil("the limit warning", () -> AppRobot.texts(amount).contains(amount.getString(R.string.you_are_over_send_limit_text)));
        // The seven backspaces clear the seven characters of "5000.01" before 25.5 is typed.
        PaymentRobot.typeAmount(amount, "\b\b\b\b\b\b\b25.5");
        // The keypad shows the amount as typed, "$25.5", while the review below formats it to two
        // decimals, "$25.50".
        assertEquals("$25.5", ((TextView) amount.findViewById(R.id.enter_amount_value)).getText().toString());
        PaymentRobot.aSecondLater();
        cta.performClick();
        EnterNoteActivity review = AppRobot.next(EnterNoteActivity.class);

        review.findViewById(R.id.note).performClick();
        EnterNoteEditorActivity editor = AppRobot.next(EnterNoteEditorActivity.class);
        ((TextView) editor.findViewById(R.id.editor)).setText("Dinner at the harbour, with the whole team, on Friday");
        // The note typed is 53 characters long; the editor keeps 50, shows the counter at its cap
        // and shows the error text.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.memo_error_text).getVisibility());
        assertEquals("50/50", ((TextView) editor.findViewById(R.id.counter)).getText().toString());
        editor.findViewById(R.id.done).performClick();
        // Hands the editor's result back to the review, as the system would on finishing the
        // editor.
        AppRobot.returnResult(review, editor);
        // The saved note is the first 50 characters, so it ends at "on Fri".
        assertTrue(AppRobot.texts(review).containsAll(List.of("To: Bob Stone", "Send $25.50",
                "Dinner at the harbour, with the whole team, on Fri", "SEND")));
    }

    @Test
    public void aNoteLeftUnsavedAfterTheReviewIsRecreatedStaysOnTheReview() {
        AppRobot.signUpWithDebitCard("2025550153");
        HomeScreenActivity home = AppRobot.signUpWithBank("2025550154");
        PaymentRobot.contacts("Cy Hart", "(202) 555-0153");
        PaymentRobot.allowContacts();
        home.findViewById(R.id.button_send).performClick();
        ContactsListActivity list = AppRobot.next(ContactsListActivity.class);
        PaymentRobot.tap(PaymentRobot.search(list, "Cy"), "Cy Hart");
        PaymentRobot.confirmAlert();
        EnterAmountActivity amount = AppRobot.next(EnterAmountActivity.class);
        PaymentRobot.typeAmount(amount, "10");
        PaymentRobot.aSecondLater();
        amount.findViewById(R.id.cta_enter_amount).performClick();
        EnterNoteActivity review = AppRobot.next(EnterNoteActivity.class);
        PaymentRobot.writeNote(review, "Lunch");
        PaymentRobot.aSecondLater();
        review.findViewById(R.id.note).performClick();
        EnterNoteEditorActivity editor = AppRobot.next(EnterNoteEditorActivity.class);

        // the review is recreated (rotated) while the editor is open, then the editor is left with back
        Bundle saved = new Bundle();
        // Saves the review's state into the bundle, as the system does before recreating an
        // activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(review, saved);
        // A new review instance is built from the same intent and the saved bundle; the old
        // instance is not checked again.
        EnterNoteActivity recreated = Robolectric.buildActivity(EnterNoteActivity.class, review.getIntent()).setup(saved).get();
        // Leaves the editor with back, without tapping Done.
        editor.onBackPressed();
        // The editor's back result goes to the recreated review, not the one that opened the
        // editor.
        AppRobot.returnResult(recreated, editor);
        // The note typed before the recreation must still be shown after the editor's back result
        // arrives.
        assertTrue(AppRobot.texts(recreated).contains("Lunch"));
    }
}
