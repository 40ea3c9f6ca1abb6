package com.gartavio.zelle.util;

import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.TtsSpan;
import android.view.View;

import d.i.m.a;
import d.i.m.c0.c_2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccessibilityUtil {

    /**
     * Old TTS spans are removed first, so repeated calls do not stack. Runs of two or more digits
     * are read digit by digit, e.g. "1234" as one two three four. Single digits are left alone.
     */
    public static void addDigitSpans(Spannable spannable) {
        if (TextUtils.isEmpty(spannable)) {
            return;
        }

        TextSpanUtil.removeSpans(spannable, TtsSpan.class);

        Pattern pattern = Pattern.compile("\\d{2,}");
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            String group = matcher.group();
            TtsSpan digits = new TtsSpan.DigitsBuilder(group).build();
            spannable.setSpan(digits, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void setAccessibilityHeading(View view) {
        d.i.m.t.h0(view, new a() {
            @Override
            public void g(View host, c_2 info) {
                super.g(host, info);
                info.h0(true);
            }
        });
    }
}
