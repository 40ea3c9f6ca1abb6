/*
 * Fills the dialog fragment's fields from a view tree. The constructor looks up both views,
 * failing if either is missing or of the wrong type. It attaches a debounced click listener that
 * calls onGotItClicked and reads the link string from the source view's resources. unbind clears
 * the view fields and the listener, and it may run only once.
 */
package com.gartavio.zelle.ui.get_started;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;

/**
 * Binds the link text, the close button and its click handler, and loads the link string.
 */
public class EnrollmentPendingDialogFragment_ViewBinding implements Unbinder {
  private EnrollmentPendingDialogFragment target;

  private View enrollmentPendingCtaView;

  public EnrollmentPendingDialogFragment_ViewBinding(final EnrollmentPendingDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.learnMoreView = Utils.findRequiredViewAsType(source, R.id.enrollment_pending_learn_more, "field 'learnMoreView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.enrollment_pending_cta, "field 'enrollmentPendingCta' and method 'onGotItClicked'");
    target.enrollmentPendingCta = Utils.castView(view, R.id.enrollment_pending_cta, "field 'enrollmentPendingCta'", Button.class);
    // The clicked view is kept here so unbind can remove its listener without going back through
    // the target.
    enrollmentPendingCtaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGotItClicked();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Only this string field is left in place by unbind, which clears just the two view fields.
    target.enrollmentPendingLinkHtml = res.getString(R.string.enrollment_pending_learn_more);
  }

  @Override
  public void unbind() {
    EnrollmentPendingDialogFragment target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.learnMoreView = null;
    target.enrollmentPendingCta = null;

    enrollmentPendingCtaView.setOnClickListener(null);
    enrollmentPendingCtaView = null;
  }
}
