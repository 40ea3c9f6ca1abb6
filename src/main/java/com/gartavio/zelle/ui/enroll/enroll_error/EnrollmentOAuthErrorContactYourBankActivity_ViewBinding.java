/*
 * Connects the OAuth contact-your-bank activity's fields to the views in the given view tree and
 * to string resources, and sends positive-button clicks to contactYourBank. Every view lookup is
 * required, so a layout that lacks one of the seven views makes the constructor fail. unbind nulls
 * the view fields, detaches the click listener and then calls the superclass, and a second call
 * throws.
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

public class EnrollmentOAuthErrorContactYourBankActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
   /**
    * Cleared by unbind, and a null here tells a later unbind that the bindings are already gone.
    */
   private EnrollmentOAuthErrorContactYourBankActivity target;

   /**
    * The clicked view is kept separately so its listener can be detached after the target's field
    * has been nulled.
    */
   private View positiveCtaView;

   public EnrollmentOAuthErrorContactYourBankActivity_ViewBinding(final EnrollmentOAuthErrorContactYourBankActivity target, View source) {
      super(target, source);

      this.target = target;

      View view;
      target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
      target.title = Utils.findRequiredViewAsType(source, com.gartavio.sdk.R.id.title, "field 'title'", TextView.class);
      target.body1 = Utils.findRequiredViewAsType(source, R.id.body1, "field 'body1'", TextView.class);
      target.body2 = Utils.findRequiredViewAsType(source, R.id.body2, "field 'body2'", TextView.class);
      target.body3 = Utils.findRequiredViewAsType(source, R.id.body3, "field 'body3'", TextView.class);
      target.negativeCta = Utils.findRequiredViewAsType(source, R.id.negative_cta, "field 'negativeCta'", Button.class);
      view = Utils.findRequiredView(source, R.id.positive_cta, "field 'positiveCta' and method 'contactYourBank'");
      target.positiveCta = Utils.castView(view, R.id.positive_cta, "field 'positiveCta'", Button.class);
      positiveCtaView = view;
      // Debouncing ignores rapid repeated taps, so contactYourBank does not start the retry screen
      // and the browser twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View v) {
            target.contactYourBank();
         }
      });

      // The string fields are resolved from the resources of the view tree's context.
      Context context = source.getContext();
      Resources res = context.getResources();
      target.enrollmentHeaderStr = res.getString(R.string.zelle_enrollment_problem);
      target.loginHeaderStr = res.getString(R.string.zelle_login_error);
      target.titleStr = res.getString(R.string.activity_enrollment_oauth_error_contact_fi_title);
      target.bodyStr = res.getString(R.string.activity_enrollment_oauth_error_contact_fi_body);
      target.contactPositiveCtaStr = res.getString(R.string.enrollment_oauth_error_contact_fi_cta);
   }

   @Override
   public void unbind() {
      EnrollmentOAuthErrorContactYourBankActivity target = this.target;
      // Guards against unbinding twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.header = null;
      target.title = null;
      target.body1 = null;
      target.body2 = null;
      target.body3 = null;
      target.negativeCta = null;
      target.positiveCta = null;

      // Dropping the listener breaks the view's reference back to the activity.
      positiveCtaView.setOnClickListener(null);
      positiveCtaView = null;

      super.unbind();
   }
}
