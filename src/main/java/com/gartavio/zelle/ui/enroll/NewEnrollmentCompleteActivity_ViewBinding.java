/*
 * Binds NewEnrollmentCompleteActivity's three TextViews, the continue click and the enabled-CTA
 * color, and clears the view fields in unbind().
 */
package com.gartavio.zelle.ui.enroll;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class NewEnrollmentCompleteActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    private NewEnrollmentCompleteActivity target;

    private View allowView;

    public NewEnrollmentCompleteActivity_ViewBinding(NewEnrollmentCompleteActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.cta_continue, "method 'onAllowClicked'");
        // cta_continue fills ctaAllow and also takes the click listener; allowView keeps the view
        // so unbind() can remove that listener.
        target.ctaAllow = Utils.castView(view, R.id.cta_continue, "field 'ctaAllow'", TextView.class);
        allowView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View clickedView) {
                target.onAllowClicked();
            }
        });
        // Each lookup throws if the view is missing or is not a TextView.
        target.userTokenTextView = Utils.findRequiredViewAsType(source, R.id.userTokenTextView, "field 'userTokenTextView'", TextView.class);
        target.userAccountTextView = Utils.findRequiredViewAsType(source, R.id.userAccountTextView, "field 'userAccountTextView'", TextView.class);

        Context context = source.getContext();
        // The color is resolved once, at bind time, through ContextCompat, which picks the color
        // lookup that suits the running API level.
        target.colorAllow = ContextCompat.getColor(context, R.color.color_cta_enabled);
    }

    @Override
    public void unbind() {
        NewEnrollmentCompleteActivity target = this.target;
        // A second unbind() throws, because target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view references are set to null; colorAllow is a plain int and keeps its value.
        target.ctaAllow = null;
        target.userTokenTextView = null;
        target.userAccountTextView = null;

        allowView.setOnClickListener(null);
        allowView = null;

        super.unbind();
    }
}
