/*
 * Drives a whole split through the Robolectric UI against a local test server. Three users sign up
 * on one install, and the last, who linked a bank, splits 30 between the other two. One share is
 * adjusted on the keypad, and the request is followed through the confirmation screen into the
 * activity list. The helpers do four things: add a typed number as a named chip, press keypad keys
 * by tag, read one amount column of a list, and force a list to lay out so its rows exist as
 * children.
 */
package com.gartavio.zelle.ui.split;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.testing.PaymentRobot;
import com.gartavio.zelle.ui.findcontact.ChipEditView;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.gartavio.zelle.ui.performtransaction.PerformSplitTransactionActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.sdk.ShadowEwsCore;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A split from the app's start, behind the device SDK's licence check: two other users are chosen,
 * one share is adjusted (an amount over what is left is refused), and each person is asked for the
 * share shown. Split is on the home of a user who linked a bank.
 */
@RunWith(RobolectricTestRunner.class)
public class SplitAmountActivityTest {

    /**
     * One server serves every test in the class; it is started before the first and stopped after
     * the last.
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
        // The licence check is passed before the install is set up, and contacts are allowed so
        // the contact picker can open.
        ShadowEwsCore.passLicenceCheck();
        AppRobot.returningInstall();
        AppRobot.installBrowser();
        PaymentRobot.allowContacts();
    }

    @Test
    public void aSplitAsksEachPersonForTheirShare() {
        // The two debit-card users must exist on the server before the splitter signs up; only the
        // last sign-up's home screen is kept and used.
        AppRobot.signUpWithDebitCard("2025550601");
        AppRobot.signUpWithDebitCard("2025550602");
        HomeScreenActivity home = AppRobot.signUpWithBank("2025550603");
        PaymentRobot.aSecondLater();
        home.findViewById(R.id.button_split).performClick();
        Activity amount = AppRobot.next();
        // The total is typed before anyone is chosen, so the split screen divides a known 30.00.
        PaymentRobot.typeAmount(amount, "30");
        amount.findViewById(R.id.cta_enter_amount).performClick();
        Activity contacts = AppRobot.next();
        choose(contacts, "2025550601", "Bob Baker");
        choose(contacts, "2025550602", "Carol Chen");
        PaymentRobot.aSecondLater();
        contacts.findViewById(R.id.cta_calculate_split).performClick();

        // 30.00 three ways; Bob's share set to 12.00 leaves 9.00 each for Carol and the user.
        Activity split = AppRobot.next(SplitAmountActivity.class);
        // A RecyclerView only has its rows as children after a layout pass, so the list is laid
        // out before reading. The two rows are the chosen people in the order they were added; the
        // user's own share is shown apart.
        RecyclerView shares = split.findViewById(R.id.split_amount_list);
        layOut(shares);
        // Even split: 30.00 / 3 = 10.00 for each row.
        assertEquals(Arrays.asList("$10.00", "$10.00"), amounts(shares, R.id.split_contact_amount));
        // Tapping the first row's amount opens the keypad for that person.
        shares.getChildAt(0).findViewById(R.id.split_contact_amount).performClick();
        View pad = split.findViewById(R.id.calculator_pad);
        // Keying 30 asks for the whole total, while at most 30.00 - 0.01 - 0.01 = 29.98 can go to
        // one row.
        press(pad, "3", "0");
        split.findViewById(R.id.cta_adjust_split).performClick();
        // More than is left once the others keep a cent each: refused, the keypad stays.
        AppRobot.idle();
        assertTrue(AppRobot.texts(split).contains("That amount is more than what is left to split."));
        assertTrue(split.findViewById(R.id.split_keypad).isShown());
        // The two deletes clear the 3 and the 0, leaving 12 to submit.
        press(pad, "delete", "delete", "1", "2");
        split.findViewById(R.id.cta_adjust_split).performClick();
        AppRobot.idle();
        // Laid out again so the rebound rows carry the adjusted amounts.
        layOut(shares);
        // The remaining 30.00 - 12.00 = 18.00 is shared by the second row and the user, 9.00 each;
        // the user's figure is shown without a dollar sign.
        assertEquals(Arrays.asList("$12.00", "$9.00"), amounts(shares, R.id.split_contact_amount));
        assertEquals("9.00", ((TextView) split.findViewById(R.id.split_user_amount)).getText().toString());
        split.findViewById(R.id.cta_split_amount).performClick();

        Activity sent = AppRobot.next(PerformSplitTransactionActivity.class);
        // The confirmation shows only after the server answers, so the test polls for its done
        // button instead of checking at once.
        AppRobot.waitUntil("the confirmation", () -> sent.findViewById(R.id.cta_all_done).isShown());
        RecyclerView asked = sent.findViewById(R.id.recycler_view);
        layOut(asked);
        assertTrue(AppRobot.texts(sent).containsAll(Arrays.asList("Split request sent", "Bob Baker", "Carol Chen")));
        // Each person is asked for the adjusted share, not the even 10.00.
        assertEquals(Arrays.asList("$12.00", "$9.00"), amounts(asked, R.id.confirm_payment_amount));

        // The server holds one request per person, the user's own share not among them.
        sent.findViewById(R.id.cta_all_done).performClick();
        HomeScreenActivity back = AppRobot.next(HomeScreenActivity.class);
        PaymentRobot.aSecondLater();
        back.findViewById(R.id.button_activity).performClick();
        Activity history = AppRobot.next();
        AppRobot.waitUntil("the split in the activity", () -> {
            layOut(history.findViewById(R.id.pending_transactions));
            // 21.00 = 12.00 + 9.00, the two rows' shares. The list is laid out inside the poll
            // because its rows arrive later.
            return AppRobot.texts(history).contains("Total $21.00");
        });
        assertTrue(AppRobot.texts(history).containsAll(Arrays.asList("Split with 2 people", "Requested $12.00")));
    }

    /** Types the number, then names the person the list does not know, which adds them. */
    private static void choose(Activity contacts, String phone, String name) {
        ChipEditView chips = contacts.findViewById(R.id.chip_edit_view);
        chips.setText(phone);
        // The number comes back formatted once checked; the check runs once more for that text.
        String checked = "(" + phone.substring(0, 3) + ") " + phone.substring(3, 6) + "-" + phone.substring(6);
        // The expected text puts the first three digits in brackets and a dash after the sixth, so
        // "2025550601" becomes "(202) 555-0601"; phone needs at least six characters or substring
        // throws.
        AppRobot.waitUntil("the number checked", () -> checked.equals(chips.getEditText()));
        // Half a second of wall time is waited out so the second check of the formatted text ends
        // before the button is tapped.
        long settled = System.currentTimeMillis() + 500;
        AppRobot.waitUntil("the second check", () -> System.currentTimeMillis() > settled);
        View unknown = contacts.findViewById(R.id.cta_continue_to_unknown);
        // The first tap offers a name field for the unknown number; the same button is tapped
        // again once the name is typed.
        unknown.performClick();
        ((TextView) contacts.findViewById(R.id.placeholder_for_name)).setText(name);
        AppRobot.idle();
        unknown.performClick();
        AppRobot.idle();
    }

    private static void press(View pad, String... keys) {
        for (String key : keys) {
            // Each key is the view whose tag equals its label, such as "3" or "delete"; an unknown
            // label finds null and the click throws.
            pad.findViewWithTag(key).performClick();
        }
    }

    private static List<String> amounts(RecyclerView rows, int id) {
        // Only rows attached as children are read, so the list must have been laid out; the result
        // keeps screen order.
        String[] amounts = new String[rows.getChildCount()];
        for (int i = 0; i < amounts.length; i++) {
            amounts[i] = ((TextView) rows.getChildAt(i).findViewById(id)).getText().toString();
        }
        return Arrays.asList(amounts);
    }

    private static void layOut(View list) {
        AppRobot.idle();
        // Measure specs of 0 are UNSPECIFIED, and the layout gives a fixed 1080 by 1920 area, so
        // the RecyclerView binds and attaches rows without a real window.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }
}
