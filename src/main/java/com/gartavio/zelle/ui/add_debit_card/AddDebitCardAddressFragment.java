/*
 * Collects a card's billing address and hands it to the activity-scoped AddDebitCardViewModel.
 * onCreate builds the FieldValidatorGroup from the injected repository, so the injection in
 * onAttach must run first. onViewCreated then registers one FormField per input, each with a regex
 * and an error-display trigger, and the group's validity turns the continue button on and off. A
 * valid zip code change starts a lookup that fills city and state and records the looked-up city.
 * On submit, that recorded city is compared with the current one to report whether the user edited
 * it.
 */
package com.gartavio.zelle.ui.add_debit_card;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.util.BuilderOptions;
import com.gartavio.zelle.util.FieldValidatorGroup;
import com.gartavio.zelle.util.FormField;
import com.gartavio.zelle.util.SimpleTextWatcher;
import com.gartavio.zelle.util.StateListeners;
import com.gartavio.zelle.util.TextInputErrorHandler;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.gartavio.zelle.zipcode.repository.CityState;
import com.gartavio.zelle.zipcode.repository.ZipcodeLookup;

public class AddDebitCardAddressFragment extends Fragment {
  /**
   * Not assigned here. onCreate passes it to the FieldValidatorGroup, so it must be set by the
   * inject call in onAttach, which the fragment lifecycle runs before onCreate.
   */
  BioAuthRepository addressRepository;
  /**
   * Used only by ZipcodeLookupListener. Like addressRepository, it is left for the onAttach
   * injection to set.
   */
  ZipcodeLookup zipCodeRepository;
  /**
   * These view fields and the strings below are filled by ButterKnife.bind in onCreateView through
   * the generated binding class. They are null before the view exists and after unbind.
   */
  @BindView(R.id.add_debit_card_address_city) EditText cityAddress;
  @BindView(R.id.add_debit_card_address_continue_cta) Button ctaContinue;
  @BindView(R.id.add_debit_card_zip_code) EditText debitCardZipCode;
  @BindView(R.id.add_debit_card_address_primary) EditText primaryAddress;
  @BindView(R.id.scrollview) ScrollView scrollView;
  @BindView(R.id.add_debit_card_address_secondary) EditText secondaryAddress;
  @BindView(R.id.add_debit_card_add_state_code) EditText stateCode;
  private FieldValidatorGroup fieldValidators;
  private AddDebitCardViewModel viewModel;
  @BindString(R.string.regex_debit_card_state_code) String regexStateCode;

  @BindString(R.string.regex_debit_card_address_primary) String regexPrimaryAddress;
  @BindString(R.string.regex_any_character_including_empty) String regexSecondaryAddress;
  @BindString(R.string.regex_debit_card_city) String regexCity;
  @BindString(R.string.regex_debit_card_zip_code) String regexDebitCardZipCode;
  @BindString(R.string.add_debit_card_address_error) String addressError;
  @BindString(R.string.add_debit_card_address_help) String addressHelp;
  @BindString(R.string.add_debit_card_city_error) String cityError;
  @BindString(R.string.add_debit_card_state_error) String stateError;
  @BindString(R.string.add_debit_card_zip_code_error) String zipCodeError;
  @BindString(R.string.add_debit_card_zip_code_help) String zipCodeHelp;

  @BindString(R.string.verification_code_error_too_many_attempts_message) String errorTooManyAttemptsMessage;
  @BindString(R.string.my_info_accounts_switch_dual_token_message) String dualTokenMessage;


  /**
   * City text written by the last successful zip code lookup. It stays null until one succeeds,
   * and TextUtils.equals(null, text) is false even for empty text, so isCityChanged reports true
   * whenever no lookup has filled the city.
   */
  private String lastLookedUpCity = null;

  // True when the city no longer matches the one filled in by the zip code lookup.
  private boolean isCityChanged() { return !TextUtils.equals(lastLookedUpCity, getText(cityAddress)); }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.fragment_add_debit_card_address, container, false);
    // Binding must happen before the view is returned, because onViewCreated reads the bound
    // EditTexts and strings straight away.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Each field follows the same steps: a builder for the EditText, the error string as field
    // name, optional helper text, a TextInputErrorHandler trigger, then a regex and build before
    // it joins the group. fieldValidators already exists because onCreate runs before
    // onViewCreated.
    BuilderOptions primaryAddressOptions =
        FormField.FormFieldBuilder.newBuilder().withEditText(primaryAddress);
    primaryAddressOptions.withFieldName(addressError);
    primaryAddressOptions.withHelperText(addressHelp);
    primaryAddressOptions.withTrigger(new TextInputErrorHandler(requireContext()));
    fieldValidators.addValidator(primaryAddressOptions.withRegex(regexPrimaryAddress).build());
    // The secondary line is the only address field built without helper text.
    BuilderOptions secondaryAddressOptions =
        FormField.FormFieldBuilder.newBuilder().withEditText(secondaryAddress);
    secondaryAddressOptions.withFieldName(addressError);
    secondaryAddressOptions.withTrigger(new TextInputErrorHandler(requireContext()));
    fieldValidators.addValidator(secondaryAddressOptions.withRegex(regexSecondaryAddress).build());
    BuilderOptions zipCodeOptions =
        FormField.FormFieldBuilder.newBuilder().withEditText(debitCardZipCode);
    zipCodeOptions.withFieldName(zipCodeError);
    zipCodeOptions.withHelperText(zipCodeHelp);
    // The zip field's trigger chains the error handler with ZipcodeLookupListener through andThen,
    // so one valid text change both updates the error display and fills city and state.
    zipCodeOptions.withTrigger(
        new TextInputErrorHandler(requireContext()).andThen(new ZipcodeLookupListener()));
    fieldValidators.addValidator(zipCodeOptions.withRegex(regexDebitCardZipCode).build());
    debitCardZipCode.addTextChangedListener(SimpleTextWatcher.INSTANCE);
    BuilderOptions cityOptions = FormField.FormFieldBuilder.newBuilder().withEditText(cityAddress);
    cityOptions.withFieldName(cityError);
    cityOptions.withTrigger(new TextInputErrorHandler(requireContext()));
    fieldValidators.addValidator(cityOptions.withRegex(regexCity).build());
    BuilderOptions stateOptions = FormField.FormFieldBuilder.newBuilder().withEditText(stateCode);
    stateOptions.withFieldName(stateError);
    stateOptions.withTrigger(new TextInputErrorHandler(requireContext()));
    fieldValidators.addValidator(stateOptions.withRegex(regexStateCode).build());

    // The group reports overall validity to the continue button. The explicit disable keeps the
    // button off until a report says the form is valid.
    fieldValidators.setValidityListener(ctaContinue::setEnabled);
    ctaContinue.setEnabled(false);
    // Only the state code gets upper-casing, so typed state codes reach submitCard in capitals.
    applyAllCaps(stateCode);
  }

  /**
   * Appends InputFilter.AllCaps after the view's current filters instead of replacing them, since
   * setFilters swaps the whole array. For example, with one existing filter such as a length
   * limit, the new array has two entries and AllCaps sits at index 1.
   */
  private void applyAllCaps(EditText view) {
    InputFilter[] currentFilters = view.getFilters();
    InputFilter[] newFilters = new InputFilter[currentFilters.length + 1];
    System.arraycopy(currentFilters, 0, newFilters, 0, currentFilters.length);
    newFilters[currentFilters.length] = new InputFilter.AllCaps();
    view.setFilters(newFilters);
  }

  /**
   * Scrolls back to the top and sets every field in the validator group to null text, which
   * empties each field rather than only its error message.
   */
  public void clearErrors() {
    scrollView.scrollTo(0, 0);
    for (FormField textInput : fieldValidators) {
      textInput.setText(null);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Injection must precede onCreate, which reads addressRepository.
    ZelleApplication application = (ZelleApplication) requireActivity().getApplication();
    application.getAppComponent().inject(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Scoped to the activity, so this fragment and AddDebitCardFragment, which asks the same
    // activity for the same class, share one view model.
    viewModel = ViewModelProviders.of(requireActivity()).get(AddDebitCardViewModel.class);
    fieldValidators = new FieldValidatorGroup(addressRepository);
    // Registered as a lifecycle observer so the group follows this fragment's lifecycle events.
    getLifecycle().addObserver(fieldValidators);
  }

  @OnClick
  public void onContinueClicked(View view) {
    // Dismisses the keyboard, then submits the five fields in the order primary, secondary, city,
    // state, zip. The last argument says whether the city differs from the last looked-up one.
    ZelleTextUtils.hideKeyboard(ctaContinue, requireActivity());
    viewModel.submitCard(
        getText(primaryAddress),
        getText(secondaryAddress),
        getText(cityAddress),
        getText(stateCode),
        getText(debitCardZipCode),
        isCityChanged());
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Becoming visible resets the form. Being hidden only dismisses the keyboard. Before the view
    // exists there is neither form nor keyboard to act on.
    if (getView() == null) {
      return;
    }
    if (isVisibleToUser) {
      clearErrors();
    } else {
      ZelleTextUtils.hideKeyboard(getView(), requireActivity());
    }
  }

  private String getText(EditText editText) {
    return editText.getText().toString();
  }

  /**
   * Fills city and state from the zip code. It acts only on a valid zip and only for TEXT_CHANGED,
   * so a focus change on an unchanged zip does not overwrite a city the user has since edited.
   */
  private final class ZipcodeLookupListener implements FormField.StateListener {
    @Override
    public void onStateChanged(
        FormField formField, StateTrigger trigger, DisplayState displayState) {
      if (!formField.isValid() || trigger != StateTrigger.TEXT_CHANGED) {
        return;
      }

      String zipCode = formField.editText.getText().toString();

      // A null result leaves city and state as they are.
      CityState cityState = zipCodeRepository.findCityState(zipCode);
      if (cityState != null) {

        // Recorded before the text is set, so right after the fill getText(cityAddress) equals
        // lastLookedUpCity and isCityChanged is false. Editing the city afterwards makes it true.
        lastLookedUpCity = cityState.city;
        cityAddress.setText(cityState.city);
        stateCode.setText(cityState.stateAbbr);
      }
    }

    @Override
    public FormField.StateListener andThen(FormField.StateListener listener) {
      return StateListeners.combine(this, listener);
    }
  }

  /**
   * Takes no arguments; all state comes from injection and the activity's view model.
   */
  public static AddDebitCardAddressFragment newInstance() {
    return new AddDebitCardAddressFragment();
  }
}
