/*
 * Holds shared validation constants for amounts, passwords and a week range. The class has no
 * methods, so callers apply the patterns and bounds themselves.
 */
package com.gartavio.zelle.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public final class InputValidation {


    /**
     * Matches digits and commas, then an optional dot with up to two decimals. The empty string
     * and "." also match, and comma grouping is not checked, so "1,,2" passes.
     */
    public static final Pattern amountPattern = Pattern.compile("^([0-9,]*(\\.[0-9]{0,2})?)$");

    public static final NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);

    static {
        // Compiled without keeping the result
        Pattern.compile("^[-@.&$_!;,:'’)(*0-9A-Za-z\\s]*$");
        Pattern.compile("^(([\\d,]+)?([\\.])?(\\d{0,2}))([+−×÷])?(([\\d,]+)?([\\.])?(\\d{0,2}))([+−×÷])?$");
    }

    public static final int seed = -818392166;

    /**
     * new BigDecimal(double) holds the binary approximation of 0.01; setScale(2, HALF_EVEN) rounds
     * it to exactly 0.01, and 9999.99 is rounded the same way below.
     */
    public static final BigDecimal minAmount =
            new BigDecimal(0.01).setScale(2, RoundingMode.HALF_EVEN);
    public static final BigDecimal maxAmount =
            new BigDecimal(9999.99).setScale(2, RoundingMode.HALF_EVEN);

    /**
     * Each of these three patterns, used with matches(), tests whether at least one character of
     * its class is present anywhere in the string, so "abc1" passes nonLetterPattern.
     */
    public static final Pattern upperCasePattern = Pattern.compile("(.)*([A-Z])+(.)*");
    public static final Pattern lowerCasePattern = Pattern.compile("(.)*([a-z])+(.)*");
    public static final Pattern nonLetterPattern = Pattern.compile("(.)*[^A-Za-z]+(.)*");
    /**
     * With matches(), accepts 8 to 64 characters; "." does not match line terminators, so a
     * newline makes the check fail.
     */
    public static final Pattern passwordLengthPattern = Pattern.compile("(.){8,64}$");

    public static final org.joda.time.Weeks minDate = org.joda.time.Weeks.THREE;
    public static final org.joda.time.Weeks maxDate = org.joda.time.Weeks.MAX_VALUE;


}
