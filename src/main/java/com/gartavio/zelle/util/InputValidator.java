/*
 * Validates an EditText against a compiled pattern and reports to one ValidationListener after
 * each edit and each focus change. Validity is recomputed on every edit and on focus loss. The
 * show-error flag is raised only when focus is lost with invalid text, and it is lowered when the
 * text becomes valid or focus returns to an empty field. The constructor wires both listeners and
 * computes the initial validity without calling the listener.
 */
package com.gartavio.zelle.util;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gartavio.zelle.service.repository.BioAuthRepository;

import java.util.regex.Pattern;

/**
 * Helper to track whether user input is valid, and whether to show a validation state.
 */

public class InputValidator {

    /**
     * Names the event behind a report. FOCUS_GAINED reports carry validity from the last check,
     * because no check runs when focus is gained.
     */
    public enum ValidationTrigger
    {
        TEXT_CHANGED,
        FOCUS_LOST,
        FOCUS_GAINED
    }

    /**
     * Helper for receiving notifications when an input validator's state changes.
     */
    public interface ValidationListener {

        /**
         * showResult is the current error-display flag, not a second validity value. A field can
         * be invalid with showResult false while the user is still typing.
         */
        public void onValidationChanged(
                InputValidator source,
                boolean isValid,
                boolean showResult,
                ValidationTrigger trigger
        );

    }

    protected boolean valid = false;
    private boolean showError = false;

    private EditText editText;
    private Pattern pattern;
    private String fieldName;
    /**
     * When false, validate also rejects text that ZelleTextUtils.isLongPhoneNumber flags, even if
     * that text matches the pattern.
     */
    private boolean allowEmpty = false;

    private void onFocusChanged(EditText target,
                                final ValidationListener listener,
                                View view,
                                boolean isFocused
    ) {
        if (!isFocused) {
            // lost focus
            validate(target.getText().toString());
            // The assignment inside the call sets showError to the inverse of the fresh result
            // before it is passed, so losing focus with invalid text both raises and reports the
            // error.
            listener.onValidationChanged(
                    this,
                    this.valid,
                    this.showError = !valid,
                    ValidationTrigger.FOCUS_LOST
            );
        } else {
            // Returning to an empty field hides an earlier error, while a non-empty invalid field
            // keeps showing it.
            if (TextUtils.isEmpty(target.getText())) {
                this.showError = false;
            }
            listener.onValidationChanged(
                    this,
                    this.valid,
                    this.showError,
                    ValidationTrigger.FOCUS_GAINED
            );
        }
    }

    public EditText getEditText() {
        return this.editText;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    public boolean isValid() {
        return this.valid;
    }

    /**
     * The value set here holds until the next focus loss recomputes it or the next valid edit
     * clears it.
     */
    public void setShowError(boolean shouldShow) {
        this.showError = shouldShow;
    }

    /**
     * matches() requires the whole text to fit. For example, a five-digit pattern accepts 12345
     * but rejects 123456.
     */
    protected void validate(String text) {
        this.valid = this.pattern.matcher(text).matches();
        if (!allowEmpty && ZelleTextUtils.isLongPhoneNumber(text)) {
            this.valid = false;
        }
    }

    public InputValidator(BioAuthRepository bioAuthRepository,
                          EditText editText,
                          String regex,
                          String fieldName,
                          final ValidationListener callback,
                          boolean allowEmptyInput) {
        this(bioAuthRepository,
                editText,
                Pattern.compile(regex),
                fieldName,
                callback,
                allowEmptyInput
        );
    }

    public InputValidator(BioAuthRepository bioAuthRepository,
                          EditText editText,
                          Pattern pattern,
                          String fieldName,
                          final ValidationListener callback,
                          boolean allowEmptyInput
    ) {
        this.editText = editText;
        this.pattern = pattern;
        this.fieldName = fieldName;
        this.allowEmpty = allowEmptyInput;

        // show errors when field loses focus
        View.OnFocusChangeListener focusListener = (v, focus) -> InputValidator.this.onFocusChanged(
                editText,
                callback,
                v,
                focus
        );
        // With a repository, focus handling goes through attachFocusListener. Otherwise the
        // listener is set directly, replacing any listener already on the view.
        if (bioAuthRepository != null) {
            bioAuthRepository.attachFocusListener(editText, focusListener);
        } else {
            editText.setOnFocusChangeListener(focusListener);
        }

        // update valid state on text changes, clear error when valid
        this.editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                InputValidator.this.validate(text);
                // An edit only ever clears the error flag and never raises it, so errors first
                // appear on focus loss.
                if (InputValidator.this.valid) {
                    // if user gets it right before losing focus, go ahead and hide error
                    InputValidator.this.showError = false;
                }
                callback.onValidationChanged(
                        InputValidator.this,
                        InputValidator.this.valid,
                        InputValidator.this.showError,
                        ValidationTrigger.TEXT_CHANGED
                );
            }
        });

        // determine if input is initially valid (in case text is pre-loaded)
        this.validate(editText.getText().toString());
    }

}
