package com.gartavio.zelle.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Animates a view's rotation between the values captured at the start and end of the transition.
 */
public class RotationTransition extends d.u.m {

    private static final String PROPNAME_ROTATION = "android:rotate:rotation";

    @Override
    public void j(@NonNull d.u.s transitionValues) {
        // Both capture methods store the rotation under the same key that x reads back.
        transitionValues.a.put(PROPNAME_ROTATION, transitionValues.b.getRotation());
    }

    @Override
    public void n(@NonNull d.u.s transitionValues) {
        transitionValues.a.put(PROPNAME_ROTATION, transitionValues.b.getRotation());
    }

    @Nullable
    @Override
    public Animator x(
            @NonNull ViewGroup sceneRoot,
            @Nullable d.u.s startValues,
            @Nullable d.u.s endValues) {

        // No animator is created when either side was not captured.
        if ((startValues == null) || (endValues == null)){
            return null;
        }

        View view = endValues.b;

        float start = (float) startValues.a.get(PROPNAME_ROTATION);
        float end = (float) endValues.a.get(PROPNAME_ROTATION);

        // The view is reset to the start angle so it does not jump. Equal angles need no
        // animation.
        if (start != end) {
            view.setRotation(start);
            return ObjectAnimator.ofFloat(view, View.ROTATION, start, end);
        } else {
            return null;
        }
    }

}
