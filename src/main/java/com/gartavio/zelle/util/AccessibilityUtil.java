/*
 * Prepares text and views for screen readers. Runs of digits in a Spannable get spans that make
 * text-to-speech read them one digit at a time, and a view can be marked as a heading through an
 * accessibility delegate.
 */
package com.gartavio.zelle.util;

import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.TtsSpan;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccessibilityUtil {

    public static void addDigitSpans(Spannable spannable) {
        if (TextUtils.isEmpty(spannable)) {
            return;
        }

        // Every TtsSpan is removed first, not just digit ones, so running this again on the same
        // text does not stack spans on earlier matches.
        TextSpanUtil.removeSpans(spannable, TtsSpan.class);

        // Only runs of two or more digits match. In "code 1234 and 5", the span covers "1234" and
        // the lone "5" is read normally.
        Pattern pattern = Pattern.compile("\\d{2,}");
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            String group = matcher.group();
            TtsSpan digits = new TtsSpan.DigitsBuilder(group).build();
            spannable.setSpan(digits, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void setAccessibilityHeading(View view) {
        // This replaces any delegate already on the view. super runs first, so the default node
        // info stays and only the heading flag is added.
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setHeading(true);
            }
        });
    }
}
