/*
 * Hooks the continue button of DebitEnrollmentCompleteActivity to onContinueClick and removes that
 * hook in unbind().
 */
package com.gartavio.zelle.ui.enroll;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class DebitEnrollmentCompleteActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    private DebitEnrollmentCompleteActivity target;

    private View continueView;

    public DebitEnrollmentCompleteActivity_ViewBinding(DebitEnrollmentCompleteActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws an exception naming onContinueClick if the layout lacks cta_continue.
        continueView = Utils.findRequiredView(source, R.id.cta_continue, "method 'onContinueClick'");
        // The debouncing listener drops rapid repeat clicks, so a double tap calls onContinueClick
        // only once.
        continueView.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View clickedView) {
                target.onContinueClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind() throws, because target is set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        continueView.setOnClickListener(null);
        continueView = null;

        super.unbind();
    }
}
