/*
 * Robolectric tests for the form validation helpers. They cover field validators that react to
 * typing and focus loss, a card field that adds a check beyond its regex, a builder-made field
 * that notifies observers, the amount pattern and bounds, the password rules, and card expiry
 * checks. Each widget test builds a real EditText on the application context, drives it with
 * setText or its focus listener, and then reads the outcome from a Recorder or from isValid().
 */
package com.gartavio.zelle.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.widget.tooltip.TooltipRule;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FormValidationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Keeps only the values from the latest callback, so each assertion sees the most recent
     * notification.
     */
    private static class Recorder implements InputValidator.ValidationListener {
        boolean valid;
        boolean showResult;
        InputValidator.ValidationTrigger trigger;

        @Override
        public void onValidationChanged(InputValidator source, boolean isValid, boolean showResult,
                                        InputValidator.ValidationTrigger trigger) {
            this.valid = isValid;
            this.showResult = showResult;
            this.trigger = trigger;
        }
    }

    @Test
    public void inputValidatorShowsErrorAfterFocusLossAndHidesItOnceFixed() {
        EditText zip = new EditText(context);
        Recorder recorder = new Recorder();
        // Nothing keeps the validator in a variable: setText below reaches the recorder only
        // through the hooks the validator installed on the EditText.
        new InputValidator(null, zip, "^[0-9]{5}$", "zip", recorder, false);

        // Three digits fail the five-digit regex, but while the user is still typing the failure
        // is reported without being shown.
        zip.setText("123");
        assertFalse(recorder.valid);
        assertFalse(recorder.showResult);

        // Calls the focus listener the validator installed, which simulates the field losing
        // focus, so the stored error is now shown.
        zip.getOnFocusChangeListener().onFocusChange(zip, false);
        assertEquals(InputValidator.ValidationTrigger.FOCUS_LOST, recorder.trigger);
        assertTrue(recorder.showResult);

        // Once the text is valid, showResult goes back to false and the earlier error is hidden.
        zip.setText("12345");
        assertTrue(recorder.valid);
        assertFalse(recorder.showResult);
    }

    @Test
    public void longPhoneNumberFailsUnlessTheFlagAllowsIt() {
        EditText strictField = new EditText(context);
        EditText lenientField = new EditText(context);
        // Both fields use ".*", which matches anything, so any difference in the result comes only
        // from the final constructor flag.
        InputValidator strict = new InputValidator(null, strictField, ".*", "memo", new Recorder(), false);
        InputValidator lenient = new InputValidator(null, lenientField, ".*", "memo", new Recorder(), true);

        strictField.setText("+1 555 123 4567");
        lenientField.setText("+1 555 123 4567");

        assertFalse(strict.isValid());
        assertTrue(lenient.isValid());
    }

    @Test
    public void cardFieldAddsLuhnCheckToTheRegex() {
        EditText card = new EditText(context);
        FormattedTextField field = new FormattedTextField(null, card, "^[0-9 ]{12,19}$", "card", new Recorder(), true);

        // This number passes the Luhn sum: the leading 4 doubles to 8, seven other doubled 1s give
        // 14 and eight undoubled 1s give 8, for a total of 30. Changing the last digit to 2 makes
        // the total 31, so the second number fails even though it still matches the regex.
        card.setText("4111 1111 1111 1111");
        assertTrue(field.isValid());
        card.setText("4111 1111 1111 1112");
        assertFalse(field.isValid());
    }

    @Test
    public void fieldWithDefaultHandlerTellsItsObserversOfTyping() {
        EditText zip = new EditText(context);
        FormField field = FormField.FormFieldBuilder.newBuilder().withEditText(zip)
                .withTrigger(DefaultValidationHandler.INSTANCE).withRegex("^[0-9]{5}$").build();
        List<Object> seen = new ArrayList<>();
        field.addObserver((observable, arg) -> seen.add(observable));

        zip.setText("12345");

        assertTrue(field.isValid());
        // One setText produces exactly one observer notification.
        assertEquals(1, seen.size());
    }

    @Test
    public void amountPatternAllowsAtMostTwoDecimals() {
        assertTrue(InputValidation.amountPattern.matcher("1,234.56").matches());
        // The empty string matches, so the pattern alone does not require an amount; the limits
        // are separate constants.
        assertTrue(InputValidation.amountPattern.matcher("").matches());
        assertFalse(InputValidation.amountPattern.matcher("12.345").matches());
        assertEquals(new BigDecimal("0.01"), InputValidation.minAmount);
        assertEquals(new BigDecimal("9999.99"), InputValidation.maxAmount);
    }

    @Test
    public void passwordRulesReportEachUnmetRule() {
        List<TooltipRule> rules = PasswordRuleProvider.getPasswordRules(context);

        assertEquals(4, rules.size());
        // This password meets all four rules, so no message is collected.
        assertTrue(failedMessages(rules, "Passw0rd!").isEmpty());
        // Lowercase "password" fails exactly the uppercase and special-character rules.
        List<String> failed = failedMessages(rules, "password");
        assertEquals(2, failed.size());
        assertTrue(failed.contains(context.getString(R.string.complete_account_password_message_uppercase)));
        assertTrue(failed.contains(context.getString(R.string.complete_account_password_message_specials)));
        assertEquals(1, failedMessages(rules, "Pa1").size());
        // Adding 62 letters makes the password 65 characters long, and it still fails exactly one
        // rule, as the 3-character form does.
        assertEquals(1, failedMessages(rules, "Pa1" + repeat('x', 62)).size());
    }

    @Test
    public void expirationAcceptsCurrentAndLaterMonthsOnly() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so 1 is added to get the two-digit card month.
        String month = String.format("%02d", now.get(Calendar.MONTH) + 1);
        int year = now.get(Calendar.YEAR);

        assertTrue(ExpirationDateValidator.isValidExpiration(month, String.format("%02d", year % 100)));
        // The current month is accepted with both a two-digit and a four-digit year.
        assertTrue(ExpirationDateValidator.isValidExpiration(month, String.valueOf(year)));
        assertTrue(ExpirationDateValidator.isValidExpiration("01", String.format("%02d", (year + 1) % 100)));
        assertFalse(ExpirationDateValidator.isValidExpiration("12", String.format("%02d", (year - 1) % 100)));
    }

    @Test
    public void expirationRejectsEarlierMonthOfCurrentYear() {
        Calendar now = Calendar.getInstance();
        // The test is skipped in January, because the previous month would then fall in the prior
        // year.
        Assume.assumeTrue(now.get(Calendar.MONTH) > 0);
        // The zero-based month equals the previous month's one-based number; for example, March
        // gives 2, formatted as "02".
        String previousMonth = String.format("%02d", now.get(Calendar.MONTH));

        assertFalse(ExpirationDateValidator.isValidExpiration(previousMonth, String.format("%02d", now.get(Calendar.YEAR) % 100)));
    }

    @Test
    public void expirationRejectsMalformedInput() {
        // Invalid inputs here are a month of 13, a single digit, a non-digit, a three-digit year
        // and an empty month.
        assertFalse(ExpirationDateValidator.isValidExpiration("13", "99"));
        assertFalse(ExpirationDateValidator.isValidExpiration("0", "99"));
        assertFalse(ExpirationDateValidator.isValidExpiration("1a", "99"));
        assertFalse(ExpirationDateValidator.isValidExpiration("12", "999"));
        assertFalse(ExpirationDateValidator.isValidExpiration("", "99"));
    }

    /**
     * Returns the messages of the rules the password fails, in rule order; the list is empty when
     * every rule passes.
     */
    private static List<String> failedMessages(List<TooltipRule> rules, String password) {
        List<String> failed = new ArrayList<>();
        for (TooltipRule rule : rules) {
            if (!rule.matches(password)) {
                failed.add(rule.getMessage());
            }
        }
        return failed;
    }

    private static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }
}
