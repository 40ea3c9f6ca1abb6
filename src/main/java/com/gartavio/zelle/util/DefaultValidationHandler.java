package com.gartavio.zelle.util;

/**
 * Shared singleton that hands every state change back to the field through notifyStateChanged.
 */
public final class DefaultValidationHandler implements FormField.StateListener {
    public static final DefaultValidationHandler INSTANCE = new DefaultValidationHandler();

    private DefaultValidationHandler() {
    }

    @Override
    public FormField.StateListener andThen(FormField.StateListener next) {
        return FormField.StateListener.super.andThen(next);
    }

    @Override
    public final void onStateChanged(FormField field, StateTrigger trigger, DisplayState state) {
        field.notifyStateChanged(trigger, state);
    }
}
