/*
 * Screen that asks for a full debit card number, expiry date and CVV, validates each as it is
 * typed, and submits them through CardEntryViewModel. Three InputValidator objects in fields
 * report changes to one of two listeners. These toggle the error icon, masking and card logo, then
 * recompute whether the enter button is enabled. Pressing enter, or the keyboard action on the CVV
 * field, sends the values with riskUrl and the intent's token. The outcome comes back only through
 * onStateChanged, which locks the inputs while in progress and, on failure, clears them and resets
 * the view model.
 */
package com.gartavio.zelle.ui.risk_treatment.full_card;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentBaseActivity;
import com.gartavio.zelle.ui.widget.ExpirationDateEditText;
import com.gartavio.zelle.ui.widget.MaskTransformation;
import com.gartavio.zelle.util.ExpirationDateTextField;
import com.gartavio.zelle.util.FormattedTextField;
import com.gartavio.zelle.util.InputValidator;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.analytics.mixpanel.MixPanelHelper;

import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import java.util.ArrayList;
import java.util.List;

public class RiskTreatmentFullCardActivity extends RiskTreatmentBaseActivity {

    private static final String EXTRA_JWT_TOKEN = "EXTRA_JWT_TOKEN";
    private static final String EXTRA_CARD_LAST_FOUR = "EXTRA_CARD_LAST_FOUR";

    private EditText cardNumberInput;
    private ExpirationDateEditText expDateInput;
    private EditText cvvInput;
    private ImageView cardLogo;
    private Button enterButton;
    private View progressView;
    private String jwtToken;

    private final List<InputValidator> fields = new ArrayList<>();

    private CardEntryViewModel viewModel;

    /**
     * The card number validator gets the masked listener, while the expiry and CVV validators get
     * the plain one.
     */
    InputValidator.ValidationListener plainFieldListener = this::onPlainFieldChange;
    InputValidator.ValidationListener maskedFieldListener = this::onMaskedFieldChange;

    private void onPlainFieldChange(InputValidator field, boolean fieldIsValid, boolean hasErrors,
        InputValidator.ValidationTrigger trigger) {
        // The error icon follows hasErrors on every change, but the accessibility announcement
        // happens only when focus leaves the field.
        updateFieldState(hasErrors, trigger == InputValidator.ValidationTrigger.FOCUS_LOST, field.getFieldName(),
            field.getEditText());
        updateEnterButton();
    }

    private void onMaskedFieldChange(InputValidator field, boolean fieldIsValid, boolean hasErrors,
        InputValidator.ValidationTrigger trigger) {

        final EditText editText = field.getEditText();
        updateFieldState(hasErrors, trigger == InputValidator.ValidationTrigger.FOCUS_LOST, field.getFieldName(),
            editText);
        // A valid value is shown masked. The instanceof check keeps an existing mask instead of
        // replacing it on each later valid change.
        if (fieldIsValid) {
            switch (editText.getId()) {
                case R.id.verify_full_debit_card_switch_debit_card_number:
                    if (!(editText.getTransformationMethod() instanceof MaskTransformation)) {
                        editText.setTransformationMethod(MaskTransformation.CARDNUMBER);
                    }
                    break;

                case R.id.verify_full_debit_card_switch_debit_card_cvv:
                    if (!(editText.getTransformationMethod() instanceof MaskTransformation)) {
                        editText.setTransformationMethod(MaskTransformation.CVV);
                    }
                    break;

                default:
                    // do nothing
                    break;

            }
            // make sure cursor stays in same spot
            editText.setSelection(editText.getText().length());
        } else {
            // While invalid, the transformation is removed so the user sees the raw characters
            // being edited.
            editText.setTransformationMethod(null);
            // make sure cursor stays in same spot
            editText.setSelection(editText.getText().length());
        }

        // Only the card number field drives the logo.
        if (editText.equals(cardNumberInput)) {
            updateCardLogo(hasErrors);
        }

        updateEnterButton();
    }


    /**
     * Going through the view model disposes any pending request and sends CANCELED to
     * onStateChanged, which calls cancelRisk.
     */
    private void onCancelClicked(View retryButton) {
        viewModel.cancel();
    }

    private void onEnterClicked(View retryButton) {
        String cvv = cvvInput.getText().toString();
        // Spaces are stripped before submitting, so "4111 1111 1111 1111" is sent as
        // "4111111111111111".
        String cardNumber = cardNumberInput.getText().toString().replace(" ", "");
        // parseInt throws NumberFormatException for non-numeric text. This handler is reached
        // through the enter button, which updateEnterButton enables only when every validator
        // passes.
        int month = Integer.parseInt(expDateInput.getMonth());
        int year = Integer.parseInt(expDateInput.getYear());
        viewModel.submitCard(cardNumber, month, year, cvv, riskUrl, jwtToken);
    }

    private boolean onCvvEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter key or the IME done action submits, but only while the enter button is
        // enabled. Returning true in every case consumes the action even when nothing is
        // submitted.
        if (((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE)
            && enterButton.isEnabled()) {
            //Pressed enter button, perform click
            enterButton.performClick();
        }

        return true;
    }

    private void clearError(EditText inputField) {
        // Clears all four compound drawable slots, not just the right-hand one used for the error
        // icon.
        inputField.setCompoundDrawables(null, null, null, null);
    }

    private void showError(EditText inputField) {
        Drawable errorIcon = getDrawable(R.drawable.error_invalid);
        // Index 2 is the right-hand drawable, so the icon is added only when that slot is empty.
        // newDrawable gives this field its own instance. setBounds is needed because
        // setCompoundDrawables uses the bounds as set, not the intrinsic size.
        if (inputField.getCompoundDrawables()[2] == null) {
            Drawable drawable = errorIcon.getConstantState().newDrawable();
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            inputField.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_risk_treatment_full_card);
        setSecureScreen();

        jwtToken = getIntent().getStringExtra(EXTRA_JWT_TOKEN);

        ZelleTextUtils.boldText(findViewById(R.id.risk_treatment_title));

        TextView riskTextView = findViewById(R.id.risk_treatment_message);
        String lastFour = getIntent().getStringExtra(EXTRA_CARD_LAST_FOUR);
        // A missing or empty extra selects the message without the last four digits. Otherwise the
        // digits are inserted into the message and shown in bold.
        if (TextUtils.isEmpty(lastFour)) {
            riskTextView.setText(getString(R.string.verify_full_debit_card_risk_message_missing_last_4));
        } else {
            riskTextView.setText(getString(R.string.verify_full_debit_card_risk_message, lastFour));
            ZelleTextUtils.boldSubstring(riskTextView, lastFour);
        }

        // set up input views
        cardNumberInput = findViewById(R.id.verify_full_debit_card_switch_debit_card_number);
        expDateInput = findViewById(R.id.verify_full_debit_card_switch_debit_card_exp_date);
        cardLogo = findViewById(R.id.verify_full_debit_card_logo);

        progressView = findViewById(R.id.risk_treatment_progress);

        Button cancelButton = findViewById(R.id.risk_treatment_cancel_cta);
        cancelButton.setOnClickListener(this::onCancelClicked);

        enterButton = findViewById(R.id.risk_treatment_enter_cta);
        enterButton.setOnClickListener(this::onEnterClicked);

        cvvInput = findViewById(R.id.verify_full_debit_card_switch_debit_card_cvv);
        // The CVV starts hidden as password dots; its plain listener never changes the
        // transformation afterwards.
        cvvInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        cvvInput.setOnEditorActionListener(this::onCvvEditorAction);

        // All three validators must be added before updateEnterButton below, so the initial button
        // state covers every field.
        fields.add(new FormattedTextField(sessionRepository, cardNumberInput,
            getString(R.string.regex_debit_card_number), getString(R.string.add_debit_card_number_error),
            maskedFieldListener, true));
        fields.add(new ExpirationDateTextField(sessionRepository, expDateInput,
            getString(R.string.regex_debit_card_exp_date), getString(R.string.add_debit_card_exp_date_error),
            plainFieldListener, false));
        fields.add(new InputValidator(sessionRepository, cvvInput, getString(R.string.regex_debit_card_cvv),
            getString(R.string.add_debit_card_cvv_error), plainFieldListener, false));

        updateEnterButton();

        // The view model survives configuration changes, so a rotation keeps an in-flight request.
        // observe delivers the current state once the activity is started.
        viewModel = ViewModelProviders.of(this).get(CardEntryViewModel.class);

        viewModel.getState().observe(this, this::onStateChanged);
    }

    @Override
    protected void onPause() {
        super.onPause();

        //Clear the CVV number when going into the background
        cvvInput.setText("");
    }

    public void updateEnterButton() {
        enterButton.setEnabled(allFieldsValid());
    }

    /**
     * Checks if all input fields are valid
     *
     * @return true if all fields are valid
     */
    private boolean allFieldsValid() {
        for (InputValidator field : fields) {
            if (!field.isValid()) {
                // Returns false at the first field whose isValid fails, so the button is enabled
                // only when all three pass.
                return false;
            }
        }

        return true;
    }

    private void updateCardLogo(boolean hasErrors) {
        if (!hasErrors) {
            ViewGroup sceneRoot = findViewById(R.id.card_input_layout);
            // The AutoTransition targets only the logo and animates its change over 500 ms inside
            // the card input layout.
            Transition transition = new AutoTransition();
            transition.addTarget(cardLogo);
            transition.setDuration(500L);
            TransitionManager.beginDelayedTransition(sceneRoot, transition);

            String cardNumber = cardNumberInput.getText().toString();
            // The first digit picks the image: "4111..." shows ic_debit_card_visa_logo and
            // "5500..." shows ic_debit_card_master_logo. Any other first digit clears the image
            // but leaves visibility as it was.
            if (cardNumber.startsWith("4")) {
                cardLogo.setImageDrawable(getDrawable(R.drawable.ic_debit_card_visa_logo));
                cardLogo.setContentDescription(getString(R.string.add_us_visa_card_image_text));
                cardLogo.setVisibility(View.VISIBLE);
            } else if (cardNumber.startsWith("5")) {
                cardLogo.setImageDrawable(getDrawable(R.drawable.ic_debit_card_master_logo));
                cardLogo.setContentDescription(getString(R.string.add_us_mc_card_image_text));
                cardLogo.setVisibility(View.VISIBLE);
            } else {
                cardLogo.setImageDrawable(null);
            }
        } else {
            // INVISIBLE rather than GONE keeps the logo's space in the layout while the number has
            // errors.
            cardLogo.setVisibility(View.INVISIBLE);
        }
    }

    public void onStateChanged(CardEntryViewModel.CardEntryState state) {
        // Hidden first, so every state except IN_PROGRESS ends with the progress view hidden.
        progressView.setVisibility(View.INVISIBLE);

        switch (state) {
            case WAITING_FOR_CARD_INFORMATION:
                cardNumberInput.setEnabled(true);
                expDateInput.setEnabled(true);
                cvvInput.setEnabled(true);
                break;

            case IN_PROGRESS:
                cardNumberInput.setEnabled(false);
                expDateInput.setEnabled(false);
                cvvInput.setEnabled(false);
                progressView.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                MixPanelHelper.trackFullCardVerification();
                // Hands the session stored by the view model's onSuccess to completeWithResponse.
                completeWithResponse(viewModel.getSession());
                break;

            case GENERIC_EXCEPTION:
                showGenericError();
                cardNumberInput.setText("");
                expDateInput.setText("");
                cvvInput.setText("");
                // reset sets WAITING_FOR_CARD_INFORMATION, which runs this method again and
                // re-enables the inputs. A re-created activity therefore receives WAITING rather
                // than repeating the error.
                viewModel.reset();
                break;
            // Same recovery as GENERIC_EXCEPTION, but with the invalid-card message.
            case INCORRECT_CARD:
                showError(getString(R.string.risk_treatment_full_card_invalid));
                cardNumberInput.setText("");
                expDateInput.setText("");
                cvvInput.setText("");
                viewModel.reset();
                break;
            case TOO_MANY_ATTEMPTS:
                // This state ends the flow through cancelAndResetPin instead of clearing the
                // fields for another try.
                cancelAndResetPin();
                break;
            case CANCELED:
                cancelRisk();
                break;
        }
    }

    public static Intent createIntent(Context context, String riskUrl, String jwtToken, String lastFour) {
        Intent intent = new Intent(context, RiskTreatmentFullCardActivity.class);
        // The risk URL is stored under a literal key that this class never reads. The token and
        // last four digits are read back in onCreate.
        intent.putExtra("EXTRA_RISK_URL", riskUrl);
        intent.putExtra(EXTRA_JWT_TOKEN, jwtToken);
        intent.putExtra(EXTRA_CARD_LAST_FOUR, lastFour);
        return intent;
    }

    private void updateFieldState(boolean hasError, boolean hasLostFocus, String fieldName, EditText editText) {
        if (hasError) {
            showError(editText);

            if (hasLostFocus) {
                // The field name is substituted into message_default_invalid_field with
                // String.format.
                editText.announceForAccessibility(
                    String.format(getString(R.string.message_default_invalid_field), fieldName));
            }
        } else {
            clearError(editText);
        }
    }
}
