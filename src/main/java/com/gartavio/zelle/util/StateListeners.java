package com.gartavio.zelle.util;

/**
 * Helpers for creating common {@link com.gartavio.zelle.util.FormField.StateListener} instances.
 */

public final class StateListeners {

    /**
     * Returns a composite listener which applies two listeners.
     *
     * @param listener1
     *        Listener that is run first.
     * @param listener2
     *        Listener that is run second.
     * @return
     *        A {@link com.gartavio.zelle.util.FormField.StateListener} as
     *        a composite of the two supplied listeners.
     */
    public static FormField.StateListener combine(FormField.StateListener listener1,
                                                  FormField.StateListener listener2
    ) {
        // The returned listener holds both references; neither is null-checked, so a null fails
        // only when the field notifies.
        return (formField, trigger, displayState) -> notifyBoth(
                listener1,
                listener2,
                formField,
                trigger,
                displayState
        );
    }

    /**
     * Always calls both listeners.
     *
     * @param listener1
     *        Listener that is run first.
     * @param listener2
     *        Listener that is run second.
     */
    public static void notifyBoth(
            FormField.StateListener listener1,
            FormField.StateListener listener2,
            FormField formField,
            FormField.StateListener.StateTrigger trigger,
            FormField.StateListener.DisplayState displayState
    ) {
        // Fixed order: the first listener completes before the second starts; an exception in the
        // first skips the second.
        listener1.onStateChanged(formField, trigger, displayState);
        listener2.onStateChanged(formField, trigger, displayState);
    }

}
