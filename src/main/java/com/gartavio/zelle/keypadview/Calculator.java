/*
 * Keeps a money amount typed one key at a time, as both the typed text and its BigDecimal value.
 * Each key builds candidate text, which is parsed and checked by a Validator. Only a valid parse
 * replaces both, so a rejected key leaves the state unchanged. format renders the value with US
 * grouping and echoes the typed decimal point and trailing zeros.
 */
package com.gartavio.zelle.keypadview;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Calculator {
    public interface Validator {
        boolean isValid(BigDecimal value);
    }

    /**
     * Accepts at most two decimal places and values up to and including 9999.99, since
     * compareTo(max) < 1 means less than or equal.
     */
    public static final Validator DEFAULT_VALIDATOR = new Validator() {
        private final BigDecimal max = new BigDecimal("9999.99");

        @Override
        public boolean isValid(BigDecimal value) {
            // Scale counts the typed fraction digits, so "1.234" (scale 3) is refused while "1.20"
            // (scale 2) passes.
            if (value.scale() > 2) {
                return false;
            }
            return value.compareTo(max) < 1;
        }
    };

    private final Validator validator;

    private BigDecimal value = BigDecimal.ZERO;
    /**
     * The typed text is kept beside the value because the value alone loses a trailing "." and
     * trailing fraction zeros.
     */
    private String text = value.toPlainString();

    public Calculator(Validator validator) {
        this.validator = validator;
    }

    /**
     * Builds the candidate text without checking it. Backspace on a single character gives "0",
     * and a digit replaces a lone "0". "." is always appended, so "1.5" plus "." gives "1.5.",
     * which then fails to parse.
     */
    private String appendKey(char key) {
        String newStr = "0";
        if (key == '\b') {
            if (text.length() > 1)
                newStr = text.substring(0, text.length() - 1);
        } else {
            if (key == '.') {
                newStr = text + ".";
            } else if (text.equals("0")) {
                newStr = String.valueOf(key);
            } else {
                newStr = text + key;
            }
        }
        return newStr;
    }

    public BigDecimal getValue() {
        return value;
    }

    public CharSequence format() {
        // Example: text "1234.50" sets minimum fraction digits to 7 - 4 - 1 = 2 and shows
        // "1,234.50". Text "12." keeps the point and shows "12.".
        DecimalFormat df = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US));

        int index = text.indexOf('.');
        if (index == text.length() - 1) {
            // keep decimal point at the end
            df.setDecimalSeparatorAlwaysShown(true);
        } else if (index > 0) {
            // add tailing zeros after decimal digits
            df.setMinimumFractionDigits(text.length() - index - 1);
        }

        return df.format(value);
    }

    public void press(char key) {
        String newText = appendKey(key);
        try {
            // Parses with 7-digit precision. Text that is not a number, such as one with a second
            // point or a zero char, throws and is ignored below.
            BigDecimal newValue = new BigDecimal(newText, MathContext.DECIMAL32);

            if (validator.isValid(newValue)) {
                value = newValue;
                text = newText;
            }
        } catch (NumberFormatException ignore) {
            // not a number; the previous value is kept
        }
    }

    public void setValue(BigDecimal value) {
        if (validator.isValid(value)) {
            this.value = value;
            // The text is rebuilt from the value, so a restored 5.50 shows as "5.50" and keeps its
            // scale.
            text = value.toPlainString();
        }
    }

}
