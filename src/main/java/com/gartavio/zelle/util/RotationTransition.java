/*
 * Transition that animates a view's rotation between two scenes. It records getRotation at the
 * start and at the end under one key, and when the two differ it returns an ObjectAnimator between
 * them.
 */
package com.gartavio.zelle.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RotationTransition extends androidx.transition.Transition {

    private static final String PROPNAME_ROTATION = "android:rotate:rotation";

    @Override
    public void captureStartValues(@NonNull androidx.transition.TransitionValues transitionValues) {
        // Both capture methods store the rotation under the same key that createAnimator reads back.
        transitionValues.values.put(PROPNAME_ROTATION, transitionValues.view.getRotation());
    }

    @Override
    public void captureEndValues(@NonNull androidx.transition.TransitionValues transitionValues) {
        transitionValues.values.put(PROPNAME_ROTATION, transitionValues.view.getRotation());
    }

    @Nullable
    @Override
    public Animator createAnimator(
            @NonNull ViewGroup sceneRoot,
            @Nullable androidx.transition.TransitionValues startValues,
            @Nullable androidx.transition.TransitionValues endValues) {

        // A view that is missing from either scene has no captured values, so no animator is made.
        if ((startValues == null) || (endValues == null)){
            return null;
        }

        View view = endValues.view;

        // The values were stored as boxed Float, so the casts unbox them.
        float start = (float) startValues.values.get(PROPNAME_ROTATION);
        float end = (float) endValues.values.get(PROPNAME_ROTATION);

        if (start != end) {
            // The view already shows the end rotation at this point, so it is reset to the start
            // angle first. A change from 0 to 90 then plays from 0 instead of first showing 90.
            view.setRotation(start);
            return ObjectAnimator.ofFloat(view, View.ROTATION, start, end);
        } else {
            return null;
        }
    }

}
