/*
 * Inflates the amount screen, takes its keypad and records each character the keypad reports to
 * its listener. Every child except backspace is clicked in child order, then backspace last, and
 * the recorded text must match that order exactly.
 */
package com.gartavio.zelle.keypadview;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.cts.zellepay.zelle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The keypad inflates the layout pinned at its fixed numeric id and reports each key, with the key
 * at the pinned backspace id sending '\b'.
 */
@RunWith(RobolectricTestRunner.class)
public class KeypadViewTest {

    @Test
    public void keysReportTheirTagAndTheBackspaceKeyReportsBackspace() {
        View screen = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_enter_amount, (ViewGroup) null);
        KeypadView keypad = screen.findViewById(R.id.enter_amount_keypad);
        StringBuilder typed = new StringBuilder();
        // The listener is a method reference that appends each reported character to the builder.
        keypad.setKeypadviewListener(typed::append);

        for (int i = 0; i < keypad.getChildCount(); i++) {
            View key = keypad.getChildAt(i);
            // Backspace is skipped in the loop and clicked after it, so its '\b' is always the
            // last character wherever it sits among the children.
            if (key.getId() != R.id.keypad_backspace) {
                key.performClick();
            }
        }
        keypad.findViewById(R.id.keypad_backspace).performClick();

        // Child order gives the digits 1 to 9, then the point, then 0, followed by the backspace's
        // '\b'.
        assertEquals("123456789.0\b", typed.toString());
    }
}
