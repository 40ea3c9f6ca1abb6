/*
 * Static helpers that normalize, validate and format phone numbers, emails, card numbers, amounts
 * and expiry dates, style TextView content with spans, and build dial and screen-change intents.
 * Most phone handling starts from normalizeDigits, which strips separators and one leading 1.
 * isValidPhoneNumber, isPhoneNumber, normalizeContact, hashPhone and toSpeakableText all work on
 * its output. The span helpers rebuild a view's text from its plain string, add spans and set it
 * back, so any spans already on the view are dropped. The static formatters and compiled patterns
 * are the only shared state.
 */
package com.gartavio.zelle.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TtsSpan;
import android.text.style.TypefaceSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.client.model.BankResponse;
import com.gartavio.zelle.client.model.CardJson;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthErrorContactYourBankActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthErrorRetryActivity;
import com.gartavio.zelle.ui.enteramount.AmountLimitError;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.amulyakhare.textdrawable.TextDrawable;

import io.reactivex.functions.Predicate;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.joda.time.format.DateTimeFormat;

public class ZelleTextUtils {
    public static final String TAG = "com.gartavio.zelle.util.s0";
    /**
     * Grouping with two fixed decimals and US symbols, e.g. 1234.5 prints as "1,234.50" and 0.5 as
     * "0.50".
     */
    public static final DecimalFormat AMOUNT_FORMAT = new DecimalFormat("###,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Optional "+digits" prefix, optional "(digits)" group, then a run that starts and ends with a
     * digit and may hold dashes, spaces or dots inside.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("(\\+[0-9]+[\\- \\.]*)?(\\([0-9]+\\)[\\- \\.]*)?([0-9][0-9\\- \\.]+[0-9])");
    /**
     * Characters that normalizeDigits removes: dash, plus, star, caret, colon, comma, parentheses
     * and any whitespace; dots are not in the set.
     */
    private static final Pattern STRIP_PATTERN = Pattern.compile("[-+*^:,()\\s]");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("HH");
    /**
     * Characters stripSpecialChars deletes, including both typographic single quotes.
     */
    private static final Pattern SPECIAL_CHARS_PATTERN = Pattern.compile("[@$_!;,:`\u2019\u2018%)(*]");
    /**
     * Four characters, two for the month then two for the year; used both to parse and to print
     * expiry values.
     */
    private static final org.joda.time.format.DateTimeFormatter EXPIRY_FORMAT = DateTimeFormat.forPattern("MMyy").withLocale(Locale.US);
    /**
     * Month, slash and four-digit year; parsing a month and year without a day yields the first
     * day of that month.
     */
    private static final org.joda.time.format.DateTimeFormatter EXPIRY_FORMAT_SLASH = DateTimeFormat.forPattern("MM/yyyy").withLocale(Locale.US);

    /**
     * Returns the intent without starting it; the new-task flag lets the caller start it from a
     * non-Activity context, and ACTION_DIAL only opens the dialer with the number filled in.
     */
    public static Intent makeFraudSupportIntent(Context context) {
        String dialThis = context.getString(R.string.fraud_support_number);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + dialThis));
        return intent;
    }

    public static Intent makeSupportIntent(Context context) {
        String dialThis = context.getString(R.string.support_number);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + dialThis));
        return intent;
    }

    /**
     * Hashes the normalized digits, so "+1 (555) 123-4567" and "5551234567" give the same hash;
     * any failure is logged and the empty string is returned instead.
     */
    public static String hashPhone(String phoneNumber) {
        String hashed = "";
        try {
            hashed = sha256Hex(normalizeDigits(phoneNumber));
        } catch (Exception e) {
            CrashlyticsHelper.logException(e);
        }
        return hashed;
    }

    public static String sha256Hex(String value) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(value.getBytes(StandardCharsets.UTF_8));
        byte[] hash = digest.digest();
        BigInteger bigInt = new BigInteger(1, hash);
        // Signum 1 keeps the digest positive, and %064x left-pads with zeros so the result is
        // always 64 hex characters even when the first byte is zero.
        return String.format("%064x", bigInt).toLowerCase();
    }

    public static InputFilter noWhitespaceFilter() {
        // Returning "" rejects the whole inserted chunk if it holds any whitespace, so a pasted
        // "ab c" is dropped entirely; returning null accepts the input as typed.
        return (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };
    }

    public static void goToHome(Activity activity) {
        Intent intent = new Intent(activity, HomeScreenActivity.class);
        // REORDER_TO_FRONT brings an existing home screen forward instead of stacking a new one,
        // and finishing the caller removes it from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void hideKeyboard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's application window token, so the view must be attached to a window for
        // the keyboard to be dismissed.
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    public static void showKeyboard(View view, Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Depth-first, pre-order search: each child is tested before its own children, and the first
     * match wins. The root passed in is never tested itself. A checked exception from the
     * predicate is rethrown wrapped in a RuntimeException, and null means no descendant matched.
     */
    public static View findViewDeep(Predicate<View> matcher, ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View v = view.getChildAt(i);
            boolean isMatched;
            try {
                isMatched = matcher.test(v);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (isMatched) {
                return v;
            }
            if (v instanceof ViewGroup) {
                View deep = findViewDeep(matcher, (ViewGroup) v);
                if (deep != null) {
                    return deep;
                }
            }
        }
        return null;
    }

    /**
     * Returns the index of the first element the predicate accepts, or -1 when none does or the
     * list is empty; predicate exceptions are wrapped as in findViewDeep.
     */
    public static <T> int findIndex(List<T> list, Predicate<T> predicate) {
        for (int i = 0; i < list.size(); i++) {
            boolean isMatched;
            try {
                isMatched = predicate.test(list.get(i));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            if (isMatched) {
                return i;
            }
        }

        return -1;
    }

    public static boolean isDemandDepositAccount(Payment data) {
        // Comparing from the enum constant gives false rather than an exception when the payment
        // has no bank type.
        return data != null && BankResponse.BankTypeEnum.DDA.equals(data.getBankType());
    }

    /**
     * Luhn checksum over the digits after spaces are removed. Any other non-digit character makes
     * Integer.parseInt throw NumberFormatException. An empty string sums to 0 and so returns true.
     */
    public static boolean isValidCardNumber(String cardNumber) {
        String edittedCardNumber = cardNumber.trim().replace(" ", "");

        int numLen = edittedCardNumber.length();
        int sum = 0;
        boolean isSecond = false;
        for (int i = numLen - 1; i >= 0; i--) {

            // Walks from the rightmost digit; every second digit counted from the right is
            // doubled.
            int d = Integer.parseInt(edittedCardNumber.substring(i, i + 1));

            if (isSecond) {
                d = d * 2;
                if (d > 9) {
                    // For a doubled value above 9, d % 10 + 1 equals the sum of its two digits,
                    // e.g. 7 doubled is 14, and 4 + 1 gives 5.
                    d = d % 10;
                    d++;
                }
            }

            sum += d;
            isSecond = !isSecond;
        }

        // Example "4111 1111 1111 1111": eight undoubled 1s give 8, seven doubled 1s give 14, the
        // doubled leading 4 gives 8; 30 % 10 is 0, so it is valid.
        return sum % 10 == 0;
    }

    public static boolean isValidPhoneNumber(final String phone) {
        if (StringUtil.isBlank(phone)) {
            return false;
        }

        // Example "+1 (555) 123-4567" normalizes to "5551234567", which matches the pattern and
        // has length 10, so it is valid. "555.123.4567" keeps its dots and reaches length 12, so
        // it fails the length check.
        String normalizedPhoneNumber = normalizeDigits(phone);
        boolean matches = PHONE_PATTERN.matcher(normalizedPhoneNumber).matches();
        if (!matches)
            return false;

        return normalizedPhoneNumber.length() == 10;
    }

    public static void callSupport(Context context) {
        // Starts the dialer directly from the given context without the new-task flag, unlike
        // makeSupportIntent, which only builds the intent.
        dialNumber(context.getString(R.string.support_number), context);
    }

    public static void callFraudSupport(Context context) {
        dialNumber(context.getString(R.string.fraud_support_number), context);
    }

    public static void dialNumber(String number, Context context) {
        dialNumberWithFlags(number, context, false);
    }

    /**
     * Set addNewTaskFlag when the context is not an Activity; starting an activity from such a
     * context without that flag throws on Android.
     */
    public static void dialNumberWithFlags(String number, Context context, boolean addNewTaskFlag) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        if (addNewTaskFlag)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String lastFourDigits(String number) {
        // "1234567890" gives "7890"; strings of four characters or fewer come back unchanged.
        if (number.length() > 4) {
            return number.substring(number.length() - 4);
        }
        return number;
    }

    /**
     * Parse failures are logged under TAG and then rethrown unchanged, so callers still see the
     * original exception.
     */
    public static org.joda.time.LocalDate parseExpiry(String date) {
        try {
            return EXPIRY_FORMAT.parseLocalDate(date);
        } catch (UnsupportedOperationException e) {
            AppLogger.errorTagThrowable(TAG, "Error parsing exp. dates.", e);
            throw e;
        } catch (IllegalArgumentException e) {
            AppLogger.errorTagThrowable(TAG, "Error parsing exp. dates.", e);
            throw e;
        }
    }

    public static org.joda.time.LocalDate parseExpirySlash(String date) {
        // Spaces are removed first, so "03 / 2027"-style input with spaces around the slash is
        // accepted.
        String stripped = date.replace(" ", "");
        try {
            return EXPIRY_FORMAT_SLASH.parseLocalDate(stripped);
        } catch (UnsupportedOperationException e) {
            AppLogger.errorTagThrowable(TAG, "Error parsing exp. dates.", e);
            throw e;
        } catch (IllegalArgumentException e) {
            AppLogger.errorTagThrowable(TAG, "Error parsing exp. dates.", e);
            throw e;
        }
    }

    /**
     * Emails come back trimmed and lowercased. Anything else is reduced to phone digits: "+1
     * 555-123-4567" loses "+1 " in stripCountryCode and its dashes in normalizeDigits, giving
     * "5551234567". Null or empty input is returned as it is.
     */
    @Nullable
    public static String normalizeContact(@Nullable String phoneOrEmail) {
        if (TextUtils.isEmpty(phoneOrEmail)) {
            return phoneOrEmail;
        }

        String input = phoneOrEmail.trim().toLowerCase();
        if (isEmail(input)) {
            return input;
        }
        return normalizeDigits(stripCountryCode(input));
    }

    public static String removeSpaces(String stringWithSpaces) {
        if (stringWithSpaces == null) {
            return null;
        }
        // replaceAll treats " " as a regex matching only the space character, so tabs and other
        // whitespace stay.
        return stringWithSpaces.replaceAll(" ", "");
    }

    public static String trimOrNull(String str) {
        if (str == null) return null;
        return str.trim();
    }

    public static void openRetryEnrollment(Activity activity, boolean fromAddingNewUser) {
        // The retry screen is started first, and then the caller finishes, so back does not return
        // to it.
        Intent intent = EnrollmentOAuthErrorRetryActivity.createIntent(activity, fromAddingNewUser);
        activity.startActivity(intent);
        activity.finish();
    }

    public static String stripSpecialChars(String string) {
        // Null becomes "", never null; e.g. "a(b)!" gives "ab!" because "!" is removed but ")" and
        // "(" are removed too.
        return (string == null) ? "" : SPECIAL_CHARS_PATTERN.matcher(string).replaceAll("");
    }

    /**
     * stringValue is the start index of a "Zelle" occurrence. The six characters from that index
     * are compared case-insensitively with "Zelle" plus the registered sign. When fewer than six
     * characters remain, the comparison counts as false, so a word at the very end is styled. The
     * span covers only the five letters, and the same object is returned after being changed in
     * place.
     */
    public static SpannableString boldZelleBrand(SpannableString spannableString, int stringValue) {

        Boolean stringIsZelleBrand = (spannableString.length() >= (stringValue + 6)) ? spannableString.toString().substring(stringValue, stringValue + 6).equalsIgnoreCase("Zelle\u00ae") : false;

        if (!stringIsZelleBrand) {
            //Italicizes the occurrence of the word "Zelle" unless it already carries the registered sign
            StyleSpan stlbStyle = new StyleSpan(Typeface.ITALIC);
            spannableString.setSpan(stlbStyle, stringValue, stringValue + 5, 0);
        }

        return spannableString;
    }

    public static String formatPhoneNumber(String phoneNumber) {
        // Only exactly ten characters are reformatted, e.g. "5551234567" becomes "(555) 123-4567";
        // any other length or null is returned unchanged.
        if (phoneNumber != null && phoneNumber.length() == 10) {
            String area = phoneNumber.substring(0, 3);
            String prefix = phoneNumber.substring(3, 6);
            String suffix = phoneNumber.substring(6);
            return String.format("(%s) %s-%s", area, prefix, suffix);
        } else {
            return phoneNumber;
        }
    }

    @Nullable
    public static CharSequence toSpeakableText(String input) {
        if (input == null) {
            return null;
        }
        input = input.trim();
        if (TextUtils.isEmpty(input)) {
            return input;
        }

        TtsSpan span = null;
        if (isEmail(input)) {
            input = input.toLowerCase();
            String[] parts = input.split("@");
            span = new TtsSpan.ElectronicBuilder().setEmailArguments(parts[0], parts[1]).build();
        } else if (isValidPhoneNumber(input)) {
            String normalized = normalizeDigits(input);
            span = new TtsSpan.TelephoneBuilder().setNumberParts(normalized).build();
            input = formatPhoneNumber(normalized);
        }

        if (span == null) {
            return input;
        }

        SpannableString spannable = new SpannableString(input);
        // The span covers the whole text, so the reader treats the entire value as one email or
        // telephone number.
        spannable.setSpan(span, 0, input.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static String formatPhoneWithCountryCode(String phone) {
        String normalized = normalizeDigits(phone);
        // Expects at least 6 digits; the substrings assume a 3-3-rest split, e.g. "5551234567"
        // gives "+1 (555) 123-4567". A result shorter than 6 digits gives "".
        if (normalized != null && normalized.length() >= 6) {
            return String.format("+1 (%s) %s-%s", normalized.substring(0, 3), normalized.substring(3, 6), normalized.substring(6));
        }
        return "";
    }

    public static CharSequence setContactText(TextView textView, String contactPrimary, @Nullable TextView subView, String transferContact) {
        // Both values go through toSpeakableText first, so formatting differences such as
        // "5551234567" against "(555) 123-4567" do not stop them from comparing equal.
        CharSequence primaryText = toSpeakableText(contactPrimary);
        CharSequence secondaryText = toSpeakableText(transferContact);
        if (textView != null) {
            textView.setText(primaryText);
        }
        if (subView != null) {
            // TextUtils.equals compares characters, not spans; when the secondary contact reads
            // the same as the primary, the sub view is hidden rather than repeating it.
            if (TextUtils.equals(primaryText, secondaryText)) {
                subView.setVisibility(View.GONE);
            } else {
                subView.setVisibility(View.VISIBLE);
                subView.setText(secondaryText);
            }
        }
        return primaryText;
    }

    public static void highlightQuoted(Context context, TextView alertMessageView) {
        String text = alertMessageView.getText().toString();

        // The span runs from the first double quote through the last one, quotes included, so for
        // Pay "X" now the styled part is "X" with its quotes.
        int start = text.indexOf("\"");
        int end = text.lastIndexOf("\"") + 1;

        SpannableString spannableString = new SpannableString(text);
        TypefaceSpan typefaceSpan = new TypefaceSpan("avenir_next_lt_pro_demi");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.zelle_primary));

        spannableString.setSpan(typefaceSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        alertMessageView.setText(spannableString);
    }

    public static String formatMonthCode(int month) {
        // Example: 3 gives "M3"; there is no zero padding.
        return "M" + month;
    }

    public static org.joda.time.LocalDate cardExpiry(CardJson card) {
        // Joins the card's month and year with a slash, so the year must be four digits to fit the
        // MM/yyyy pattern; parse errors propagate from parseExpirySlash.
        return parseExpirySlash(card.getExpiryMonth() + "/" + card.getExpiryYear());
    } ;

    public static org.joda.time.LocalDate defaultExpiry() {
        // First day of next month, counted from today's date in the default time zone.
        return org.joda.time.LocalDate.now().plusMonths(1).withDayOfMonth(1);
    }

    public static void boldText(TextView textView) {
        String text = textView.getText().toString();

        SpannableString spannableString = new SpannableString(text);

        StyleSpan stlbStyle = new StyleSpan(Typeface.BOLD);
        // Bolds the entire text; rebuilding from toString discards any spans the view already had.
        spannableString.setSpan(stlbStyle, 0, text.length(), 0);
        textView.setText(spannableString);
    }

    public static final Charset responseCharset(okhttp3.ResponseBody body) {
        okhttp3.MediaType mediaType = body.contentType();
        // Falls back to UTF-8 both when there is no content type and when it names no charset.
        return mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
    }

    public static final String readBodyString(okhttp3.ResponseBody body) throws IOException {
        okio.BufferedSource source = body.source();
        byte[] bytes;
        try {
            // Reads the whole body into memory; the finally block closes the source even if the
            // read throws.
            bytes = source.readByteArray();
        } finally {
            okhttp3.internal.Util.closeQuietly(source);
        }
        // Decodes with the charset from responseCharset, so a response declaring another charset
        // is not read as UTF-8.
        return new String(bytes, responseCharset(body).name());
    }

    public static void boldSubstring(TextView textView, String substringToBold) {
        String wholeString = textView.getText().toString();

        SpannableString spannableString = new SpannableString(wholeString);

        // Only the first occurrence is bolded; when the substring is absent the view's text is
        // left untouched.
        int startIndex = wholeString.indexOf(substringToBold);
        if (startIndex != -1) {
            StyleSpan stlbStyle = new StyleSpan(Typeface.BOLD);
            int endIndex = substringToBold.length() + startIndex;
            spannableString.setSpan(stlbStyle, startIndex, endIndex, 0);
            textView.setText(spannableString);
        }
    }

    // Reports the higher of the two bounds that the amount exceeds, or null when it exceeds neither.
    public static AmountLimitError checkAmountLimit(BigDecimal amount, BigDecimal sendLimit, BigDecimal accountBalance) {
        if (amount != null && sendLimit != null && accountBalance != null) {
            // Equality with a bound is allowed: amount 100 with limit 100 and balance 200 fails
            // this test but also both later "> 0" checks, so null is returned.
            if (amount.compareTo(sendLimit) < 0 && amount.compareTo(accountBalance) < 0) {
                return null;
            }
            // The smaller bound is checked second. Example: amount 150, limit 100, balance 200:
            // the balance is larger, so the amount is not over it. It is over the limit, so
            // OVER_SEND_LIMIT is returned.
            if (sendLimit.compareTo(accountBalance) < 0) {
                if (amount.compareTo(accountBalance) > 0) {
                    return AmountLimitError.OVER_ACCOUNT_BALANCE;
                }
                if (amount.compareTo(sendLimit) > 0) {
                    return AmountLimitError.OVER_SEND_LIMIT;
                }
            } else {
                if (amount.compareTo(sendLimit) > 0) {
                    return AmountLimitError.OVER_SEND_LIMIT;
                }
                if (amount.compareTo(accountBalance) > 0) {
                    return AmountLimitError.OVER_ACCOUNT_BALANCE;
                }
            }
        }
        return null;
    }

    public static String formatExpiry(@Nullable org.joda.time.LocalDate date) {
        if (date == null) {
            return "";
        };
        // Inverse of parseExpiry: prints the month and two-digit year with no separator.
        return EXPIRY_FORMAT.print(date);
    }

    /**
     * Null gives "". Drops one leading "1", then removes a "+1 " sequence, e.g. "15551234567"
     * gives "5551234567" and "+1 555 1234" gives "555 1234".
     */
    public static String stripCountryCode(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.startsWith("1")) {
            phone = phone.substring(1);
        }
        return phone.replace("+1 ", "");
    }

    /**
     * Formats as many digits as have been typed. Seven or more give "(555) 123-4567"-style output,
     * four to six give "(555) 12", one to three give "(55)", and none gives "".
     */
    private static String formatPartialPhone(String partialPhone) {
        // Remove the 1 from the front if there.
        if (partialPhone.startsWith("1")) {
            partialPhone = partialPhone.substring(1);
        }

        if (partialPhone.length() >= 7) {
            return "(" + partialPhone.substring(0, 3) + ") " + partialPhone.substring(3, 6) + "-" + partialPhone.substring(6);
        } else if (partialPhone.length() >= 4) {
            return "(" + partialPhone.substring(0, 3) + ") " + partialPhone.substring(3);
        } else if (partialPhone.length() > 0) {
            return "(" + partialPhone + ")";
        } else {
            return "";
        }
    }

    public static String normalizeDigits(final String phone) {
        if (phone == null) {
            return "";
        }
        // Example "+1 (555) 123-4567" becomes "15551234567" once separators are removed, and the
        // leading 1 is dropped next, giving "5551234567".
        String normalized = STRIP_PATTERN.matcher(phone).replaceAll("");
        // country codes
        if (normalized.startsWith("1")) {
            normalized = normalized.substring(1);
        }
        return normalized;
    }

    public static boolean isEmail(final String email) {
        if (email != null && email.length() > 3) {
            // Requires a dot in the domain part and a final label of 2 to 128 letters; the pattern
            // is compiled on every call.
            return Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,128}$").matcher(email).matches();
        }
        return false;
    }

    public static String formatAmount(BigDecimal amount) {
        if (amount == null) {
            return "";
        }
        return AMOUNT_FORMAT.format(amount);
    }

    public static boolean isPhoneNumber(final String phone) {
        // A leading 1 can be removed twice, once by normalizeDigits and once by stripCountryCode;
        // the pattern then requires exactly ten digits, with an optional 1 in front.
        String normalized = stripCountryCode(normalizeDigits(phone));
        return Pattern.compile("^1?([0-9]{10})$").matcher(normalized).matches();
    }

    // format the string with decimal points
    @NonNull
    public static String formatAmountString(@Nullable String amountText) {
        if (amountText == null) {
            return "";
        }
        // Partial entries a user is still typing are returned untouched so their decimals are not
        // reformatted away. These are a trailing ".", a trailing zero after a dot such as "1.50",
        // or a lone "0". Everything else is parsed, treating unparsable text as zero, and
        // formatted by InputValidation.numberFormat.
        if (amountText.endsWith(".") || (amountText.endsWith("0") && amountText.contains(".")) || amountText.length() == 1 && amountText.startsWith("0")) {
            return amountText;
        } else {
            return InputValidation.numberFormat.format(parseAmount(amountText));
        }
    }

    @NonNull
    public static String formatPhoneInput(final String phone) {
        // Country code stripping comes first, then every non-digit is removed, so "+1 555-12"
        // reduces to "55512" before formatting.
        String clean = stripCountryCode(phone).replaceAll("\\D", "");
        String formatted = formatPartialPhone(clean);
        // Remove a trailing dash, space or closing parenthesis left by partial input
        if (formatted.endsWith("-")) {
            formatted = formatted.substring(0, formatted.length() - 1);
        }
        if (formatted.endsWith(" ")) {
            formatted = formatted.substring(0, formatted.length() - 1);
        }
        // A bare three-digit prefix like "(555)" loses its closing parenthesis and shows "(555",
        // so the user can keep typing.
        if (formatted.endsWith(")")) {
            formatted = formatted.substring(0, formatted.length() - 1);
        }
        return formatted;
    }

    /**
     * Capitalizes the first name and reduces the second word to its initial, e.g. "first last"
     * gives "First L."; text after the second word is dropped. Names without a space, or with an
     * empty first or second part such as from a double space, come back unchanged.
     */
    public static String abbreviateName(String fullName) {
        if (!TextUtils.isEmpty(fullName) && fullName.contains(" ")) {
            String[] parts = fullName.split(" ");
            if (parts.length > 1 && parts[0].length() > 0 && parts[1].length() > 0) {
                String rep = parts[0].substring(0, 1).toUpperCase() + parts[0].substring(1) + " " + parts[1].substring(0, 1).toUpperCase() + ".";
                return rep;
            }
        }
        return fullName;
    }

    public static String buildTransactionTitle(TransferType transferType, BigDecimal amount, String nickname,
                                               String sent, String requested, String split) {
        String formattedAmount = ZelleTextUtils.formatAmount(amount);
        StringBuilder sb = new StringBuilder();

        // Only these three values add a prefix; any other value goes straight to nickname and
        // amount.
        switch (transferType) {
            case SEND:
                sb.append(sent);
                break;
            case REQUEST:
                sb.append(requested);
                break;
            case SPLIT:
                sb.append(split);
                break;
        }
        // The pieces are joined with no separator, so any spacing must come from the prefix and
        // nickname arguments.
        sb.append(nickname);
        sb.append(formattedAmount);
        return sb.toString();
    }

    public static BigDecimal parseAmount(final String amountText) {
        BigDecimal amount;
        try {
            if (amountText != null) {
                // Grouping commas are removed first, e.g. "1,234.50" parses to 1234.50. Null or
                // unparsable text yields zero rather than an exception.
                amount = new BigDecimal(amountText.replace(",", ""));
            } else {
                amount = BigDecimal.ZERO;
            }
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        return amount;
    }

    public static String relativeTime(Context context, Date date) {
        return relativeTimeSince(context, new org.joda.time.DateTime(date));
    }

    /**
     * Tries the largest unit first and returns the first one with a positive count. Example: ten
     * days ago gives 0 months but 1 week, so week_text with 1 is used. A time in the future
     * produces no positive count and falls through to just_now_text.
     */
    public static String relativeTimeSince(Context context, org.joda.time.DateTime then) {
        org.joda.time.DateTime now = org.joda.time.DateTime.now();

        int months = org.joda.time.Months.monthsBetween(then, now).getMonths();
        if (months > 0) {
            return context.getString(R.string.months_text, months);
        }

        int weeks = org.joda.time.Weeks.weeksBetween(then, now).getWeeks();
        if (weeks > 0) {
            return context.getResources().getString(R.string.week_text, weeks);
        }

        int days = org.joda.time.Days.daysBetween(then, now).getDays();
        if (days > 0) {
            return context.getResources().getString(R.string.day_text, days);
        }

        int hours = org.joda.time.Hours.hoursBetween(then, now).getHours();
        if (hours > 0) {
            return context.getResources().getString(R.string.hour_text,
                    hours);
        }

        int minutes = org.joda.time.Minutes.minutesBetween(then, now).getMinutes();
        if (minutes > 0) {
            return context.getResources().getString(R.string.minutes_text, minutes);
        }

        return context.getResources().getString(R.string.just_now_text);
    }

    public static Drawable getAvatarDrawable(Context context, UserProfile userProfile) {
        // First and last names are joined with a space, and StringUtil.initials takes at most two
        // initials from the result.
        return createInitialsDrawable(context, userProfile.getFirstName(), userProfile.getLastName());
    }

    public static boolean isDemoMode() {
        return false;
    }

    public static String oauthCallbackUrl() {
        return "com.payments.example://oauth-callback";
    }

    public static Drawable getContactDrawable(Context context, RecipientContact recipientContact) {
        String name = recipientContact.getName();
        // Blank names and names that look like phone numbers get the phone icon, email-like names
        // get the email icon, and all other names get a two-initial avatar.
        if (!TextUtils.isEmpty(name) && !isPhoneNumber(name)) {
            if (isEmail(name)) {
                return context.getDrawable(R.drawable.ic_email);
            } else {
                return createInitialsIcon(context, StringUtil.initials(recipientContact.getName(), 2));
            }
        } else {
            return context.getDrawable(R.drawable.ic_phone);
        }
    }

    public static boolean isLongPhoneNumber(String input) {
        // Counts digits only, so "+1 555 123 4567" has 11 digits and is long, while a plain
        // ten-digit number is not.
        return !StringUtil.isBlank(input) && input.replaceAll("\\D+", "").length() > 10;
    }

    public static Drawable createInitialsDrawable(Context context, String firstName, String lastName) {
        return createInitialsIcon(context, StringUtil.initials(String.format("%s %s", firstName, lastName), 2));
    }

    public static TextDrawable createInitialsIcon(Context context, String initials) {
        // Builds a round 480 by 480 drawable with black initials, a font size from the dimension
        // resource and the placeholder fill color.
        TextDrawable.IConfigBuilder builder = TextDrawable.builder().beginConfig();
        builder.textColor(0xFF000000);
        builder.width(480);
        builder.height(480);
        Resources resources = context.getResources();
        int initialsFontSize = resources.getDimensionPixelSize(R.dimen.initials_placeholder_font_size);
        builder.fontSize(initialsFontSize);

        TextDrawable initialsDrawable = builder.endConfig().buildRound(initials, context.getResources().getColor(R.color.initials_placeholder_color));
        return initialsDrawable;
    }

    public static void makeLinkText(TextView textView, String text, final View.OnClickListener clickListener) {
        String wholeString = textView.getText().toString();

        SpannableString spannableString = new SpannableString(wholeString);

        // Only the first occurrence of the text becomes a link; when absent, neither the text nor
        // the movement method is changed.
        int startIndex = wholeString.indexOf(text);
        if (startIndex != -1) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (clickListener != null) {
                        clickListener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the default link styling, then forces an underline and the brand color
                    // for the link.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(ContextCompat.getColor(textView.getContext(), R.color.zelle_button_purple));
                }
            };

            // Without LinkMovementMethod, taps on a ClickableSpan inside a TextView are not
            // delivered.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            int endIndex = text.length() + startIndex;
            spannableString.setSpan(clickableSpan, startIndex, endIndex, 0);
            textView.setText(spannableString);
        }
    }

    public static void disableSelectionMenu(EditText editText) {
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false here stops the selection action mode from starting, so no cut,
                // copy or paste menu appears.
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
        // Turning off long-click and text selection as well blocks the other routes into
        // selection.
        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);
    }

    public static int compareNullableIgnoreCase(@Nullable String s1, @Nullable String s2) {
        // if only one of the strings is null
        if ((s1 == null) ^ (s2 == null)) {
            // Null sorts before any non-null string, e.g. comparing null with "a" returns -1.
            return s1 == null ? -1 : 1;
        }
        // both null or both non-null
        if (s1 == null && s2 == null) {
            return 0;
        } else {
            // Both are non-null here; e.g. "abc" and "ABC" compare as 0.
            return s1.compareToIgnoreCase(s2);
        }
    }

    public static void goToContactBank(Activity activity) {
        // The contact-bank screen replaces the caller, which finishes so back does not return to
        // it.
        activity.startActivity(EnrollmentOAuthErrorContactYourBankActivity.createIntent(activity));
        activity.finish();
    }

    @Nullable
    public static String trimSafe(String input) {
        if (input == null) return null;
        return input.trim();
    }

    /**
     * Check if string is empty/blank after being trimmed and return null if it is.
     *
     * @param input the input string
     * @return {@code null} if null or blank after trimming.
     */
    public static String nullIfBlank(String input) {
        if (input == null) return null;
        String trimmed = ZelleTextUtils.trimSafe(input);
        // trimSafe cannot return null here because input was checked first; "   " trims to "" and
        // so gives null.
        if (trimmed.length() == 0) return null;
        return trimmed;
    }

    public static float dpToPx(Context context, float dp) {
        // Example: 16 dp at density 2.0 gives 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static void highlightZelle(TextView textView) {
        String wholeString = textView.getText().toString();
        SpannableString spannableString = new SpannableString(wholeString);

        int startIndex;
        List<Integer> matches = new ArrayList<>();
        // The title-case spelling is searched for first, and only when it is absent is the
        // all-caps spelling tried; other mixed-case spellings are not found.
        startIndex = wholeString.indexOf("Zelle");
        if (startIndex != -1) {
            matches = indexesOf("Zelle", wholeString);
        } else {
            startIndex = wholeString.indexOf("ZELLE");
            if (startIndex != -1) {
                matches = indexesOf("ZELLE", wholeString);
            }
        }
        if (startIndex != -1) {

            // Each matched index is passed to boldZelleBrand, which styles that occurrence in the
            // shared spannable unless the registered sign follows.
            if (matches.size() > 1) { //The case of multiple Zelle occurences
                for (Integer stringValue : matches) {
                    boldZelleBrand(spannableString, stringValue);
                    textView.setText(spannableString);
                }

            } else {//The case of one Zelle occurence
                boldZelleBrand(spannableString, startIndex);
                textView.setText(spannableString);
            }
        }
    }

    //Returns the start indexes of the occurrences of subString within wholeString.
    public static List<Integer> indexesOf(final String subString, final String wholeString) {
        List<Integer> indexes = new ArrayList<>();
        // Starts the search at index 0; e.g. "Zelle" in "Zelle and Zelle" gives 0 and 10.
        int findStartIndex = -1;
        findStartIndex++;
        while ((findStartIndex = wholeString.indexOf(subString, findStartIndex)) != -1) {
            indexes.add(findStartIndex);
            // The next search starts two characters past the found index
            findStartIndex += 2;
        }
        return indexes;
    }
}
