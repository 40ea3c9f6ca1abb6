/*
 * Shows a form field's display state on its TextInputLayout: a required or invalid error, helper
 * text, or nothing. It remembers the last state it showed and skips repeats. That memory belongs
 * to the instance, so one handler shared between fields would let one field's state suppress
 * another's.
 */
package com.gartavio.zelle.util;

import android.content.Context;

import com.android.cts.zellepay.zelle.R;
import com.google.android.material.textfield.TextInputLayout;

public class TextInputErrorHandler implements FormField.StateListener {
    private final Context context;
    private FormField.StateListener.DisplayState lastState;

    public TextInputErrorHandler(Context context) {
        this.context = context;
    }

    private static void applyError(FormField field, StateTrigger trigger, String errorMessage) {
        field.inputLayout.setError(errorMessage);
        // Only a focus loss is announced to screen readers, so errors set while typing are shown
        // but not spoken.
        if (trigger == StateTrigger.FOCUS_LOST) {
            field.editText.announceForAccessibility(errorMessage);
        }
    }

    private static void clearError(TextInputLayout layout) {
        layout.setError(null);
        layout.setHelperText(null);
    }

    @Override
    public void onStateChanged(FormField field, StateTrigger trigger, DisplayState state) {
        final TextInputLayout layout = field.inputLayout;

        // Reaching the same state again, such as ERROR_INVALID twice while typing, neither resets
        // nor re-announces the error.
        if (this.lastState == state) {
            // Same state is already shown
            return;
        }

        this.lastState = state;
        // Text changes while the field lacks focus clear the error instead of showing it. No state
        // is then recorded as shown.
        if (trigger == StateTrigger.TEXT_CHANGED && !field.editText.hasFocus()) {
            this.lastState = null;
            clearError(layout);
            return;
        }

        switch (state) {
            case ERROR_REQUIRED:
                applyError(field, trigger, context.getString(
                        R.string.message_default_required_field));
                break;
            case ERROR_INVALID:
                // The invalid-field message is formatted with the field's name.
                applyError(field, trigger, context.getString(R.string.message_default_invalid_field,
                        field.fieldName));
                break;
            case HELPER_TEXT:
                // Helper text is set without clearing any error shown before.
                layout.setHelperText(field.helperText);
                break;
            case NOTHING:
                // Clears both the error and the helper text.
                clearError(layout);
                break;
        }
    }

    @Override
    public FormField.StateListener andThen(FormField.StateListener next) {
        return FormField.StateListener.super.andThen(next);
    }
}
