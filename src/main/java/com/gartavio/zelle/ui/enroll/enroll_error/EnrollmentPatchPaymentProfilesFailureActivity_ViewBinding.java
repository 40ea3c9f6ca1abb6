/*
 * Binds EnrollmentPatchPaymentProfilesFailureActivity to its inflated error layout: the
 * constructor looks up the seven required views, wires the positive button's debounced click to
 * retry, and loads eight string resources, the support number among them, into the activity.
 * unbind nulls the view fields and removes the click listener before the base binding clears its
 * part, and it may run only once.
 */
package com.gartavio.zelle.ui.enroll.enroll_error;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class EnrollmentPatchPaymentProfilesFailureActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    /**
     * Nulled in unbind; a null value means the bindings were already cleared.
     */
    private EnrollmentPatchPaymentProfilesFailureActivity target;

    /**
     * Held on its own so the listener can be removed after target.positiveCta is nulled.
     */
    private View positiveCtaView;

    public EnrollmentPatchPaymentProfilesFailureActivity_ViewBinding(final EnrollmentPatchPaymentProfilesFailureActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, com.gartavio.sdk.R.id.title, "field 'title'", TextView.class);
        target.body1 = Utils.findRequiredViewAsType(source, R.id.body1, "field 'body1'", TextView.class);
        target.body2 = Utils.findRequiredViewAsType(source, R.id.body2, "field 'body2'", TextView.class);
        target.body3 = Utils.findRequiredViewAsType(source, R.id.body3, "field 'body3'", TextView.class);
        target.negativeCta = Utils.findRequiredViewAsType(source, R.id.negative_cta, "field 'negativeCta'", Button.class);
        // Looked up once and used as both the button field and the click source; the description
        // names field and method for the error raised when the id is absent.
        view = Utils.findRequiredView(source, R.id.positive_cta, "field 'positiveCta' and method 'retry'");
        target.positiveCta = Utils.castView(view, R.id.positive_cta, "field 'positiveCta'", Button.class);
        positiveCtaView = view;
        // Debouncing drops rapid repeat taps, so a quick burst of taps calls retry once rather
        // than starting several overlapping patch requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retry();
            }
        });

        // Both text sets are loaded up front so updateView can switch modes without reading
        // resources again.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.headerStr = res.getString(R.string.zelle_enrollment_problem);
        target.retryTitleStr = res.getString(R.string.enrollment_delink_error_title);
        target.retryBodyStr = res.getString(R.string.enrollment_delink_error_retry_body);
        target.retryPositiveCtaStr = res.getString(R.string.enrollment_delink_error_retry_cta);
        target.contactTitleStr = res.getString(R.string.enrollment_delink_error_contact_support_title);
        target.contactBodyStr = res.getString(R.string.enrollment_delink_error_contact_support_body);
        target.contactPositiveCtaStr = res.getString(R.string.enrollment_delink_error_contact_support_cta);
        target.callSupport = res.getString(R.string.call_support_number);
    }

    @Override
    public void unbind() {
        EnrollmentPatchPaymentProfilesFailureActivity target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // String fields, callSupport included, are left as they are.
        target.header = null;
        target.title = null;
        target.body1 = null;
        target.body2 = null;
        target.body3 = null;
        target.negativeCta = null;
        target.positiveCta = null;

        positiveCtaView.setOnClickListener(null);
        positiveCtaView = null;

        super.unbind();
    }
}
