/*
 * Display-only masks for card fields: each constant replaces characters with bullets made by
 * buildMask and leaves the underlying text unchanged; focus changes have no effect.
 */
package com.gartavio.zelle.ui.widget;

import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.view.View;

import com.gartavio.zelle.util.TrailingSpaceSpan;

public enum MaskTransformation implements TransformationMethod {
    // masks all but the last four characters, keeping the separator spans
    CARDNUMBER {
        @Override
        public CharSequence getTransformation(final CharSequence source, final View view) {
            // Example: sixteen characters give twelve bullets followed by the last four; text of
            // four characters or fewer is returned as is.
            final int maskCharacterCount = source.length() - 4;

            if (maskCharacterCount > 0) {
                final CharSequence unmaskedCharacters = source.subSequence(maskCharacterCount, source.length());

                final SpannableString maskedString = new SpannableString(buildMask(maskCharacterCount) + unmaskedCharacters);

                // The masked text has the same length as the source, so TrailingSpaceSpans copied
                // at offset 0 land on the same positions and the group separators stay.
                TextUtils.copySpansFrom((Spanned) source, 0, source.length(), TrailingSpaceSpan.class, maskedString, 0);

                return maskedString;
            }

            return source;
        }

        @Override
        public void onFocusChanged(final View view, final CharSequence sourceText, final boolean focused, final int direction, final Rect previouslyFocusedRect) {

        }
    },
    CVV {
        @Override
        public CharSequence getTransformation(final CharSequence source, final View view) {
            // Every character is masked; the result is a plain String, so no spans carry over.
            return buildMask(source.length());
        }

        @Override
        public void onFocusChanged(final View view, final CharSequence sourceText, final boolean focused, final int direction, final Rect previouslyFocusedRect) {

        }
    };

    private static String buildMask(final int length) {
        final char mask = '\u2022';
        final char[] charArray = new char[length];
        // A new char array is all '\0', so replacing that one value yields exactly length bullets.
        return new String(charArray).replace('\0', mask);
    }
}
