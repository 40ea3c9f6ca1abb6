/*
 * Runs the debit-card account screen end to end against a server that AppRobot starts once for the
 * class and stops after it. Before each test the licence check is passed and a returning install
 * is set up; each test then signs up with a debit card, opens Account from settings and reaches
 * MyAccountDebitCardActivity. From there switchCard picks a bank by searching and opens the
 * add-card form. The first test feeds a card.io scan back as an activity result and completes the
 * address form. The second has other users hold the same number so that linking stops at the error
 * screen, then frees one and retries.
 */
package com.gartavio.zelle.ui.accounts;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardActivity;
import com.gartavio.zelle.ui.bank.ChooseBankActivity;
import com.gartavio.zelle.ui.confirmation_dialog.ConfirmationDialogActivity;
import com.gartavio.zelle.ui.enroll.MigrateEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenD2DErrorActivity;
import com.gartavio.zelle.ui.preferences.MyInfoAccountActivity;

import com.google.gson.JsonObject;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.sdk.ShadowEwsCore;

import java.util.ArrayList;
import java.util.List;

import static com.gartavio.zelle.testing.AppRobot.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A debit-card user's card in the account settings, after sign-up behind the device SDK's licence
 * check: the card is shown, and another is added from a card scan and the billing address form; a
 * card of a bank that links directly has the user link that bank and move the number to its account.
 * card.io's classes carry no stack map frames, so Robolectric instruments them (it computes the
 * frames) for the scan result to load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "io.card.payment")
public class MyAccountDebitCardActivityTest {

    /**
     * A single server serves every test in the class, so its users outlive each test; that is why
     * each test signs up with its own phone number.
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
        // Runs before the install is set up, ahead of every test.
        ShadowEwsCore.passLicenceCheck();
        AppRobot.returningInstall();
    }

    @Test
    public void userSeesTheCardAndSwitchesToAScannedOne() {
        Activity menu = AppRobot.openSettings(AppRobot.signUpWithDebitCard("2025550191"));
        AppRobot.tap(menu, "Account");
        AppRobot.next(MyInfoAccountActivity.class).findViewById(R.id.debit_card).performClick();
        Activity card = AppRobot.next(MyAccountDebitCardActivity.class);
        // The card screen shows the last four digits after a masked prefix, together with the
        // bank's name.
        assertTrue(AppRobot.texts(card).containsAll(List.of("•••• 0015", "Second Example Credit Union")));
        // The token rows are compared in order: the phone number formatted for display first, then
        // the email.
        assertEquals(List.of("(202) 555-0191", "2025550191@example.com"), tokenRows(card));

        Activity add = switchCard(card);

        add.findViewById(R.id.add_debit_card_take_photo).performClick();
        // The scan start is read twice: from the add screen, for the intent its result must
        // answer, and from the application, to check which class was started.
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(CardIOActivity.class.getName(),
                shadowOf(AppRobot.app()).getNextStartedActivity().getComponent().getClassName());
        // The CreditCard travels as an extra under card.io's scan-result key. The instrumented
        // package set on the class is what lets it load.
        shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("io.card.payment.scanResult",
                new CreditCard("4111111111111111", 12, 2030, null, null, "Bob Ray")));
        AppRobot.idle();
        // The scan fills the name split into first and last, the number as scanned, and month 12
        // with year 2030 shown as "1230".
        assertTrue(AppRobot.texts(add).containsAll(List.of("Bob", "Ray", "4111111111111111", "1230")));
        type(add, R.id.add_debit_card_cvv, "321");
        add.findViewById(R.id.add_debit_card_continue_cta).performClick();
        AppRobot.idle();
        type(add, R.id.add_debit_card_address_primary, "2 Oak Ave");
        type(add, R.id.add_debit_card_zip_code, "10001");
        // The city and state were never typed; they have to appear after the ZIP code is entered.
        assertTrue(AppRobot.texts(add).containsAll(List.of("New York", "NY")));
        add.findViewById(R.id.add_debit_card_address_continue_cta).performClick();

        // Finishing the form brings a fresh card screen with the new last four digits, followed by
        // a confirmation screen.
        Activity updated = AppRobot.next(MyAccountDebitCardActivity.class);
        assertTrue(AppRobot.texts(updated).contains("•••• 1111"));
        Activity confirmation = AppRobot.next(ConfirmationDialogActivity.class);
        assertTrue(AppRobot.texts(confirmation).contains(updated.getString(R.string.my_info_accounts_debit_card_updated_msg)));
    }

    @Test
    public void aCardOfABankThatLinksDirectlyMovesTheNumberToItsAccountOnceTheMostAccountsLetItGo() {
        AppRobot.installBrowser();
        Activity menu = AppRobot.openSettings(AppRobot.signUpWithDebitCard("2025550192"));
        String[] others = new String[5];
        for (int i = 0; i < others.length; i++) {
            // Five more users enroll with numbers built from the index, 2025550193 through
            // 2025550197. Each maps this user's number to their own account, so six accounts in
            // all hold it.
            others[i] = call("POST", "device-enrollment", null, "{\"phoneNumber\":\"202555019" + (i + 3) + "\"}").get("sessionToken").getAsString();
            call("POST", "users/token/me", others[i], "{\"token\":\"2025550192\"}");
        }
        AppRobot.tap(menu, "Account");
        AppRobot.next(MyInfoAccountActivity.class).findViewById(R.id.debit_card).performClick();
        // a card of the bank that links directly
        AppRobot.enterCard(switchCard(AppRobot.next(MyAccountDebitCardActivity.class)), "4000010000000001");

        // The chosen account's name is kept to compare later with the payment profile's account.
        String account = AppRobot.linkBankAndChooseFirstAccount();
        MaxTokenD2DErrorActivity error = AppRobot.next(MaxTokenD2DErrorActivity.class);
        assertTrue(AppRobot.texts(error).contains("Too many accounts for this number"));
        // Resetting one of the other users happens before the retry is pressed.
        call("POST", "users/me/reset", others[0], null);
        error.findViewById(R.id.positive_cta).performClick();

        AppRobot.next(MigrateEnrollmentCompleteActivity.class);
        // The session comes from the app's own component, so the REST check sees the same user the
        // screens do.
        String session = ((ZelleApplication) AppRobot.app()).getAppComponent().getHelperComponent().getToken();
        // The first payment profile must now carry the number and the account linked above.
        JsonObject profile = call("GET", "payment-profiles", session, null).getAsJsonArray("paymentProfileList").get(0).getAsJsonObject();
        assertEquals("2025550192", profile.get("token").getAsString());
        assertEquals(account, profile.getAsJsonObject("account").get("name").getAsString());
    }

    /** The card screen's switch: the debit bank chosen, then the add-card form. */
    private static Activity switchCard(Activity card) {
        // The bank list is narrowed by a search query rather than scrolled.
        card.findViewById(R.id.cta_switch_card).performClick();
        Activity bank = AppRobot.next(ChooseBankActivity.class);
        findSearchView(bank).setQuery("Second Example", false);
        RecyclerView banks = bank.findViewById(R.id.choose_bank_bank_list);
        // Measure and layout run inside the poll because a RecyclerView binds rows only during
        // layout. The first bank_name found is the one clicked.
        AppRobot.waitUntil("the bank list", () -> {
            banks.measure(0, 0);
            banks.layout(0, 0, 1080, 1920);
            return banks.findViewById(R.id.bank_name) != null;
        });
        bank.findViewById(R.id.bank_name).performClick();
        return AppRobot.next(AddDebitCardActivity.class);
    }

    /** The tokens listed to receive payments to the card, as the rows show them. */
    private static List<String> tokenRows(Activity card) {
        // Only rows that fit in the 1920-pixel layout become children, so a longer token list
        // would be cut short.
        RecyclerView tokens = card.findViewById(R.id.debit_card_account_recycler);
        tokens.measure(0, 0);
        tokens.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < tokens.getChildCount(); i++) {
            rows.add(((TextView) tokens.getChildAt(i).findViewById(R.id.debit_card_token_value)).getText().toString());
        }
        return rows;
    }

    /** In switch-card mode the bank search is a SearchView put in place of the layout's one. */
    private static SearchView findSearchView(Activity bank) {
        // Only the parent layout's direct children are searched. If none is a SearchView, the test
        // fails with an AssertionError.
        ViewGroup parent = bank.findViewById(R.id.choose_bank_parent_layout);
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof SearchView) {
                return (SearchView) parent.getChildAt(i);
            }
        }
        throw new AssertionError("No bank search");
    }

    /**
     * Sets the text, then lets pending work run, so the form's reactions, such as the city shown
     * after a ZIP code, are in place before the next step.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        AppRobot.idle();
    }
}
