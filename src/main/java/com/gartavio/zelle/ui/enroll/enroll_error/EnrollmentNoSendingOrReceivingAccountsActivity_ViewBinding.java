/*
 * Connects the activity's annotated fields to the views in the given view tree and to string
 * resources, and sends positive-button clicks to contactYourBank. The constructor fills every
 * field, so it fails if any required view is missing from the layout. unbind reverses the wiring
 * once: it nulls the view fields, detaches the click listener and then lets the superclass unbind.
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

public class EnrollmentNoSendingOrReceivingAccountsActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
   /**
    * Stays non-null until unbind; a null value is what marks the bindings as already cleared.
    */
   private EnrollmentNoSendingOrReceivingAccountsActivity target;

   /**
    * Kept so unbind can remove the click listener after the target's own field has been nulled.
    */
   private View positiveCtaView;

   public EnrollmentNoSendingOrReceivingAccountsActivity_ViewBinding(final EnrollmentNoSendingOrReceivingAccountsActivity target, View source) {
      super(target, source);

      this.target = target;

      View view;
      target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
      target.title = Utils.findRequiredViewAsType(source, com.gartavio.sdk.R.id.title, "field 'title'", TextView.class);
      target.body1 = Utils.findRequiredViewAsType(source, R.id.body1, "field 'body1'", TextView.class);
      target.body2 = Utils.findRequiredViewAsType(source, R.id.body2, "field 'body2'", TextView.class);
      target.body3 = Utils.findRequiredViewAsType(source, R.id.body3, "field 'body3'", TextView.class);
      target.negativeCta = Utils.findRequiredViewAsType(source, R.id.negative_cta, "field 'negativeCta'", Button.class);
      // The view is looked up once and then cast on its own, because the same instance serves both
      // as the field and as the holder of the click listener.
      view = Utils.findRequiredView(source, R.id.positive_cta, "field 'positiveCta' and method 'contactYourBank'");
      target.positiveCta = Utils.castView(view, R.id.positive_cta, "field 'positiveCta'", Button.class);
      positiveCtaView = view;
      // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so a double
      // tap does not run contactYourBank twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View v) {
            target.contactYourBank();
         }
      });

      // Strings are read from the resources of the view tree's context, the same values that
      // @BindString declares on the activity.
      Context context = source.getContext();
      Resources res = context.getResources();
      target.enrollmentHeaderStr = res.getString(R.string.zelle_enrollment_problem);
      target.loginHeaderStr = res.getString(R.string.zelle_login_error);
      target.titleStr = res.getString(R.string.activity_take_over_terminal_enrollment_problem_title);
      target.bodyStr = res.getString(R.string.activity_take_over_terminal_enrollment_problem_body_d2d);
      target.bodyStr1 = res.getString(R.string.activity_take_over_terminal_enrollment_problem_body_1);
      target.bodyStr2 = res.getString(R.string.activity_take_over_terminal_enrollment_problem_body_2);
      target.bodyStr3 = res.getString(R.string.activity_take_over_terminal_enrollment_problem_body_3);
      target.contactPositiveCtaStr = res.getString(R.string.enrollment_oauth_error_contact_fi_cta);
   }

   @Override
   public void unbind() {
      EnrollmentNoSendingOrReceivingAccountsActivity target = this.target;
      // A second unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.header = null;
      target.title = null;
      target.body1 = null;
      target.body2 = null;
      target.body3 = null;
      target.negativeCta = null;
      target.positiveCta = null;

      // Removing the listener stops the view from holding a reference back to the unbound
      // activity.
      positiveCtaView.setOnClickListener(null);
      positiveCtaView = null;

      super.unbind();
   }
}
