/*
 * Fills a row holder's radio button and text view from its item view as required views, so a
 * missing id fails at bind time. unbind nulls both fields and throws if it is called a second
 * time.
 */
package com.gartavio.zelle.ui.choose_account;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;

public class ChooseAccountAdapter$ChooseAccountViewHolder_ViewBinding implements Unbinder {
  private ChooseAccountAdapter.ChooseAccountViewHolder target;

  public ChooseAccountAdapter$ChooseAccountViewHolder_ViewBinding(
      ChooseAccountAdapter.ChooseAccountViewHolder target, View source) {
    this.target = target;

    target.chooseAccountRadio = Utils.findRequiredViewAsType(source, R.id.choose_account_radio, "field 'chooseAccountRadio'", RadioButton.class);
    target.accountsTextView = Utils.findRequiredViewAsType(source, R.id.accounts_text_view, "field 'accountsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseAccountAdapter.ChooseAccountViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseAccountRadio = null;
    target.accountsTextView = null;
  }
}
