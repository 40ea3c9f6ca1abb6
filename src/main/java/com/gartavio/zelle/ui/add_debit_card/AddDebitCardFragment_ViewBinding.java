/*
 * Wires an AddDebitCardFragment to its inflated layout. The constructor looks up each required
 * view, stores it on the fragment, and attaches debounced click handlers for the continue button
 * and the take-photo view. It also copies drawables and strings from resources onto the fragment.
 * unbind reverses the view and listener work and may run only once per binding; the
 * resource-derived fields are left set.
 */
package com.gartavio.zelle.ui.add_debit_card;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.ui.widget.ExpirationDateEditText;

public class AddDebitCardFragment_ViewBinding implements Unbinder {
  /**
   * This reference is both the bound fragment and the "still bound" marker; unbind nulls it, so a
   * second unbind can be detected.
   */
  private AddDebitCardFragment target;

  /**
   * The two clickable views are kept here only so that unbind can detach their listeners after the
   * fragment's own view fields have been cleared.
   */
  private View continueView;

  private View takePhotoView;

  /**
   * Each findRequiredViewAsType throws if the id is missing from the source layout or has a
   * different view type. The quoted description names the field in that error message.
   */
  public AddDebitCardFragment_ViewBinding(final AddDebitCardFragment target, View source) {
    this.target = target;

    target.debitCardWrapper = Utils.findRequiredViewAsType(source, R.id.add_debit_card_wrapper, "field 'debitCardWrapper'", ViewGroup.class);
    target.debitCardFirstName = Utils.findRequiredViewAsType(source, R.id.add_debit_card_first_name, "field 'debitCardFirstName'", EditText.class);
    target.debitCardLastName = Utils.findRequiredViewAsType(source, R.id.debit_card_last_name, "field 'debitCardLastName'", EditText.class);
    target.debitCardNumber = Utils.findRequiredViewAsType(source, R.id.add_debit_card_debit_number, "field 'debitCardNumber'", EditText.class);
    target.debitCardExpDate = Utils.findRequiredViewAsType(source, R.id.add_debit_card_exp_date, "field 'debitCardExpDate'", ExpirationDateEditText.class);
    target.debitCardCVV = Utils.findRequiredViewAsType(source, R.id.add_debit_card_cvv, "field 'debitCardCVV'", EditText.class);
    // This view serves both a field and a click method, so it is found once untyped, cast
    // separately for the field, and reused for the listener.
    View view = Utils.findRequiredView(source, R.id.add_debit_card_continue_cta, "field 'ctaContinue' and method 'onContinueClicked'");
    target.ctaContinue = Utils.castView(view, R.id.add_debit_card_continue_cta, "field 'ctaContinue'", Button.class);
    continueView = view;
    // The debouncing listener drops a second click that arrives in quick succession, so a double
    // tap does not call onContinueClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClicked(v);
      }
    });
    target.debitCardImage = Utils.findRequiredViewAsType(source, R.id.add_debit_card_logo, "field 'debitCardImage'", ImageView.class);
    target.dualTokenText = Utils.findRequiredViewAsType(source, R.id.dual_account_message, "field 'dualTokenText'", TextView.class);
    // scanDebitCard is stored as a plain View with no cast, so any view type with this id
    // satisfies the binding.
    view = Utils.findRequiredView(source, R.id.add_debit_card_take_photo, "field 'scanDebitCard' and method 'scanCard'");
    target.scanDebitCard = view;
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scanCard();
      }
    });

    // Resources are read once, at bind time, from the source view's context. Later configuration
    // changes affect these strings and logos only if the binding is created again.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.visaLogo = ContextCompat.getDrawable(context, R.drawable.ic_debit_card_visa_logo);
    target.masterLogo = ContextCompat.getDrawable(context, R.drawable.ic_debit_card_master_logo);
    target.regexDebitCardNumber = res.getString(R.string.regex_debit_card_number);
    target.regexDebitCardExpDate = res.getString(R.string.regex_debit_card_exp_date);
    target.regexDebitCardCVV = res.getString(R.string.regex_debit_card_cvv);
    target.visaText = res.getString(R.string.add_us_visa_card_image_text);
    target.mastercardText = res.getString(R.string.add_us_mc_card_image_text);
    target.firstNameError = res.getString(R.string.add_debit_card_first_name_error);
    target.lastNameError = res.getString(R.string.add_debit_card_last_name_error);
    target.cardNumberError = res.getString(R.string.add_debit_card_number_error);
    target.cardNumberHelp = res.getString(R.string.add_debit_card_number_help);
    target.expDateError = res.getString(R.string.add_debit_card_exp_date_error);
    target.expDateHelp = res.getString(R.string.add_debit_card_exp_date_help);
    target.cvvError = res.getString(R.string.add_debit_card_cvv_error);
    target.cvvHelp = res.getString(R.string.add_debit_card_cvv_help);
    target.dualTokenMessage = res.getString(R.string.my_info_accounts_switch_dual_token_message);
  }

  @Override
  public void unbind() {
    AddDebitCardFragment target = this.target;
    // A second call fails fast here, because the target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.debitCardWrapper = null;
    target.debitCardFirstName = null;
    target.debitCardLastName = null;
    target.debitCardNumber = null;
    target.debitCardExpDate = null;
    target.debitCardCVV = null;
    target.ctaContinue = null;
    target.debitCardImage = null;
    target.dualTokenText = null;
    target.scanDebitCard = null;

    // Removing the listeners matters because the anonymous listeners capture the fragment. Leaving
    // them set would keep the fragment reachable from its views.
    continueView.setOnClickListener(null);
    continueView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
  }
}
