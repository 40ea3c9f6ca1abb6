package com.gartavio.zelle.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.gartavio.zelle.util.SlashSeparatedSpan;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds MMYY as four digits only; the slash after the month is drawn by a span and is never part
 * of the text.
 */
public class ExpirationDateEditText extends TextInputEditText implements TextWatcher {
    /**
     * Set in onTextChanged, which runs before afterTextChanged, so padding only happens while
     * typing and not while deleting.
     */
    private boolean textAdded;

    public ExpirationDateEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        configure();
    }

    private void addSeparatorSpan(@NonNull final Editable editable) {
        // The span goes on the second month digit and needs at least two characters.
        if (2 <= editable.length()) {
            editable.setSpan(new SlashSeparatedSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void configure() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Four characters hold MMYY; padding a month keeps the text within that limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        addTextChangedListener(this);
    }

    /**
     * Turns a single digit d into "0d"; the caller must make sure the text holds exactly one
     * character.
     */
    private void padMonth(@NonNull final Editable editable) {
        // add a 0 to the beginning
        final char firstDigit = editable.charAt(0);

        // replace character[0] with '0'
        editable.replace(0, 1, "0");

        // append the original first digit
        editable.append(firstDigit);
    }

    private String getString() {
        final Editable editable = getText();
        return editable != null ? editable.toString() : "";
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // if we're adding a character and we've entered a number >= 2, we'll pad the month with a preceding
        // zero (since single digit months don't make sense)
        // so if we type 2, start with 02.
        // so if we type 5 as the first digit, start with 05.
        // (but not 0 (we'll wait until the second digit), or 1 (could be 10, 11, or 12)).
        if (this.textAdded && editable.length() == 1 && Character.getNumericValue(editable.charAt(0)) >= 2) {
            // The text is changed inside the watcher, so afterTextChanged runs again; textAdded is
            // then still true but the length is 2, so it stops.
            padMonth(editable);
        }

        // Old spans are cleared on every change so the slash is not left on a character that
        // moved.
        final SlashSeparatedSpan[] separators = editable.getSpans(0, editable.length(), SlashSeparatedSpan.class);

        for (final SlashSeparatedSpan separator : separators) {
            editable.removeSpan(separator);
        }

        addSeparatorSpan(editable);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    public String getMonth() {
        // Empty until both month digits are present, e.g. "0" gives "" and "052" gives "05".
        return getString().length() < 2 ? "" : getString().substring(0, 2);
    }

    public String getYear() {
        // The year is only returned for full input, e.g. "0527" gives "27" and "052" gives "".
        return getString().length() == 4 ? getString().substring(2) : "";
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        super.onTextChanged(s, start, before, count);

        // Counts as an addition only when more characters came in than were replaced.
        this.textAdded = count > before;
    }
}
