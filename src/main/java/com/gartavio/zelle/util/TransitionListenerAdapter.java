/*
 * Gives empty bodies to the start, cancel, pause and resume callbacks of a transition listener, so
 * a subclass overrides only what it needs. onTransitionEnd gets no body here, so every subclass
 * must implement it.
 */
package com.gartavio.zelle.util;

import androidx.annotation.NonNull;

public abstract class TransitionListenerAdapter implements androidx.transition.Transition.TransitionListener {
    @Override
    public void onTransitionStart(@NonNull androidx.transition.Transition transition) {
    }

    @Override
    public void onTransitionCancel(@NonNull androidx.transition.Transition transition) {

    }

    @Override
    public void onTransitionPause(@NonNull androidx.transition.Transition transition) {

    }

    @Override
    public void onTransitionResume(@NonNull androidx.transition.Transition transition) {

    }
}
