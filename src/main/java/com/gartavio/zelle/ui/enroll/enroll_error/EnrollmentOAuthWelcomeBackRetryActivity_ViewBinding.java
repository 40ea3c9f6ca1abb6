/*
 * Connects EnrollmentOAuthWelcomeBackRetryActivity to its inflated layout: the constructor looks
 * up each required view, casts it into the activity's fields, wires the positive button to retry,
 * and copies seven string resources into the string fields. unbind nulls the view fields and the
 * click listener, then lets the base binding clear its own part. A binding can be unbound only
 * once.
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

public class EnrollmentOAuthWelcomeBackRetryActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    /**
     * Cleared in unbind; a null value marks a binding that was already unbound.
     */
    private EnrollmentOAuthWelcomeBackRetryActivity target;

    /**
     * Kept separately so unbind can remove the click listener after target.positiveCta has been
     * nulled.
     */
    private View positiveCtaView;

    public EnrollmentOAuthWelcomeBackRetryActivity_ViewBinding(final EnrollmentOAuthWelcomeBackRetryActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, com.gartavio.sdk.R.id.title, "field 'title'", TextView.class);
        target.body1 = Utils.findRequiredViewAsType(source, R.id.body1, "field 'body1'", TextView.class);
        target.body2 = Utils.findRequiredViewAsType(source, R.id.body2, "field 'body2'", TextView.class);
        target.body3 = Utils.findRequiredViewAsType(source, R.id.body3, "field 'body3'", TextView.class);
        target.negativeCta = Utils.findRequiredViewAsType(source, R.id.negative_cta, "field 'negativeCta'", Button.class);
        // The view is fetched once and used both as the field and as the click target; the
        // description string names both for the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.positive_cta, "field 'positiveCta' and method 'retry'");
        target.positiveCta = Utils.castView(view, R.id.positive_cta, "field 'positiveCta'", Button.class);
        positiveCtaView = view;
        // DebouncingOnClickListener drops repeat clicks arriving in quick succession, so a double
        // tap calls retry once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retry();
            }
        });

        // Strings come from the source view's context resources, the same ids the @BindString
        // annotations name.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.headerStr = res.getString(R.string.enrollment_flow_terminal_retry_header);
        target.titleStr = res.getString(R.string.enrollment_flow_terminal_retry_title);
        target.bodyStr = res.getString(R.string.enrollment_flow_terminal_retry_body_debit);
        target.bodyStr1 = res.getString(R.string.enrollment_flow_terminal_retry_body1_bank);
        target.bodyStr2 = res.getString(R.string.enrollment_flow_terminal_retry_body2_bank);
        target.bodyStr3 = res.getString(R.string.enrollment_flow_terminal_retry_body3_bank);
        target.positiveCtaStr = res.getString(R.string.enrollment_oauth_error_retry_cta);
    }

    @Override
    public void unbind() {
        EnrollmentOAuthWelcomeBackRetryActivity target = this.target;
        // A second unbind throws instead of silently running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view fields are cleared; the string fields keep their values.
        target.header = null;
        target.title = null;
        target.body1 = null;
        target.body2 = null;
        target.body3 = null;
        target.negativeCta = null;
        target.positiveCta = null;

        positiveCtaView.setOnClickListener(null);
        positiveCtaView = null;

        // The base class clears its own bindings last, after this subclass has released its
        // fields.
        super.unbind();
    }
}
