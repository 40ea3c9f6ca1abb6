/*
 * Connects the OAuth retry activity's fields to the views in the given view tree and to string
 * resources, and sends positive-button clicks to retry. All seven view lookups are required, so a
 * layout missing any of them makes the constructor fail. unbind clears the view fields and the
 * listener before calling the superclass, and calling it a second time throws.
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

public class EnrollmentOAuthErrorRetryActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
   /**
    * Non-null from construction until unbind, which relies on this to detect a repeated call.
    */
   private EnrollmentOAuthErrorRetryActivity target;

   /**
    * Holds the clicked view so unbind can detach its listener.
    */
   private View     positiveCtaView;

   public EnrollmentOAuthErrorRetryActivity_ViewBinding(final EnrollmentOAuthErrorRetryActivity target, View source) {
      super(target, source);

      this.target = target;

      View view;
      target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
      target.title = Utils.findRequiredViewAsType(source, com.gartavio.sdk.R.id.title, "field 'title'", TextView.class);
      target.body1 = Utils.findRequiredViewAsType(source, R.id.body1, "field 'body1'", TextView.class);
      target.body2 = Utils.findRequiredViewAsType(source, R.id.body2, "field 'body2'", TextView.class);
      target.body3 = Utils.findRequiredViewAsType(source, R.id.body3, "field 'body3'", TextView.class);
      target.negativeCta = Utils.findRequiredViewAsType(source, R.id.negative_cta, "field 'negativeCta'", Button.class);
      view = Utils.findRequiredView(source, R.id.positive_cta, "field 'positiveCta' and method 'retry'");
      target.positiveCta = Utils.castView(view, R.id.positive_cta, "field 'positiveCta'", Button.class);
      positiveCtaView = view;
      // The debouncing listener drops repeated taps in quick succession, which keeps retry from
      // launching the browser or the OAuth processor twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View v) {
            target.retry();
         }
      });

      // Only the five bound strings are loaded; the bank lookup task and the retry flag are set
      // elsewhere.
      Context context = source.getContext();
      Resources res = context.getResources();
      target.enrollmentHeaderStr = res.getString(R.string.zelle_enrollment_problem);
      target.loginHeaderStr = res.getString(R.string.zelle_login_error);
      target.titleStr = res.getString(R.string.enrollment_oauth_error_retry_title);
      target.bodyStr = res.getString(R.string.enrollment_oauth_error_retry_body);
      target.positiveCtaStr = res.getString(R.string.enrollment_oauth_error_retry_cta);
   }

   @Override
   public void unbind() {
      EnrollmentOAuthErrorRetryActivity target = this.target;
      // Unbinding twice is treated as an error.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.header = null;
      target.title = null;
      target.body1 = null;
      target.body2 = null;
      target.body3 = null;
      target.negativeCta = null;
      target.positiveCta = null;

      // Detaching the listener removes the view's last reference to the unbound activity.
      positiveCtaView.setOnClickListener(null);
      positiveCtaView = null;
      super.unbind();
   }
}
