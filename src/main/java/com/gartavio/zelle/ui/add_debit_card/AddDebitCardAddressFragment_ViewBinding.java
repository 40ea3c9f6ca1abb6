/*
 * Wires AddDebitCardAddressFragment to its inflated layout. The constructor finds each required
 * view by id and casts it into the fragment's field, attaches a debounced click listener that
 * calls onContinueClicked, and reads the regex and message strings from the layout's resources.
 * unbind undoes the view and listener wiring, and can do so only once.
 */
package com.gartavio.zelle.ui.add_debit_card;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;

public class AddDebitCardAddressFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private AddDebitCardAddressFragment target;
  /**
   * Kept so unbind can detach the click listener after the fragment's ctaContinue field has been
   * nulled.
   */
  private View continueView;

  public AddDebitCardAddressFragment_ViewBinding(
      final AddDebitCardAddressFragment target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the described field if the id is absent
    // or the view has the wrong type, so layout and fields must stay in step.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.primaryAddress =
        Utils.findRequiredViewAsType(source, R.id.add_debit_card_address_primary, "field 'primaryAddress'", EditText.class);
    target.secondaryAddress =
        Utils.findRequiredViewAsType(
            source,
            R.id.add_debit_card_address_secondary,
            "field 'secondaryAddress'",
            EditText.class);
    target.debitCardZipCode =
        Utils.findRequiredViewAsType(source, R.id.add_debit_card_zip_code, "field 'debitCardZipCode'", EditText.class);
    target.cityAddress =
        Utils.findRequiredViewAsType(source, R.id.add_debit_card_address_city, "field 'cityAddress'", EditText.class);
    target.stateCode =
        Utils.findRequiredViewAsType(source, R.id.add_debit_card_add_state_code, "field 'stateCode'", EditText.class);
    // One lookup serves both the ctaContinue field and the click method, which is why its
    // description names both.
    View view =
        Utils.findRequiredView(
            source,
            R.id.add_debit_card_address_continue_cta,
            "field 'ctaContinue' and method 'onContinueClicked'");
    target.ctaContinue = Utils.castView(view, R.id.add_debit_card_address_continue_cta, "field 'ctaContinue'", Button.class);
    continueView = view;
    // The debouncing listener drops a click that follows another too closely, so rapid taps call
    // onContinueClicked once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onContinueClicked(clickedView);
          }
        });

    // Strings come from the layout view's context and are read inside the constructor, before
    // onViewCreated uses them.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.regexStateCode = res.getString(R.string.regex_debit_card_state_code);
    target.regexPrimaryAddress = res.getString(R.string.regex_debit_card_address_primary);
    target.regexSecondaryAddress = res.getString(R.string.regex_any_character_including_empty);
    target.regexCity = res.getString(R.string.regex_debit_card_city);
    target.regexDebitCardZipCode = res.getString(R.string.regex_debit_card_zip_code);
    target.addressError = res.getString(R.string.add_debit_card_address_error);
    target.addressHelp = res.getString(R.string.add_debit_card_address_help);
    target.cityError = res.getString(R.string.add_debit_card_city_error);
    target.stateError = res.getString(R.string.add_debit_card_state_error);
    target.zipCodeError = res.getString(R.string.add_debit_card_zip_code_error);
    target.zipCodeHelp = res.getString(R.string.add_debit_card_zip_code_help);

    target.errorTooManyAttemptsMessage =
        res.getString(R.string.verification_code_error_too_many_attempts_message);
    target.dualTokenMessage = res.getString(R.string.my_info_accounts_switch_dual_token_message);

  }

  @Override
  public void unbind() {
    // The local copy lets the field be nulled before the view fields are cleared. A second unbind
    // finds null and throws.
    AddDebitCardAddressFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Only view references are cleared; the string fields keep their values.
    target.scrollView = null;
    target.primaryAddress = null;
    target.secondaryAddress = null;
    target.debitCardZipCode = null;
    target.cityAddress = null;
    target.stateCode = null;
    target.ctaContinue = null;

    // Detaching the listener stops the button from calling back into the fragment.
    continueView.setOnClickListener(null);
    continueView = null;
  }
}
