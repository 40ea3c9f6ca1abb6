/*
 * Fills the add-card form field by field and reads whether its continue buttons are enabled, which
 * is how the form's validation is observed. Each case builds a new screen in ACCOUNT mode after a
 * returning-install launch, so no case sees another's input. The card step and the address step
 * live in the same activity; the card step's continue button moves from one to the other. Every
 * typed value is followed by an idle of the main looper, so watchers run before anything is
 * asserted.
 */
package com.gartavio.zelle.ui.add_debit_card;

import android.app.Activity;
import android.widget.EditText;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.testing.AppRobot;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The checks of the add-debit-card forms (card, then billing address), typed as a person would.
 * The screen is opened directly once the app has started from SplashActivity; the way to it from
 * the account settings, with a card scan, is MyAccountDebitCardActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDebitCardActivityTest {

    /**
     * Rebuilt before every case, so each starts from an empty form.
     */
    private Activity screen;

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    @Before
    public void openForm() {
        AppRobot.returningInstall();
        AppRobot.launch();
        // Built straight from its intent in ACCOUNT mode; setup() resumes it so the field watchers
        // are live before the first value is typed.
        screen = Robolectric.buildActivity(AddDebitCardActivity.class,
                AddDebitCardActivity.createIntent(AppRobot.app(), AddDebitCardActivity.Mode.ACCOUNT)).setup().get();
    }

    @Test
    public void cardNumberMustHave13To19DigitsAndPassTheCheckDigit() {
        // 5100010000000015 passes the check digit: doubling every second digit from the right
        // turns the 1 into 2 and the leading 5 into 10 (counted as 1), the others add 7, and 2 + 1
        // + 7 = 10.
        typeCard("Ann", "Lee", "5100010000000015", "1299", "123");
        assertTrue(cardContinue());

        // Only the last digit changed, so the same sum becomes 11 and the check fails.
        type(R.id.add_debit_card_debit_number, "5100010000000016");
        assertFalse(cardContinue());
        // Twelve digits, one fewer than the shortest length accepted.
        type(R.id.add_debit_card_debit_number, "510001000007");
        assertFalse(cardContinue());
        // A sixteen-digit number with a valid check digit enables continue again.
        type(R.id.add_debit_card_debit_number, "4111111111111111");
        assertTrue(cardContinue());
    }

    @Test
    public void expiryDateMustBeAMonthThatHasNotPassed() {
        // 0120 is month 01 of a year already past, so continue stays off even though every other
        // field is valid.
        typeCard("Ann", "Lee", "4111111111111111", "0120", "123");
        assertFalse(cardContinue());

        // Month 13 doesn't exist.
        type(R.id.add_debit_card_exp_date, "1399");
        assertFalse(cardContinue());
        // Three digits are short of a two-digit month and a two-digit year.
        type(R.id.add_debit_card_exp_date, "129");
        assertFalse(cardContinue());
        // A valid month in a later year enables continue again.
        type(R.id.add_debit_card_exp_date, "1299");
        assertTrue(cardContinue());
    }

    @Test
    public void cvvTakesThreeOrFourDigits() {
        // Two digits are too few for a CVV.
        typeCard("Ann", "Lee", "4111111111111111", "1299", "12");
        assertFalse(cardContinue());

        type(R.id.add_debit_card_cvv, "1234");
        assertTrue(cardContinue());
        // Clearing the CVV turns continue off again.
        type(R.id.add_debit_card_cvv, "");
        assertFalse(cardContinue());
    }

    @Test
    public void anEmptyFieldKeepsContinueOffOnEitherStep() {
        // Everything but the first name is valid, so the empty first name alone keeps continue
        // off.
        typeCard("", "Lee", "4111111111111111", "1299", "123");
        assertFalse(cardContinue());

        type(R.id.add_debit_card_first_name, "Ann");
        assertTrue(cardContinue());
        // Continue moves to the address step inside the same activity; the idle lets that switch
        // complete before the address is typed.
        screen.findViewById(R.id.add_debit_card_continue_cta).performClick();
        AppRobot.idle();
        typeAddress("", "90210");
        assertFalse(addressContinue());
        // Filling only the primary street enables continue; the secondary line stays empty in both
        // checks, so it isn't required.
        type(R.id.add_debit_card_address_primary, "1 Main St");
        assertTrue(addressContinue());
    }

    @Test
    public void zipCodeFillsCityAndStateFromTheShippedList() {
        typeCard("Ann", "Lee", "4111111111111111", "1299", "123");
        screen.findViewById(R.id.add_debit_card_continue_cta).performClick();
        AppRobot.idle();
        // The address title's text shows the address step is now on screen.
        assertTrue(AppRobot.texts(screen).contains(screen.getString(R.string.add_debit_card_address_title)));

        // A four-digit zip fills no city and keeps continue off.
        typeAddress("1 Main St", "9021");
        assertEquals("", text(R.id.add_debit_card_address_city));
        assertFalse(addressContinue());

        // A five-digit zip in the shipped list fills both city and state.
        type(R.id.add_debit_card_zip_code, "90210");
        assertEquals("Beverly Hills", text(R.id.add_debit_card_address_city));
        assertEquals("CA", text(R.id.add_debit_card_add_state_code));
        assertTrue(addressContinue());

        // A zip not in the list leaves the city set by the previous zip instead of clearing it.
        type(R.id.add_debit_card_zip_code, "99999");
        assertEquals("Beverly Hills", text(R.id.add_debit_card_address_city));
    }

    private void typeCard(String first, String last, String number, String expiry, String cvv) {
        type(R.id.add_debit_card_first_name, first);
        type(R.id.debit_card_last_name, last);
        type(R.id.add_debit_card_debit_number, number);
        type(R.id.add_debit_card_exp_date, expiry);
        type(R.id.add_debit_card_cvv, cvv);
    }

    private void typeAddress(String street, String zip) {
        type(R.id.add_debit_card_address_primary, street);
        // Always left empty, so every address check here runs without a secondary line.
        type(R.id.add_debit_card_address_secondary, "");
        type(R.id.add_debit_card_zip_code, zip);
    }

    /**
     * setText fires the field's watchers; idling the main looper lets validation finish before a
     * button is read.
     */
    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        AppRobot.idle();
    }

    private String text(int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private boolean cardContinue() {
        return screen.findViewById(R.id.add_debit_card_continue_cta).isEnabled();
    }

    private boolean addressContinue() {
        return screen.findViewById(R.id.add_debit_card_address_continue_cta).isEnabled();
    }
}
