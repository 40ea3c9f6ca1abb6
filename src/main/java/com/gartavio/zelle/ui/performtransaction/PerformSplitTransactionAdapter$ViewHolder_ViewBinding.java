/*
 * Binds the two TextViews of a PerformSplitTransactionAdapter.ViewHolder from its item view and
 * clears them again on unbind.
 */
package com.gartavio.zelle.ui.performtransaction;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;

public class PerformSplitTransactionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PerformSplitTransactionAdapter.ViewHolder target;

  public PerformSplitTransactionAdapter$ViewHolder_ViewBinding(
      PerformSplitTransactionAdapter.ViewHolder target, View source) {
    this.target = target;

    // contactName is required, so binding fails if the layout lacks it, while paymentAmount is
    // optional and may stay null.
    target.contactName = Utils.findRequiredViewAsType(source, R.id.confirm_contact_name, "field 'contactName'", TextView.class);
    target.paymentAmount = Utils.findOptionalViewAsType(source, R.id.confirm_payment_amount, "field 'paymentAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    PerformSplitTransactionAdapter.ViewHolder target = this.target;
    // unbind may run only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactName = null;
    target.paymentAmount = null;
  }
}
