/*
 * Builds a one-payment group in memory and starts the payment detail screen straight from its
 * intent, once for each action value, to check which call-to-action buttons it shows. The app is
 * launched first, so the detail starts inside an application that has already been through its
 * normal start. Each detailOf call creates a new activity, so assertions on different actions
 * never share a screen.
 */
package com.gartavio.zelle.ui.activity2;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.gartavio.zelle.model.transaction.Transaction;
import com.gartavio.zelle.model.transaction.TransactionAction;
import com.gartavio.zelle.model.transaction.TransactionGroup;
import com.gartavio.zelle.testing.AppRobot;

import org.joda.time.DateTime;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A payment's detail (PaymentHistoryDetailActivity), opened with a payment group built here: the
 * only screen that opens it, activity2.PaymentHistoryActivity, is started by nothing in the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class PaymentHistoryActivityTest {

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    /** The detail's buttons follow the action the payment offers. */
    @Test
    public void theDetailOffersTheButtonsOfThePaymentsAction() {
        // Run once before any detail is built, so every detail below starts in the already started
        // app.
        AppRobot.launch();

        // CANCEL gives a single primary button and hides the secondary one.
        Activity cancel = detailOf(TransactionAction.CANCEL);
        assertEquals(View.VISIBLE, cancel.findViewById(R.id.cta_buttons).getVisibility());
        assertEquals("Cancel payment", ((Button) cancel.findViewById(R.id.cta_button_primary)).getText().toString());
        assertEquals(View.GONE, cancel.findViewById(R.id.cta_button_secondary).getVisibility());

        // SEND_DECLINE shows both buttons, Send first and Decline second.
        Activity sendDecline = detailOf(TransactionAction.SEND_DECLINE);
        assertEquals("Send", ((Button) sendDecline.findViewById(R.id.cta_button_primary)).getText().toString());
        assertEquals("Decline", ((Button) sendDecline.findViewById(R.id.cta_button_secondary)).getText().toString());
        assertEquals(View.VISIBLE, sendDecline.findViewById(R.id.cta_button_secondary).getVisibility());

        // NONE hides the whole button area rather than only the buttons.
        assertEquals(View.GONE, detailOf(TransactionAction.NONE).findViewById(R.id.cta_buttons).getVisibility());
        // The expected ABC12 is the last five characters of the id tx-9abc12, upper-cased; this
        // builds a second NONE detail, separate from the one above.
        assertTrue(AppRobot.texts(detailOf(TransactionAction.NONE)).contains("Transaction ID: ABC12"));
    }

    private static Activity detailOf(TransactionAction action) {
        // Only the id, display name, recipient, date and action are set; every other argument is
        // null or empty, so the detail has to render from these alone.
        Transaction payment = new Transaction(null, "tx-9abc12", null, null, null, "Bob Baker",
                new RecipientIdentifier("2025550403"), DateTime.now(), null, null, action, Collections.emptyList(), null);
        // A group holding exactly this one payment, with an amount of 7.25.
        TransactionGroup group = new TransactionGroup("g1", new BigDecimal("7.25"), false, "taxi",
                Collections.singletonList(payment));
        // setup() takes the activity through create, start and resume, so views and their
        // visibility are settled when it is returned.
        return Robolectric.buildActivity(PaymentHistoryDetailActivity.class,
                PaymentHistoryDetailActivity.createIntent(AppRobot.app(), group)).setup().get();
    }
}
