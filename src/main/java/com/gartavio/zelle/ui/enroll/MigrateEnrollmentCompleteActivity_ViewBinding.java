/*
 * Binds MigrateEnrollmentCompleteActivity's two TextViews and the continue click, and clears them
 * again in unbind().
 */
package com.gartavio.zelle.ui.enroll;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class MigrateEnrollmentCompleteActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    private MigrateEnrollmentCompleteActivity target;

    private View allowView;

    public MigrateEnrollmentCompleteActivity_ViewBinding(MigrateEnrollmentCompleteActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The same cta_continue view fills ctaAllow and carries the click listener, which is why
        // allowView keeps it for unbind().
        view = Utils.findRequiredView(source, R.id.cta_continue, "field 'ctaAllow' and method 'onAllowClicked'");
        // Throws if the view is not a TextView.
        target.ctaAllow = Utils.castView(view, R.id.cta_continue, "field 'ctaAllow'", TextView.class);
        allowView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View clickedView) {
                target.onAllowClicked();
            }
        });
        // Looks up the view and checks its type in one step; a missing view or a non-TextView
        // throws.
        target.migrationInfoTextView = Utils.findRequiredViewAsType(source, R.id.enrollment_complete_migrate_info_text, "field 'migrationInfoTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the bound fields be cleared after the instance field is set to null,
        // and that null check blocks a second unbind().
        MigrateEnrollmentCompleteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ctaAllow = null;
        target.migrationInfoTextView = null;

        allowView.setOnClickListener(null);
        allowView = null;

        super.unbind();
    }
}
