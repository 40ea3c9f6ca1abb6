/*
 * Collects card number, names, expiry date and CVV, validates them as a group, and stores them in
 * the activity-scoped AddDebitCardViewModel when continue is tapped. newInstance packs a
 * dual-token flag and bank name into the arguments, and onViewCreated reads them to show or hide
 * the dual-token message. onViewCreated also builds one FormField per input, and the group's
 * validity enables the continue button. CardNumberListener swaps the brand logo and scan button as
 * the number's state changes, and masks the number when the field loses focus while valid. A card
 * scan started with request code 600 returns through onActivityResult and fills the fields.
 */
package com.gartavio.zelle.ui.add_debit_card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.model.PaymentDetails;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.add_debit_card.scan.CardScanHelper;
import com.gartavio.zelle.ui.widget.ExpirationDateEditText;
import com.gartavio.zelle.ui.widget.MaskTransformation;
import com.gartavio.zelle.util.BuilderOptions;
import com.gartavio.zelle.util.ClickDebouncer;
import com.gartavio.zelle.util.ExpirationDateValidator;
import com.gartavio.zelle.util.FieldValidatorGroup;
import com.gartavio.zelle.util.FormField;
import com.gartavio.zelle.util.SimpleTextWatcher;
import com.gartavio.zelle.util.StateListeners;
import com.gartavio.zelle.util.TextInputErrorHandler;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.analytics.mixpanel.MixPanelHelper;
import app.analytics.mixpanel.MixpanelTracker;

import java.util.regex.Pattern;

public class AddDebitCardFragment extends Fragment {
  /**
   * Not assigned here. onCreate hands it to the FieldValidatorGroup, so the onAttach injection
   * must set it first.
   */
  BioAuthRepository serviceRepository;
  @BindView(R.id.add_debit_card_wrapper) ViewGroup debitCardWrapper;
  @BindView(R.id.add_debit_card_cvv) EditText debitCardCVV;
  @BindView(R.id.add_debit_card_continue_cta) Button ctaContinue;
  @BindView(R.id.add_debit_card_exp_date) ExpirationDateEditText debitCardExpDate;
  @BindView(R.id.add_debit_card_first_name) EditText debitCardFirstName;
  @BindView(R.id.debit_card_last_name) EditText debitCardLastName;
  @BindView(R.id.add_debit_card_debit_number) EditText debitCardNumber;
  @BindView(R.id.add_debit_card_logo) ImageView debitCardImage;
  @BindView(R.id.add_debit_card_take_photo) View scanDebitCard;

  @BindView(R.id.dual_account_message) TextView dualTokenText;



  @BindDrawable(R.drawable.ic_debit_card_master_logo) Drawable masterLogo;
  @BindDrawable(R.drawable.ic_debit_card_visa_logo) Drawable visaLogo;
  @BindString(R.string.regex_debit_card_number) String regexDebitCardNumber;
  @BindString(R.string.regex_debit_card_cvv) String regexDebitCardCVV;
  @BindString(R.string.regex_debit_card_exp_date) String regexDebitCardExpDate;

  @BindString(R.string.my_info_accounts_switch_dual_token_message) String dualTokenMessage;


  @BindString(R.string.add_debit_card_number_error) String cardNumberError;
  @BindString(R.string.add_debit_card_number_help) String cardNumberHelp;
  @BindString(R.string.add_debit_card_cvv_error) String cvvError;
  @BindString(R.string.add_debit_card_cvv_help) String cvvHelp;
  @BindString(R.string.add_debit_card_exp_date_error) String expDateError;
  @BindString(R.string.add_debit_card_exp_date_help) String expDateHelp;
  @BindString(R.string.add_debit_card_first_name_error) String firstNameError;
  @BindString(R.string.add_debit_card_last_name_error) String lastNameError;
  @BindString(R.string.add_us_mc_card_image_text) String mastercardText;
  @BindString(R.string.add_us_visa_card_image_text) String visaText;
  /**
   * Three of the five FormFields, kept so clearErrors can empty them; the name fields are held
   * only by the group.
   */
  private FormField cardNumberValidator;
  private FormField expDateValidator;
  private FormField cvvValidator;
  private FieldValidatorGroup fieldValidators;
  private CardScanHelper scanner;

  /**
   * Sent with the card details. It becomes true once a scan result fills the form and is never
   * reset within this fragment.
   */
  private boolean dualTokenCardAdded = false;

  /**
   * Null or empty text fails first. Then the whole value must match the regex, since
   * Pattern.matches anchors both ends, and finally ZelleTextUtils.isValidCardNumber must accept
   * it. Each later check runs only if the earlier ones passed.
   */
  private boolean isCardNumberValid(String value) {
    if (TextUtils.isEmpty(value)) {
      return false;
    }
    if (!Pattern.matches(regexDebitCardNumber, value)) {
      return false;
    }
    if (!ZelleTextUtils.isValidCardNumber(value)) {
      return false;
    }
    return true;
  }

  /**
   * Ignores the text passed in and validates the month and year that the ExpirationDateEditText
   * itself provides.
   */
  private boolean isExpDateValid(String value) {
    return ExpirationDateValidator.isValidExpiration(debitCardExpDate.getMonth(), debitCardExpDate.getYear());
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.fragment_add_debit_card, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  /**
   * The argument keys must match those read in onViewCreated.
   */
  public static AddDebitCardFragment newInstance(boolean isDualToken, String bankName) {
    AddDebitCardFragment fragment = new AddDebitCardFragment();
    Bundle args = new Bundle();
    args.putBoolean("is_dual_token", isDualToken);
    args.putString("dual_token_bank_name", bankName);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Missing arguments fall back to false and an empty name, and a stored null name also yields
    // the empty default; either way the dual-token message is hidden.
    boolean isDualTokenTransfer = requireArguments().getBoolean("is_dual_token", false);
    String bankName = requireArguments().getString("dual_token_bank_name", "");

    // The scan button is only shown when card OCR is enabled
    if(MixPanelHelper.enableCardOcr.get()) {
      scanDebitCard.setVisibility(View.VISIBLE);
    } else {
      scanDebitCard.setVisibility(View.GONE);
    }

    if (isDualTokenTransfer && !TextUtils.isEmpty(bankName)) {
      dualTokenText.setVisibility(View.VISIBLE);
      // The message is formatted with the bank name for both of its arguments.
      dualTokenText.setText(String.format(dualTokenMessage, bankName, bankName));
    } else {
      dualTokenText.setVisibility(View.GONE);
    }

    // The CVV is drawn as password dots, but getText still returns the typed digits.
    debitCardCVV.setTransformationMethod(PasswordTransformationMethod.getInstance());
    BuilderOptions cardNumberOptions =
        FormField.FormFieldBuilder.newBuilder().withEditText(debitCardNumber);
    cardNumberOptions.withPanAllowed(true);
    cardNumberOptions.withFieldName(cardNumberError);
    cardNumberOptions.withHelperText(cardNumberHelp);
    // The card number trigger chains error display with CardNumberListener, which handles the logo
    // and masking.
    cardNumberOptions.withTrigger(
        new TextInputErrorHandler(requireContext()).andThen(new CardNumberListener()));
    // Validated by isCardNumberValid rather than a plain regex, so a check on the number itself
    // runs after the pattern.
    FormField cardNumber = cardNumberOptions.withRule(s -> isCardNumberValid(s)).build();
    fieldValidators.addValidator(cardNumber);
    cardNumberValidator = cardNumber;

    debitCardNumber.addTextChangedListener(SimpleTextWatcher.INSTANCE);

    BuilderOptions firstNameOptions =
        FormField.FormFieldBuilder.newBuilder().withEditText(debitCardFirstName);
    firstNameOptions.withFieldName(firstNameError);
    firstNameOptions.withTrigger(new TextInputErrorHandler(requireContext()));
    // Names accept letters, digits, ampersand, apostrophe, period, space and hyphen, with at least
    // one character. For example, O'Brien-Lee passes, but a name with an accented letter fails.
    FormField firstName = firstNameOptions.withRegex("^([a-zA-Z0-9&'. -]+)$").build();
    fieldValidators.addValidator(firstName);

    BuilderOptions lastNameOptions =
        FormField.FormFieldBuilder.newBuilder().withEditText(debitCardLastName);
    lastNameOptions.withFieldName(lastNameError);
    lastNameOptions.withTrigger(new TextInputErrorHandler(requireContext()));
    FormField lastName = lastNameOptions.withRegex("^([a-zA-Z0-9&'. -]+)$").build();
    fieldValidators.addValidator(lastName);

    BuilderOptions expDateOptions =
        FormField.FormFieldBuilder.newBuilder().withEditText(debitCardExpDate);
    expDateOptions.withFieldName(expDateError);
    expDateOptions.withHelperText(expDateHelp);
    expDateOptions.withTrigger(new TextInputErrorHandler(requireContext()));
    // Validated through isExpDateValid, which reads month and year from the widget rather than the
    // raw text.
    FormField expDate = expDateOptions.withRule(s -> isExpDateValid(s)).build();
    fieldValidators.addValidator(expDate);
    expDateValidator = expDate;

    BuilderOptions cvvOptions = FormField.FormFieldBuilder.newBuilder().withEditText(debitCardCVV);
    cvvOptions.withFieldName(cvvError);
    cvvOptions.withHelperText(cvvHelp);
    cvvOptions.withTrigger(new TextInputErrorHandler(requireContext()));
    FormField cvv = cvvOptions.withRegex(regexDebitCardCVV).build();
    fieldValidators.addValidator(cvv);
    cvvValidator = cvv;

    debitCardNumber.setTypeface(Typeface.MONOSPACE);
    debitCardCVV.setTypeface(Typeface.MONOSPACE);
    debitCardExpDate.setTypeface(Typeface.MONOSPACE);

    debitCardCVV.addTextChangedListener(SimpleTextWatcher.INSTANCE);
    fieldValidators.setValidityListener(ctaContinue::setEnabled);
    ZelleTextUtils.disableSelectionMenu(debitCardCVV);
  }

  /**
   * Empties only card number, expiry and CVV through their FormFields; first and last names keep
   * their text.
   */
  public void clearErrors() {
    cardNumberValidator.setText("");
    expDateValidator.setText("");
    cvvValidator.setText("");
  }

  /**
   * One ClickDebouncer guards scan launches, and scanCard starts a scan only when it allows a
   * click.
   */
  private final ClickDebouncer scanGuard = new ClickDebouncer();
  /**
   * Returns the negation of the same guard's isClickAllowed answer.
   */
  public boolean isScanUnavailable() {
    return!scanGuard.isClickAllowed();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 600 must match the request code used in scanCard. card.io answers a scan with its own result
    // codes, never RESULT_OK, so only a result that carries the scan is taken.
    if (requestCode == 600 && data != null && data.hasExtra("io.card.payment.scanResult")) {
      dualTokenCardAdded = true;

      // The bank reference becomes the card number and the scheduled date the formatted expiry,
      // each empty when null. Contact label and value fill first and last name only when present,
      // so absent names keep what the user typed.
      PaymentDetails details = scanner.parseScanResult(data);
      MixPanelHelper.trackCardScan(details);
      debitCardNumber.setText(details.getBankReference() == null ? "" : details.getBankReference());
      debitCardExpDate.setText(
          details.getScheduledDate() != null
              ? ZelleTextUtils.formatExpiry(details.getScheduledDate())
              : "");
      if (details.getContactLabel() != null) {
        debitCardFirstName.setText(details.getContactLabel());
      }
      if (details.getContactValue() != null) {
        debitCardLastName.setText(details.getContactValue());
      }
    }
  }

  @OnClick(R.id.add_debit_card_take_photo)
  public void scanCard() {
    if (scanGuard.isClickAllowed()) {
      // Starts timing the Card OCR event before the scan activity opens.
      MixpanelTracker.getInstance().timeEvent("Card OCR");
      // Request code 600 is the value onActivityResult checks for.
      startActivityForResult(scanner.createScanIntent(requireActivity()), 600);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ZelleApplication application = (ZelleApplication) requireActivity().getApplication();
    // Injection must run before onCreate, which reads serviceRepository.
    application.getAppComponent().inject(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Scoped to the activity, so the address fragment, which asks the same activity for the same
    // class, sees these card details.
    viewModel = ViewModelProviders.of(requireActivity()).get(AddDebitCardViewModel.class);
    scanner = CardScanHelper.getInstance();
    fieldValidators = new FieldValidatorGroup(serviceRepository);
    getLifecycle().addObserver(fieldValidators);
  }

  @OnClick(R.id.add_debit_card_continue_cta)
  public void onContinueClicked(View view) {
    // Values go in the order first name, last name, number, expiry text, CVV, then the scan flag.
    // A masked number still yields its full digits here, since a transformation method changes
    // only what is drawn.
    viewModel.setCardDetails(
        new AddDebitCardViewModel.CardDetails(
            getText(debitCardFirstName), getText(debitCardLastName),
            getText(debitCardNumber), getText(debitCardExpDate), getText(debitCardCVV),
            dualTokenCardAdded));
  }

  private String getText(EditText editText) {
    return editText.getText().toString();
  }

  private AddDebitCardViewModel viewModel;

  /**
   * Runs on every card number state change: it refreshes the logo and scan button, then masks or
   * unmasks the number depending on focus.
   */
  private final class CardNumberListener implements FormField.StateListener {
    private void updateCardImage(DisplayState displayState) {
      // The fade animates changes to both the logo and the scan button over 500 ms.
      TransitionManager.beginDelayedTransition(
          debitCardWrapper,
          new Fade()
              .addTarget(debitCardImage)
              .addTarget(scanDebitCard)
              .setDuration(500));

      String cardNumber = debitCardNumber.getText().toString();
      // Error states make both views INVISIBLE rather than GONE, so they still take up their
      // space.
      if (displayState == DisplayState.ERROR_INVALID
          || displayState == DisplayState.ERROR_REQUIRED) {
        debitCardImage.setVisibility(View.INVISIBLE);
        scanDebitCard.setVisibility(View.INVISIBLE);
      } else {
        // With no number, the logo is removed and the scan button shows again if card OCR is
        // enabled.
        if (TextUtils.isEmpty(cardNumber)) {
          debitCardImage.setVisibility(View.GONE);
          scanDebitCard.setVisibility(MixPanelHelper.enableCardOcr.get() ? View.VISIBLE : View.GONE);
        } else if (cardNumber.startsWith("4")) {
          debitCardImage.setImageDrawable(visaLogo);
          debitCardImage.setContentDescription(visaText);
          debitCardImage.setVisibility(View.VISIBLE);
          scanDebitCard.setVisibility(View.GONE);
        } else if (cardNumber.startsWith("5")) {
          debitCardImage.setImageDrawable(masterLogo);
          debitCardImage.setContentDescription(mastercardText);
          debitCardImage.setVisibility(View.VISIBLE);
          scanDebitCard.setVisibility(View.GONE);
        } else {
          // Any other first digit clears the drawable without changing the logo's visibility, and
          // hides the scan button.
          debitCardImage.setImageDrawable(null);
          scanDebitCard.setVisibility(View.GONE);
        }
      }
    }

    @Override
    public void onStateChanged(
        FormField formField, StateTrigger trigger, DisplayState displayState) {
      updateCardImage(displayState);

      EditText editText = formField.editText;
      // The current mask is detected by the transformation's type, so focus events never apply it
      // twice or remove a mask that isn't there.
      boolean isMaskedValue = editText.getTransformationMethod() instanceof MaskTransformation;

      switch (trigger) {
        // On focus loss, a valid unmasked number is masked with MaskTransformation.CARDNUMBER; an
        // invalid one stays readable.
        case FOCUS_LOST:
          if (formField.isValid() && !isMaskedValue) {
            editText.setTransformationMethod(MaskTransformation.CARDNUMBER);
          }
          break;
        // On focus gain the mask is dropped so the full number can be edited. Other triggers
        // change only the image.
        case FOCUS_GAINED:
          if (isMaskedValue) {
            editText.setTransformationMethod(null);
          }
          break;
      }
    }

    @Override
    public FormField.StateListener andThen(FormField.StateListener listener) {
      return StateListeners.combine(this, listener);
    }
  }
}
