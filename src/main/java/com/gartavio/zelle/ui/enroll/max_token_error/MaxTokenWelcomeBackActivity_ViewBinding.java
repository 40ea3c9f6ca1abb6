/*
 * Wires the views, the click handler and the strings of MaxTokenWelcomeBackActivity. The
 * constructor looks up each view by id in the given root, attaches the retry handler to the
 * positive button and reads four strings from resources, and unbind reverses all of it. The
 * constructor must run after the layout is inflated, because every lookup is required and fails on
 * a missing id.
 */
package com.gartavio.zelle.ui.enroll.max_token_error;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class MaxTokenWelcomeBackActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private MaxTokenWelcomeBackActivity target;

  private View viewPositiveCta;

  public MaxTokenWelcomeBackActivity_ViewBinding(MaxTokenWelcomeBackActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, com.gartavio.sdk.R.id.title, "field 'title'", TextView.class);
    target.body1 = Utils.findRequiredViewAsType(source, R.id.body1, "field 'body1'", TextView.class);
    target.body2 = Utils.findRequiredViewAsType(source, R.id.body2, "field 'body2'", TextView.class);
    target.bulletLayout = Utils.findRequiredViewAsType(source, R.id.bullet_layout, "field 'bulletLayout'", LinearLayout.class);
    target.negativeCta = Utils.findRequiredViewAsType(source, R.id.negative_cta, "field 'negativeCta'", Button.class);
    // Kept as a plain View so the listener can be attached here and removed in unbind, separately
    // from the Button cast of the field.
    view = Utils.findRequiredView(source, R.id.positive_cta, "field 'positiveCta' and method 'retryPaymentProfiles'");
    target.positiveCta = Utils.castView(view, R.id.positive_cta, "field 'positiveCta'", Button.class);
    viewPositiveCta = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the pending one is
    // processed, so a double tap does not start two retries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.retryPaymentProfiles();
      }
    });

    // The strings are resolved once here, so onCreate can set the texts right after binding.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.headerString = res.getString(R.string.activity_max_token_error_header_2);
    target.titleString = res.getString(R.string.activity_max_token_error_title_3);
    target.bodyString = res.getString(R.string.activity_max_token_error_body_2);
    target.ctaString = res.getString(R.string.activity_max_token_error_retry_cta);
  }

  @Override
  public void unbind() {
    MaxTokenWelcomeBackActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.title = null;
    target.body1 = null;
    target.body2 = null;
    target.bulletLayout = null;
    target.negativeCta = null;
    target.positiveCta = null;

    // Removing the listener drops the handler's reference to the activity, so the button no longer
    // keeps it reachable after unbind.
    viewPositiveCta.setOnClickListener(null);
    viewPositiveCta = null;

    super.unbind();
  }
}
