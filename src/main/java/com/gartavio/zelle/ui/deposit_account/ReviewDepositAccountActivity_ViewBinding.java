/*
 * Connects ReviewDepositAccountActivity to its layout. The constructor assigns the three account
 * text views and the switch-account button, and routes that button's clicks to onSaveClicked.
 * unbind nulls the fields, detaches the listener and throws if the bindings were already cleared.
 */
package com.gartavio.zelle.ui.deposit_account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class ReviewDepositAccountActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private ReviewDepositAccountActivity target;

  private View saveView;

  public ReviewDepositAccountActivity_ViewBinding(final ReviewDepositAccountActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.accountType = Utils.findRequiredViewAsType(source, R.id.account_type, "field 'accountType'", TextView.class);
    target.routingNumber = Utils.findRequiredViewAsType(source, R.id.routing_number, "field 'routingNumber'", TextView.class);
    target.accountNumber = Utils.findRequiredViewAsType(source, R.id.account_number, "field 'accountNumber'", TextView.class);
    // The description string names the field and the method, and Utils puts it in the exception
    // thrown when the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.cta_switch_account, "field 'switchAccountCta' and method 'onSaveClicked'");
    target.switchAccountCta = Utils.castView(view, R.id.cta_switch_account, "field 'switchAccountCta'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag: a null target means unbind has already run.
    ReviewDepositAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountType = null;
    target.routingNumber = null;
    target.accountNumber = null;
    target.switchAccountCta = null;

    saveView.setOnClickListener(null);
    saveView = null;

    super.unbind();
  }
}
