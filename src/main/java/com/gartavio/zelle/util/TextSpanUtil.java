/*
 * Span helpers: one highlights the first case-insensitive match of a search string, and the other
 * strips every span of a given type from text.
 */
package com.gartavio.zelle.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import com.android.cts.zellepay.zelle.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextSpanUtil {

    public static CharSequence highlightSearchText(Context ctx, CharSequence originalString, String searchString) {
        if (TextUtils.isEmpty(originalString) || TextUtils.isEmpty(searchString)) {
            return originalString;
        }
        // LITERAL makes characters such as "." or "(" in the search text match themselves rather
        // than act as regex syntax.
        Pattern p = Pattern.compile(searchString, Pattern.CASE_INSENSITIVE | Pattern.LITERAL | Pattern.DOTALL);
        Matcher m = p.matcher(originalString);
        SpannableString highlightedString = SpannableString.valueOf(originalString);
        // Only the first match is styled; later matches stay plain.
        if (m.find()) {
            highlightedString.setSpan(new TextAppearanceSpan(ctx, R.style.searchTextHighlight), m.start(), m.end(), 0);
        }
        return highlightedString;
    }

    public static <T> void removeSpans(CharSequence charSequence, Class<T> spanClass) {
        // Plain strings and empty text are left alone, since only a Spannable holds removable
        // spans.
        if (TextUtils.isEmpty(charSequence)|| !(charSequence instanceof Spannable)) {
            return;
        }

        Spannable spannable = (Spannable) charSequence;
        T[] spans = spannable.getSpans(0, spannable.length(), spanClass);

        if (spans != null) {
            for (T span : spans) {
                if (span != null) {
                    spannable.removeSpan(span);
                }
            }
        }
    }
}
