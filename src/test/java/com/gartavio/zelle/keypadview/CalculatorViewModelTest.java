/*
 * Feeds characters to CalculatorViewModel one key at a time and checks the display text, numeric
 * value and positive flag of its state. type() presses each character and returns the state's
 * current value. State carries over between calls on the same model, so each assertion continues
 * from the input that came before it.
 */
package com.gartavio.zelle.keypadview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.SavedStateHandle;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The amount typed on the amount screen's keypad. The screen's continue button follows
 * CalculatorState.positive.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorViewModelTest {

    /**
     * '\b' stands for the backspace key; an empty string presses nothing and just reads the
     * current state.
     */
    private static CalculatorViewModel.CalculatorState type(CalculatorViewModel calculator, String keys) {
        for (char key : keys.toCharArray()) {
            calculator.press(key);
        }
        return calculator.getState().getValue();
    }

    @Test
    public void anEmptyOrZeroAmountCannotGoOn() {
        CalculatorViewModel calculator = new CalculatorViewModel(new SavedStateHandle());
        assertFalse(calculator.getState().getValue().positive);

        assertFalse(type(calculator, "0.00").positive);
        // After "0.00" the display stays "0.00", and reading with no keys changes nothing.
        assertEquals("0.00", type(calculator, "").display.toString());

        // Three backspaces and a 5 give a positive amount, and one more backspace takes it back to
        // not positive.
        assertTrue(type(calculator, "\b\b\b5").positive);
        assertFalse(type(calculator, "\b").positive);
    }

    /** Keys that would give a third decimal or more than 9,999.99 are ignored. */
    @Test
    public void theAmountKeepsTwoDecimalsAndTheMaximum() {
        CalculatorViewModel calculator = new CalculatorViewModel(new SavedStateHandle());

        // The 5 would be a third decimal, so it is ignored and the display stays "12.34".
        assertEquals("12.34", type(calculator, "12.345").display.toString());
        // Five backspaces clear "12.34"; then "9999.99" is taken, the final 9 is ignored as a
        // third decimal, and the display groups thousands with a comma.
        assertEquals("9,999.99", type(calculator, "\b\b\b\b\b9999.999").display.toString());
        // A further 1 would go past 9,999.99, so the value stays at the maximum.
        assertEquals(new BigDecimal("9999.99"), type(calculator, "1").value);
    }
}
