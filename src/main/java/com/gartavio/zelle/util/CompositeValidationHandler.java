/*
 * State listener that forwards every state change to two other listeners with the same arguments,
 * so several display handlers can react to one field.
 */
package com.gartavio.zelle.util;

public final class CompositeValidationHandler implements FormField.StateListener {
    public final FormField.StateListener first, second;

    public CompositeValidationHandler(FormField.StateListener first, FormField.StateListener second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public FormField.StateListener andThen(FormField.StateListener next) {
        return FormField.StateListener.super.andThen(next);
    }

    @Override
    public final void onStateChanged(FormField field, StateTrigger trigger, DisplayState state) {
        // The order is fixed: second runs only after first has acted on the field. Neither
        // listener is null-checked.
        first.onStateChanged(field, trigger, state);
        second.onStateChanged(field, trigger, state);
    }
}
