/*
 * Decides whether a card expiration month and year are still current by comparing them with a
 * Calendar held in a shared static instance. The Calendar is created once, when the class loads,
 * and is never refreshed. "Now" is therefore the moment of first use, not the time of each call.
 */
package com.gartavio.zelle.util;

import android.text.TextUtils;

import java.util.Calendar;

public class ExpirationDateValidator {

    private final static ExpirationDateValidator defaultInstance =
          new ExpirationDateValidator(Calendar.getInstance());
    private final Calendar calendar;

    private ExpirationDateValidator(Calendar aCalendar) {
        calendar = aCalendar;
    }

    private int getCurrentMonth() {
        // Calendar starts numbering months from 0
        return calendar.get(Calendar.MONTH) + 1;
    }

    private int getCurrentTwoDigitYear() {
        // Only the last two digits are compared, so a year ending in 07 becomes 7, and both years
        // are assumed to fall in the same century.
        return calendar.get(Calendar.YEAR) % 100;
    }

    public static boolean isValidExpiration(String month, String year) {
        return defaultInstance.isValid(month, year);
    }

    /**
     * Rejects dates before the current month: earlier two-digit years, and earlier months of the
     * current year.
     */
    protected boolean isValid(String month, String yearStr) {
        if (TextUtils.isEmpty(month)) return false;
        if (TextUtils.isEmpty(yearStr)) return false;

        // With digits only, parseInt below never meets a sign or a space.
        if (!TextUtils.isDigitsOnly(month) || !TextUtils.isDigitsOnly(yearStr))
            return false;

        int iMonth = Integer.parseInt(month);
        if (iMonth < 1 || iMonth > 12) return false;

        int year = getCurrentTwoDigitYear();
        int iYear = 0;
        // Only two- and four-digit years are accepted; a four-digit year keeps just its last two
        // digits, so both forms compare against the same two-digit current year.
        switch (yearStr.length()) {
            case 2:
                iYear = Integer.parseInt(yearStr);
                break;
            case 4:
                iYear = Integer.parseInt(yearStr.substring(2));
                break;
            default:
                return false;
        }

        // If "now" is month 6 of two-digit year 30, then 06/30 passes, 05/30 fails and 01/31
        // passes.
        return iYear > year || (iYear == year && iMonth >= getCurrentMonth());
    }
}
