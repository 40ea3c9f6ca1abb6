package com.gartavio.zelle.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Observable;
import java.util.regex.Pattern;

/**
 * Wrapper around an input element. Tracks whether the set field value is "valid" according
 * to a {@link TextRule}. It can be bound to a {@link BioAuthRepository}
 * and will apply the rule to verify the input as the user changes the field.
 * Whenever this object changes its observers and its {@link StateListener} are notified.
 */

public final class FormField extends Observable {

    /**
     * Handles state change information from {@link FormField}.
     */
    public interface StateListener {

        /**
         * Applied when a {@link FormField} changes.
         *
         * @param formField
         *           Instance which changed.
         * @param trigger
         *           Identifies the event that made the field change.
         * @param displayState
         *           Contains information about the state to display to the user.
         */
        public void onStateChanged(
                FormField formField,
                StateTrigger trigger,
                DisplayState displayState
        );

        /**
         * Identifies possible states of the {@link FormField} to broadcast to listeners.
         */
        public enum DisplayState {
            ERROR_REQUIRED,
            ERROR_INVALID,
            HELPER_TEXT,
            NOTHING
        }

        /**
         * Identifies why a {@link FormField} was updated.
         */
        public enum StateTrigger
        {
            TEXT_CHANGED,
            FOCUS_LOST,
            FOCUS_GAINED
        }

        /**
         * Combines this listener with another.
         *
         * @param listener
         *        Listener to run after this listener is run.
         * @return
         *        A composite listener which runs this listener first and then another.
         */
        default StateListener andThen(StateListener listener) {
            return StateListeners.combine(this, listener);
        }
    }

    /**
     * Tests a input value for correctness.
     */
    @FunctionalInterface
    public interface TextRule {
        /**
         * @param value
         *        Arbitrary value to test.
         *
         * @return
         *         Whether or not the value is valid according to this rule.
         */
        public boolean test(String value);
    }

    /**
     * Step interfaces force the order: an edit text first, then any options, then a rule, after
     * which only build is reachable. Every setter returns this same builder.
     */
    public static final class FormFieldBuilder
            implements BuilderStart,
                       BuilderOptions,
                       BuilderRules,
                       Buildable {

        private TextInputLayout inputLayout;
        private EditText editText;
        private TextRule rule;
        private StateListener trigger;
        private String fieldName;
        private String helperText;
        private boolean panAllowed = false;

        private FormFieldBuilder() {
        }

        public static BuilderStart newBuilder() {
            return new FormFieldBuilder();
        }

        @Override
        public FormField build() {
            return new FormField(
                    inputLayout,
                    editText,
                    rule,
                    trigger,
                    fieldName,
                    helperText,
                    panAllowed
            );
        }

        @Override
        public BuilderOptions withEditText(EditText editText) {
            this.editText = editText;

            // search hierarchy for input layout
            ViewParent parent = editText.getParent();

            // loop until null or top of the chain
            boolean running = true;
            // Takes the nearest enclosing TextInputLayout and stops there; if none is found before
            // a non-View parent, inputLayout stays null.
            while (running && parent instanceof View) {
                if (parent instanceof TextInputLayout) {
                    inputLayout = (TextInputLayout)parent;
                    running = false;
                }
                parent = parent.getParent();
            }
            return this;
        }

        @Override
        public BuilderOptions withPanAllowed(boolean isPanAllowed) {
            this.panAllowed = isPanAllowed;
            return this;
        }

        @Override
        public Buildable withRegex(String regex) {
            this.rule = new RegexRule(regex);
            return this;
        }

        @Override
        public BuilderOptions withTrigger(StateListener trigger) {
            this.trigger = trigger;
            return this;
        }

        @Override
        public Buildable withRule(TextRule textRule) {
            this.rule = textRule;
            return this;
        }

        @Override
        public BuilderOptions withFieldName(String name) {
            this.fieldName = name;
            return this;
        }

        @Override
        public BuilderOptions withHelperText(String text) {
            this.helperText = text;
            return this;
        }
    }

    /**
     * Allows input to be restricted by defining a regular expression to match against.
     */
    private static final class RegexRule implements TextRule {

        private final Pattern pattern;

        RegexRule(String regex) {
            this.pattern = Pattern.compile(regex);
        }

        @Override
        public boolean test(String value) {
            return this.pattern.matcher(value).matches();
        }

        @Override
        public String toString() {
            return "[regex=" + this.pattern + "]";
        }
    }

    /**
     * Notifies the field's observers and broadcasts its state to its state listener.
     *
     * @param stateTrigger
     *        Identifier of event that caused the field to change.
     * @param displayState
     *        State to display to the user.
     */
    void notifyStateChanged(StateListener.StateTrigger stateTrigger,
                                    StateListener.DisplayState displayState
    ) {
        // setChanged is required or Observable skips notifyObservers; plain observers are told
        // before the state listener.
        this.setChanged();
        this.notifyObservers();
        this.stateListener.onStateChanged(
                this,
                stateTrigger,
                displayState
        );
    }

    /**
     * The display state is decided before the field's stored state is updated, so listeners run
     * while the old state is still in place. On focus, helper text replaces NOTHING, while an
     * existing error is kept; on blur, the result is NOTHING, ERROR_REQUIRED for empty text or
     * ERROR_INVALID.
     */
    private void onFocusChanged(View view, boolean focus) {
        String text = this.editText.getText().toString();
        boolean empty = TextUtils.isEmpty(text);
        boolean hasHelperText = !TextUtils.isEmpty(this.helperText);
        this.validate(text);
        StateListener.DisplayState displayState = this.displayState;
        if (focus) {
            if (this.displayState == StateListener.DisplayState.NOTHING && hasHelperText) {
                displayState = StateListener.DisplayState.HELPER_TEXT;
            }
        } else if (this.valid) {
            displayState = StateListener.DisplayState.NOTHING;
        } else if (empty) {
            displayState = StateListener.DisplayState.ERROR_REQUIRED;
        } else {
            displayState = StateListener.DisplayState.ERROR_INVALID;
        }
        this.notifyStateChanged(
                focus
                    ? StateListener.StateTrigger.FOCUS_GAINED
                    : StateListener.StateTrigger.FOCUS_LOST,
                displayState
        );
        this.displayState = displayState;
    }

    /**
     * A null value is tested as the empty string, so rules never receive null. When PANs are not
     * allowed, a long phone number fails even if the rule passes.
     */
    private void validate(String value) {
        value = value == null ? "" : value;
        this.valid = this.rule.test(value);
        if (!this.panAllowed && ZelleTextUtils.isLongPhoneNumber(value)) {
            this.valid = false;
        }
    }

    public final TextInputLayout inputLayout;
    public final EditText editText;
    private final TextRule rule;
    private final StateListener stateListener;
    public final String fieldName;
    public final String helperText;
    public final boolean panAllowed;

    private StateListener.DisplayState displayState = StateListener.DisplayState.NOTHING;

    // these variables exist for when user updates field
    private boolean valid;

    public boolean isValid() {
        return this.valid;
    }

    /**
     * Clears the direct focus listener first so that focus changes are handled only through the
     * repository; a null repository leaves the direct listener in place.
     */
    public void bindTo(BioAuthRepository bioAuthRepository) {
        if (bioAuthRepository == null) {
            return;
        }

        this.editText.setOnFocusChangeListener(null);
        bioAuthRepository.attachFocusListener(
                this.editText,
                this::onFocusChanged
        );
    }

    /**
     * Listeners are detached around clearFocus and setText so neither fires; the focus listener is
     * reattached whatever it was, even one bound through the repository. State is then reset to
     * NOTHING and reported once as TEXT_CHANGED.
     */
    public void setText(String text) {

        // set the text without triggering the focus and text listeners
        View.OnFocusChangeListener focusListener = this.editText.getOnFocusChangeListener();
        this.editText.setOnFocusChangeListener(null);
        this.editText.removeTextChangedListener(this.textWatcher);

        this.editText.clearFocus();
        this.editText.setText(text);

        this.editText.setOnFocusChangeListener(focusListener);
        this.editText.addTextChangedListener(this.textWatcher);

        this.validate(text);
        this.displayState = StateListener.DisplayState.NOTHING;

        this.notifyStateChanged(
                StateListener.StateTrigger.TEXT_CHANGED,
                this.displayState
        );
    }

    @Override
    public String toString() {
        return "[fieldName=" + this.fieldName + ",editText#getText=" + this.editText.getText() +
                ",rule=" + this.rule + ",isValid=" + this.valid + ",helperText=" + this.helperText +
                ",isPanAllowed=" + this.panAllowed + "]";
    }

    /**
     * stateListener is not null-checked; a field built without withTrigger fails on its first
     * notification.
     */
    private FormField(
            TextInputLayout inputLayout,
            EditText editText,
            TextRule rule,
            StateListener stateListener,
            String fieldName,
            String helperText,
            boolean isPanAllowed
    ) {
        this.inputLayout = inputLayout;
        this.editText = editText;
        this.rule = rule;
        this.stateListener = stateListener;
        this.fieldName = fieldName;
        this.helperText = helperText;
        this.panAllowed = isPanAllowed;

        // show errors when field loses focus
        editText.setOnFocusChangeListener(this::onFocusChanged);

        // update valid state and display state on text changes
        editText.addTextChangedListener(this.textWatcher);

        this.displayState = StateListener.DisplayState.NOTHING;
    }

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(
                CharSequence charSequence,
                int i,
                int i1,
                int i2
        ) {
            // no-op
        }

        @Override
        public void onTextChanged(
                CharSequence charSequence,
                int i,
                int i1,
                int i2
        ) {
            // no-op
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Typing only ever clears an error: valid or empty text shows helper text or nothing,
            // while invalid text keeps the previous state rather than raising a new error.
            StateListener.DisplayState displayState = FormField.this.displayState;
            String text = editable.toString();
            boolean hasHelperText = !TextUtils.isEmpty(FormField.this.helperText);
            boolean empty = TextUtils.isEmpty(text);
            FormField.this.validate(text);
            if (FormField.this.valid || empty) {
                displayState = hasHelperText
                        ? StateListener.DisplayState.HELPER_TEXT
                        : StateListener.DisplayState.NOTHING;
            }
            FormField.this.notifyStateChanged(
                    StateListener.StateTrigger.TEXT_CHANGED,
                    displayState
            );
            FormField.this.displayState = displayState;
        }
    };
}
