/*
 * Binds the activity's views, button handlers and strings from a root view, and releases them on
 * unbind. The constructor looks up each required view, stores it on the activity's fields, wires
 * the two buttons to skip and confirm through debouncing listeners, and loads four strings from
 * the source view's resources. unbind nulls the fields and listeners, then hands off to the
 * superclass.
 */
package com.gartavio.zelle.ui.enroll.token_take_over;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class EmailTokenTakeOverD2DActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {

    /**
     * Kept so unbind can clear the activity's fields. It is null once unbound.
     */
    private EmailTokenTakeOverD2DActivity target;
    /**
     * The button views are held so unbind can detach their click listeners.
     */
    private View negativeCtaView;
    private View positiveCtaView;

    public EmailTokenTakeOverD2DActivity_ViewBinding(final EmailTokenTakeOverD2DActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the message
        // names the field.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
        // The title is looked up with an id from a different R class than the other views.
        target.title = Utils.findRequiredViewAsType(source, com.gartavio.sdk.R.id.title, "field 'title'", TextView.class);
        target.body1 = Utils.findRequiredViewAsType(source, R.id.body1, "field 'body1'", TextView.class);
        target.body2 = Utils.findRequiredViewAsType(source, R.id.body2, "field 'body2'", TextView.class);
        target.body3 = Utils.findRequiredViewAsType(source, R.id.body3, "field 'body3'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.negative_cta, "field 'negativeCta' and method 'skipEmailTokenTakeOver'");
        target.negativeCta = Utils.castView(view, R.id.negative_cta, "field 'negativeCta'", Button.class);
        this.negativeCtaView = view;
        // The debouncing listener drops a repeat tap that arrives before the first one is handled,
        // so the dialog or navigation is not triggered twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.skipEmailTokenTakeOver();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.positive_cta, "field 'positiveCta' and method 'confirmEmailTokenTakeOver'");
        target.positiveCta = Utils.castView(view2, R.id.positive_cta, "field 'positiveCta'", Button.class);
        this.positiveCtaView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.confirmEmailTokenTakeOver();
            }
        });

        // Strings come from the source view's context, matching the activity's @BindString fields.
        Resources res = source.getContext().getResources();
        target.tokenTakeOverDisclaimer1 = res.getString(R.string.activity_take_over_disclaimer1);
        target.anotherAccountStr = res.getString(R.string.activity_take_over_another_account);
        target.anotherFiStr = res.getString(R.string.activity_take_over_another_fi);
        target.activityEmailTakeOverDisclaimer2 = res.getString(R.string.activity_take_over_disclaimer2);
    }

    /**
     * Unbinding twice throws, because target is cleared on the first call.
     */
    @Override
    public void unbind() {
        EmailTokenTakeOverD2DActivity target = this.target;
        if (target != null) {
            this.target = null;

            target.header = null;
            target.title = null;
            target.body1 = null;
            target.body2 = null;
            target.body3 = null;
            target.negativeCta = null;
            target.positiveCta = null;

            // Listeners are removed before the references are dropped, so the views no longer call
            // into the activity.
            this.negativeCtaView.setOnClickListener(null);
            this.negativeCtaView = null;
            this.positiveCtaView.setOnClickListener(null);
            this.positiveCtaView = null;

            super.unbind();
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
