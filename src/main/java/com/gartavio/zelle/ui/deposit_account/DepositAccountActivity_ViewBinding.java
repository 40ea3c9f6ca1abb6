/*
 * Connects DepositAccountActivity to its layout. The constructor assigns the three number fields,
 * the save button and both account-type radio buttons, and sends clicks on the save button to
 * onSaveClicked. unbind nulls those fields, removes the click listener and throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.gartavio.zelle.ui.deposit_account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class DepositAccountActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private DepositAccountActivity target;

  private View saveView;

  public DepositAccountActivity_ViewBinding(final DepositAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.routingNumber = Utils.findRequiredViewAsType(source, R.id.deposit_account_routing_number, "field 'routingNumber'", EditText.class);
    target.accountNumber = Utils.findRequiredViewAsType(source, R.id.deposit_account_number, "field 'accountNumber'", EditText.class);
    target.accountNumberReentry = Utils.findRequiredViewAsType(source, R.id.deposit_account_reenter_number, "field 'accountNumberReentry'", EditText.class);
    // The save button is looked up once as a plain View. The same reference serves as the field
    // value, as the click source and, in unbind, as the view whose listener is removed.
    view = Utils.findRequiredView(source, R.id.deposit_account_save_cta, "field 'saveCta' and method 'onSaveClicked'");
    target.saveCta = Utils.castView(view, R.id.deposit_account_save_cta, "field 'saveCta'", Button.class);
    saveView = view;
    // The debounced listener ignores a click that comes too soon after the previous one, so a
    // double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked(v);
      }
    });
    target.checkingRadioButton = Utils.findRequiredViewAsType(source, R.id.account_type_checking, "field 'checkingRadioButton'", RadioButton.class);
    target.savingsRadioButton = Utils.findRequiredViewAsType(source, R.id.account_type_savings, "field 'savingsRadioButton'", RadioButton.class);
  }

  @Override
  public void unbind() {
    DepositAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.routingNumber = null;
    target.accountNumber = null;
    target.accountNumberReentry = null;
    target.saveCta = null;
    target.checkingRadioButton = null;
    target.savingsRadioButton = null;

    // saveView is kept separately because the activity's saveCta field was nulled just above.
    saveView.setOnClickListener(null);
    saveView = null;

    super.unbind();
  }
}
