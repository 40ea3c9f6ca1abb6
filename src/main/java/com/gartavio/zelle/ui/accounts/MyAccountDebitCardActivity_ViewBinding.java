/*
 * Connects MyAccountDebitCardActivity to its layout and resources for ButterKnife. The constructor
 * looks up each annotated view in the source view, hooks the switch-card button to
 * onSwitchCardClicked, and loads the drawables and strings. unbind clears those references and the
 * click listener, and may be called only once per binding.
 */
package com.gartavio.zelle.ui.accounts;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class MyAccountDebitCardActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private MyAccountDebitCardActivity target;

  private View switchCardButton;

  public MyAccountDebitCardActivity_ViewBinding(MyAccountDebitCardActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails when an id is missing or has the wrong type, naming the quoted
    // field in its message, so layout mismatches show up at bind time.
    target.debitCardFieldNumber = Utils.findRequiredViewAsType(source, R.id.add_debit_card_debit_number, "field 'debitCardFieldNumber'", TextView.class);
    target.debitCardBankName = Utils.findRequiredViewAsType(source, R.id.debit_card_bank_name, "field 'debitCardBankName'", TextView.class);
    target.debitCardImage = Utils.findRequiredViewAsType(source, R.id.add_debit_card_logo, "field 'debitCardImage'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.debit_card_account_recycler, "field 'recyclerView'", RecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", TextView.class);
    // The view is kept in a field so unbind() can remove its listener.
    view = Utils.findRequiredView(source, R.id.cta_switch_card, "method 'onSwitchCardClicked'");
    switchCardButton = view;
    // Clicks go through ButterKnife's debouncing listener, so a rapid second tap does not call
    // onSwitchCardClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSwitchCardClicked();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Drawables and strings are read once, when the binding is created, using the source view's
    // context.
    target.visaLogo = ContextCompat.getDrawable(context, R.drawable.ic_debit_card_visa_logo);
    target.masterLogo = ContextCompat.getDrawable(context, R.drawable.ic_debit_card_master_logo);
    target.debitCardMask = res.getString(R.string.debit_card_mask);
    target.debitCardUpdatedMsg = res.getString(R.string.my_info_accounts_debit_card_updated_msg);
    target.visaText = res.getString(R.string.add_us_visa_card_image_text);
    target.mastercardText = res.getString(R.string.add_us_mc_card_image_text);
  }

  @Override
  public void unbind() {
    MyAccountDebitCardActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be unbound only once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Cleared before the fields, so the check above trips on any later call.
    this.target = null;

    target.debitCardFieldNumber = null;
    target.debitCardBankName = null;
    target.debitCardImage = null;
    target.recyclerView = null;
    target.header = null;
    target.footer = null;

    switchCardButton.setOnClickListener(null);
    switchCardButton = null;

    // The base class clears its own bindings last.
    super.unbind();
  }
}
