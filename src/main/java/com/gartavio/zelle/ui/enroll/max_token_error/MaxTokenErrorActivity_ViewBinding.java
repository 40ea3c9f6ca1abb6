/*
 * Binds the views and strings of MaxTokenErrorActivity and connects its two buttons. The
 * constructor requires every view to be present, routes the negative button to callSupport and the
 * positive button to continueToRetry, and loads seven strings. Both titles are loaded so the
 * activity can pick one in onCreate. unbind clears the fields and listeners and may run only once.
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

/**
 * Binds the views and string resources of MaxTokenErrorActivity and wires the two buttons.
 */
public class MaxTokenErrorActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  /**
   * A null value marks the binding as released; unbind checks it.
   */
  private MaxTokenErrorActivity target;

  /**
   * The views are kept separately because the activity's fields are nulled before the listeners
   * are detached.
   */
  private View viewPositiveCta;
  private View viewNegativeCta;

  public MaxTokenErrorActivity_ViewBinding(MaxTokenErrorActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in that message.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, com.gartavio.sdk.R.id.title, "field 'title'", TextView.class);
    target.body1 = Utils.findRequiredViewAsType(source, R.id.body1, "field 'body1'", TextView.class);
    target.body2 = Utils.findRequiredViewAsType(source, R.id.body2, "field 'body2'", TextView.class);
    target.bulletLayout = Utils.findRequiredViewAsType(source, R.id.bullet_layout, "field 'bulletLayout'", LinearLayout.class);
    // The same view object becomes both the negativeCta field and the holder of the callSupport
    // listener.
    view = Utils.findRequiredView(source, R.id.negative_cta, "field 'negativeCta' and method 'callSupport'");
    target.negativeCta = Utils.castView(view, R.id.negative_cta, "field 'negativeCta'", Button.class);
    viewNegativeCta = view;
    // Rapid repeat taps are dropped by the debouncing listener, so one burst of taps places one
    // support call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.callSupport();
      }
    });
    // The positive button is bound the same way, to continueToRetry.
    view = Utils.findRequiredView(source, R.id.positive_cta, "field 'positiveCta' and method 'continueToRetry'");
    target.positiveCta = Utils.castView(view, R.id.positive_cta, "field 'positiveCta'", Button.class);
    viewPositiveCta = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.continueToRetry();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.headerString = res.getString(R.string.activity_max_token_error_header_1);
    target.titleString = res.getString(R.string.activity_max_token_error_title_1);
    // The retry title is loaded even on a first visit; the activity decides which title to show.
    target.retryTitleString = res.getString(R.string.activity_max_token_error_title_2);
    target.bodyString = res.getString(R.string.activity_max_token_error_body_1);
    target.stepsString = res.getString(R.string.activity_max_token_error_body_3);
    target.continueString = res.getString(R.string.activity_max_token_error_continue_cta);
    target.supportString = res.getString(R.string.zelle_contact_support);
  }

  @Override
  public void unbind() {
    MaxTokenErrorActivity target = this.target;
    // Calling unbind twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.title = null;
    target.body1 = null;
    target.body2 = null;
    target.bulletLayout = null;
    target.negativeCta = null;
    target.positiveCta = null;

    // Removing the listeners drops their captured reference to the activity.
    viewNegativeCta.setOnClickListener(null);
    viewNegativeCta = null;
    viewPositiveCta.setOnClickListener(null);
    viewPositiveCta = null;

    // The parent binding is released after this level.
    super.unbind();
  }
}
