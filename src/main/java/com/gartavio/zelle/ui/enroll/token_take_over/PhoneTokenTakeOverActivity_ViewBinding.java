/*
 * ButterKnife binding for PhoneTokenTakeOverActivity. The constructor looks up each required view
 * in the source view, stores it in the activity's fields, wires both buttons to the activity's
 * click methods and loads the four format strings from resources. unbind reverses this by clearing
 * the fields and listeners, so the activity no longer holds the views.
 */
package com.gartavio.zelle.ui.enroll.token_take_over;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class PhoneTokenTakeOverActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {

    private PhoneTokenTakeOverActivity target;
    private View negativeCtaView, positiveCtaView;

    public PhoneTokenTakeOverActivity_ViewBinding(final PhoneTokenTakeOverActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted field description is what its error message reports.
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.body_background, "field 'parentLayout'", RelativeLayout.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, com.gartavio.sdk.R.id.title, "field 'title'", TextView.class);
        target.body1 = Utils.findRequiredViewAsType(source, R.id.body1, "field 'body1'", TextView.class);
        target.body2 = Utils.findRequiredViewAsType(source, R.id.body2, "field 'body2'", TextView.class);
        target.body3 = Utils.findRequiredViewAsType(source, R.id.body3, "field 'body3'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.negative_cta, "field 'negativeCta' and method 'cancelTokenTakeOver'");
        target.negativeCta = Utils.castView(view, R.id.negative_cta, "field 'negativeCta'", Button.class);
        // The view is also kept here so unbind can remove its listener after the target's field
        // has been cleared.
        negativeCtaView = view;
        // DebouncingOnClickListener ignores clicks that follow one another before the main thread
        // returns to its queue, so a fast double tap calls cancelTokenTakeOver only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancelTokenTakeOver();
            }
        });

        View view2 = Utils.findRequiredView(source, R.id.positive_cta, "field 'positiveCta' and method 'confirmTokenTakeOver'");
        target.positiveCta = Utils.castView(view2, R.id.positive_cta, "field 'positiveCta'", Button.class);
        positiveCtaView = view2;
        // Same debouncing for the confirm button, so one double tap opens a single confirm dialog.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.confirmTokenTakeOver();
            }
        });

        // Resources
        Resources resources = source.getContext().getResources();
        // These are raw format strings, read through the source view's context; bindNumberViews
        // and showConfirmDialog fill them in later.
        target.activityNumberTakeOverDisclaimer1 = resources.getString(R.string.activity_take_over_disclaimer1);
        target.activityNumberTakeOverDisclaimer2 = resources.getString(R.string.activity_take_over_disclaimer2);
        target.alertTitle = resources.getString(R.string.activity_take_over_alert_confirm_title);
        target.alertBody = resources.getString(R.string.activity_take_over_alert_body);
    }

    @Override
    public void unbind() {
        PhoneTokenTakeOverActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.parentLayout = null;
        target.header = null;
        target.title = null;
        target.body1 = null;
        target.body2 = null;
        target.body3 = null;
        target.negativeCta = null;
        target.positiveCta = null;
        negativeCtaView.setOnClickListener(null);
        negativeCtaView = null;
        positiveCtaView.setOnClickListener(null);
        positiveCtaView = null;
        super.unbind();
    }
}
