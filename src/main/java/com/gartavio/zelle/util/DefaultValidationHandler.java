package com.gartavio.zelle.util;

/**
 * Shared singleton that does nothing on a state change: the field has already told its observers
 * through notifyStateChanged before calling it.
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
    }
}
