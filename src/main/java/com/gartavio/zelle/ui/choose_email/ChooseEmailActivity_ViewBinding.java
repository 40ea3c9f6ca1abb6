/*
 * Connects ChooseEmailActivity to its layout: it looks up the email field and continue button,
 * casts them to their types, routes taps on the button through a debouncing listener to
 * continueClick, and loads the email error string. unbind clears these references in the target,
 * detaches the click listener, then lets the base binding clear its own. A second unbind throws,
 * because target is already null.
 */
package com.gartavio.zelle.ui.choose_email;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.gartavio.zelle.common.widget.LoadingEditText;

public class ChooseEmailActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private ChooseEmailActivity target;

  private View continueView;

  public ChooseEmailActivity_ViewBinding(final ChooseEmailActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required view lookup fails when the id is missing or has a different type, instead of
    // leaving the field null.
    target.emailField = Utils.findRequiredViewAsType(source, R.id.capture_email_input, "field 'emailField'", LoadingEditText.class);
    View view = Utils.findRequiredView(source, R.id.capture_email_cta, "field 'continueButton' and method 'continueClick'");
    target.continueButton = Utils.castView(view, R.id.capture_email_cta, "field 'continueButton'", Button.class);
    // Kept so unbind can detach the click listener after the target's field is cleared.
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueClick();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // The string comes from the root view's context, the same source as the views.
    target.emailError = res.getString(R.string.complete_account_email_error);
  }

  @Override
  public void unbind() {
    ChooseEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above.
    this.target = null;

    target.emailField = null;
    target.continueButton = null;

    continueView.setOnClickListener(null);
    continueView = null;

    super.unbind();
  }
}
