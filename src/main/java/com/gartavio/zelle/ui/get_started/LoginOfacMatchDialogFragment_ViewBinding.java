/*
 * Binding for LoginOfacMatchDialogFragment. It finds the required button, stores it on the
 * fragment, routes its debounced clicks to contactZelleSupport and reads the enrollment-pending
 * string from the source view's resources. unbind nulls the button field and detaches the
 * listener, and a second call throws IllegalStateException.
 */
package com.gartavio.zelle.ui.get_started;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;

public class LoginOfacMatchDialogFragment_ViewBinding implements Unbinder {
  private LoginOfacMatchDialogFragment target;

  /**
   * Held separately so unbind can remove the click listener after the fragment's button field is
   * cleared.
   */
  private View ofacMatchCtaView;

  public LoginOfacMatchDialogFragment_ViewBinding(final LoginOfacMatchDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing view makes the lookup fail, with a message naming both the field and the click
    // method.
    view = Utils.findRequiredView(source, R.id.ofac_match_cta, "field 'ofac_match_cta' and method 'contactZelleSupport'");
    target.ofac_match_cta = Utils.castView(view, R.id.ofac_match_cta, "field 'ofac_match_cta'", Button.class);
    ofacMatchCtaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.contactZelleSupport();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.enrollmentPendingLinkHtml = res.getString(R.string.enrollment_pending_learn_more);
  }

  @Override
  public void unbind() {
    LoginOfacMatchDialogFragment target = this.target;
    // Nulling the target first marks the binding as released, so any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ofac_match_cta = null;

    ofacMatchCtaView.setOnClickListener(null);
    ofacMatchCtaView = null;
  }
}
