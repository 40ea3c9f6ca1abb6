/*
 * Pins the text helpers shared across screens: amount formatting for display and for the API,
 * parsing that falls back to zero, grouping while an amount is typed, and the send-limit and
 * balance check. It also covers name splitting and initials, truncation, joining relative URLs to
 * the API host, mapping of activity types and statuses, card expiry formats and relative time. One
 * shared MappingUtil instance serves all the tests.
 */
package com.gartavio.zelle.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.client.model.ActivityResponse;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.ui.enteramount.AmountLimitError;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MoneyTextFormattingTest {

    private final MappingUtil mapping = MappingUtil.getInstance();

    @Test
    public void amountsAreFormattedForDisplayAndForTheApi() {
        // The display form groups thousands and pads to two decimals; the API form has no grouping
        // and rounds 1234.567 to 1234.57.
        assertEquals("1,234.50", ZelleTextUtils.formatAmount(new BigDecimal("1234.5")));
        assertEquals("1234.57", MappingUtil.formatAmount(new BigDecimal("1234.567")));
        // Parsing strips the grouping and keeps scale 2; equals on BigDecimal checks scale, so
        // this would fail against 1234.5.
        assertEquals(new BigDecimal("1234.50"), ZelleTextUtils.parseAmount("1,234.50"));
    }

    @Test
    public void apiAmountsParseTheSameOnADeviceInAnotherLocale() {
        Locale before = Locale.getDefault();
        // A German default locale uses a comma for decimals, so a parse tied to the locale would
        // misread 12.50. The finally block restores the default for later tests even when the
        // assert fails.
        Locale.setDefault(Locale.GERMANY);
        try {
            // compareTo ignores scale, so 12.5 and 12.50 both pass.
            assertEquals(0, new BigDecimal("12.50").compareTo(mapping.parseBigDecimal("12.50")));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void unparseableOrMissingAmountsBecomeZeroOrEmpty() {
        // A stray letter turns the whole amount into zero, not the leading 12.
        assertEquals(BigDecimal.ZERO, ZelleTextUtils.parseAmount("12a"));
        assertEquals(BigDecimal.ZERO, ZelleTextUtils.parseAmount(null));
        assertEquals("", ZelleTextUtils.formatAmount(null));
    }

    @Test
    public void amountBeingTypedIsLeftAloneElseGrouped() {
        // A trailing point and typed decimals are kept as typed; only a whole number is grouped,
        // so 1234 becomes 1,234.
        assertEquals("12.", ZelleTextUtils.formatAmountString("12."));
        assertEquals("1.50", ZelleTextUtils.formatAmountString("1.50"));
        assertEquals("1,234", ZelleTextUtils.formatAmountString("1234"));
    }

    @Test
    public void amountLimitReportsTheHigherBoundExceeded() {
        BigDecimal limit = new BigDecimal("50");
        BigDecimal balance = new BigDecimal("200");
        // An amount equal to the limit passes, so only an amount above a bound is reported.
        assertNull(ZelleTextUtils.checkAmountLimit(new BigDecimal("50"), limit, balance));
        assertEquals(AmountLimitError.OVER_SEND_LIMIT, ZelleTextUtils.checkAmountLimit(new BigDecimal("100"), limit, balance));
        // 300 exceeds both the 50 limit and the 200 balance, and the balance, the higher bound, is
        // named. At 600 with a 500 limit, the limit is higher than the balance and is named.
        assertEquals(AmountLimitError.OVER_ACCOUNT_BALANCE, ZelleTextUtils.checkAmountLimit(new BigDecimal("300"), limit, balance));
        assertEquals(AmountLimitError.OVER_SEND_LIMIT, ZelleTextUtils.checkAmountLimit(new BigDecimal("600"), new BigDecimal("500"), balance));
    }

    @Test
    public void namesAreSplitAndAbbreviated() {
        // splitNameInTwo cuts at the first space and keeps the rest whole; a single name gets an
        // empty second part.
        assertEquals(Arrays.asList("Ana", "de Souza"), StringUtil.splitNameInTwo("Ana de Souza"));
        assertEquals(Arrays.asList("Cher", ""), StringUtil.splitNameInTwo("Cher"));
        // splitFirstAndLast trims and drops middle words, keeping only the first and last.
        assertEquals(Arrays.asList("Ana", "Souza"), StringUtil.splitFirstAndLast(" Ana  de Souza "));
        // Initials are upper-cased and cut to the count given, here 2 of 3 words.
        assertEquals("JR", StringUtil.initials("john ronald tolkien", 2));
        // The first name is capitalised, only the initial of the second word is kept, and the
        // third is dropped.
        assertEquals("Jane D.", ZelleTextUtils.abbreviateName("jane doe smith"));
        // Only the very first letter ends up in upper case; the rest goes to lower case.
        assertEquals("Hello world", StringUtil.capitalize("hELLO wORLD"));
    }

    @Test
    public void longTextIsTruncatedAndRelativeUrlsGetTheApiHost() {
        char[] chars = new char[128];
        Arrays.fill(chars, 'a');
        // 128 characters become 130: the first 127 are kept and "..." is added.
        String truncated = StringUtil.truncate(new String(chars));
        assertEquals(130, truncated.length());
        assertEquals("...", truncated.substring(127));
        // A path starting with a slash is joined to the API host, while a full URL is left as it
        // is.
        assertEquals("https://api.payments.example/img/1.png", StringUtil.toApiUrl("/img/1.png"));
        assertEquals("http://cdn.example/a.png", StringUtil.toApiUrl("http://cdn.example/a.png"));
    }

    @Test
    public void activityTypesMapToDraftTypes() {
        // A received request maps to a REQUEST transfer, while a received payment maps to SEND.
        assertEquals(TransferType.REQUEST, mapping.toTransactionType(ActivityResponse.ActivityTypeEnum.REQUEST_RECEIVED));
        assertEquals(TransferType.SEND, mapping.toTransactionType(ActivityResponse.ActivityTypeEnum.RECEIVE));
        assertEquals(TransactionType.REQUEST_RECEIVED, mapping.toActivityType(ActivityResponse.ActivityTypeEnum.REQUEST_RECEIVED));
        // A null type maps to UNDEFINED instead of throwing.
        assertEquals(TransactionType.UNDEFINED, mapping.toActivityType(null));
        assertEquals(PaymentDraft.DraftStatus.DONE, mapping.toPaymentStatus("COMPLETED"));
        // Hyphens become underscores and letters are upper-cased.
        assertEquals("IN_PROGRESS", mapping.toEnumName("in-progress"));
        assertNull(mapping.firstOrNull(Collections.emptyList()));
    }

    @Test
    public void cardExpiryRoundTripsThroughItsFormats() {
        // Four digits in MMYY form parse to the first of that month, so "0527" gives 1 May 2027,
        // and formatting returns the same digits.
        LocalDate expiry = ZelleTextUtils.parseExpiry("0527");
        assertEquals(new LocalDate(2027, 5, 1), expiry);
        assertEquals("0527", ZelleTextUtils.formatExpiry(expiry));
        // The slash form takes a four-digit year with spaces around the slash.
        assertEquals(new LocalDate(2025, 12, 1), ZelleTextUtils.parseExpirySlash("12 / 2025"));
        assertEquals("", ZelleTextUtils.formatExpiry(null));
    }

    @Test
    public void relativeTimeUsesTheCoarsestElapsedUnit() {
        Context context = RuntimeEnvironment.getApplication();
        // 3 hours 5 minutes reports 3 hours and 15 days reports 2 whole weeks, so the largest
        // whole unit wins; no time elapsed reports just now.
        assertEquals(context.getString(R.string.hour_text, 3),
                ZelleTextUtils.relativeTimeSince(context, DateTime.now().minusHours(3).minusMinutes(5)));
        assertEquals(context.getString(R.string.week_text, 2),
                ZelleTextUtils.relativeTimeSince(context, DateTime.now().minusDays(15)));
        assertEquals(context.getString(R.string.just_now_text),
                ZelleTextUtils.relativeTimeSince(context, DateTime.now()));
    }
}
