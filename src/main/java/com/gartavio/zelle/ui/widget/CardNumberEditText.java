/*
 * Marks digit groups in a card-number field: after every edit, afterTextChanged strips all
 * TrailingSpaceSpans and applySeparators puts one back on the last character of each complete
 * four-character group, so the spans match the current text without changing its characters.
 */
package com.gartavio.zelle.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.gartavio.zelle.util.TrailingSpaceSpan;
import com.google.android.material.textfield.TextInputEditText;

public class CardNumberEditText extends TextInputEditText implements TextWatcher {
    /**
     * Exclusive end offsets of the first three groups of four; a fourth group gets no span.
     */
    private static final int[] groupEnds = {4, 8, 12};

    public CardNumberEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        attachWatcher();
    }

    private void applySeparators(@NonNull final Editable editable, @NonNull final int[] groupEnds) {
        final int editableLength = editable.length();

        for (final int groupEnd : groupEnds) {
            // Example: with nine characters, ends 4 and 8 fit, so spans cover offsets 3 to 4 and 7
            // to 8, and 12 is skipped.
            if (groupEnd <= editableLength) {
                editable.setSpan(new TrailingSpaceSpan(), groupEnd - 1, groupEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private void attachWatcher() {
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // Removing the old spans first keeps them from piling up or staying on positions the edit
        // shifted.
        final TrailingSpaceSpan[] separators = editable.getSpans(0, editable.length(), TrailingSpaceSpan.class);
        for (final TrailingSpaceSpan separator : separators) {
            editable.removeSpan(separator);
        }

        applySeparators(editable, groupEnds);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
