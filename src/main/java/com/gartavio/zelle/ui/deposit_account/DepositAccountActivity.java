/*
 * Collects a routing number, an account number typed twice and a checking or savings choice,
 * validates them, and hands them to SaveDepositAccountViewModel for saving. Three InputValidators
 * check each field against a digits-only pattern. They report through two listeners that show or
 * clear inline errors, and the re-entry listener also checks that both account numbers match. The
 * save click checks everything again before submitting. The view model's state then drives the
 * form: enabled while waiting, loading while saving, closing with a result on success or cancel,
 * and resetting after errors.
 */
package com.gartavio.zelle.ui.deposit_account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.profile.AccountType;
import com.gartavio.zelle.util.InputValidator;
import com.gartavio.zelle.util.ZelleTextUtils;

public class DepositAccountActivity extends ZelleBaseActivity {
    @BindView(R.id.deposit_account_routing_number)
    EditText routingNumber;
    @BindView(R.id.deposit_account_number)
    EditText accountNumber;
    @BindView(R.id.deposit_account_reenter_number)
    EditText accountNumberReentry;
    @BindView(R.id.deposit_account_save_cta)
    Button saveCta;
    @BindView(R.id.account_type_checking)
    RadioButton checkingRadioButton;
    @BindView(R.id.account_type_savings)
    RadioButton savingsRadioButton;
    /**
     * Created in onCreate after the views are bound, and read by hasInvalidFields and
     * validateInput on every save click.
     */
    InputValidator routingValidator;
    InputValidator accountValidator;
    InputValidator reentryValidator;
    SaveDepositAccountViewModel viewModel;
    /**
     * The listeners are plain method references, so they are ready when onCreate passes them to
     * the validators.
     */
    InputValidator.ValidationListener validationListener =
            this::onFieldValidated;
    InputValidator.ValidationListener reentryValidationListener =
            this::onReentryValidated;

    /**
     * @return The error message that should be displayed
     */
    private String validateInput() {
        // Checks run in form order and stop at the first failure, marking only that field. If none
        // of them fails, the generic message is returned, and onSaveClicked still shows it as an
        // error.
        String cause;
        if (!routingValidator.isValid()) {
            cause = getString(R.string.deposit_account_error_routing_number);
            getErrorStateManager().setInputError(routingNumber, cause);
        } else if (!accountValidator.isValid()) {
            cause = getString(R.string.deposit_account_error_account_number);
            getErrorStateManager().setInputError(accountNumber, cause);
        } else if (!TextUtils.equals(accountNumber.getText(), accountNumberReentry.getText())) {
            cause = getString(R.string.deposit_account_error_account_number_mismatch);
            getErrorStateManager().setInputError(accountNumberReentry, cause);
        } else {
            cause = getString(R.string.deposit_account_error_generic);
        }
        return cause;
    }

    private void resetForm() {
        // Checking is restored as the default choice, and all three number fields are emptied.
        checkingRadioButton.setChecked(true);

        routingNumber.getText().clear();
        accountNumber.getText().clear();
        accountNumberReentry.getText().clear();
    }

    /**
     * fieldName is used as the error text itself and, when the error is announced, as the spoken
     * accessibility message.
     */
    private void showFieldError(boolean showError, boolean announceError, String fieldName, EditText editText) {
        if (showError) {
            getErrorStateManager().setInputError(editText, fieldName);
            if (announceError) {
                editText.announceForAccessibility(fieldName);
            }
        } else {
            getErrorStateManager().clearInputError(editText);
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, DepositAccountActivity.class);
    }

    private boolean hasInvalidFields() {
        // The non-short-circuit | evaluates every validator even after one fails. For example, a
        // routing number of 8 digits with matching 5-digit account numbers gives true from the
        // first term alone.
        return !routingValidator.isValid() | !accountValidator.isValid() | !reentryValidator.isValid() | !TextUtils.equals(accountNumber.getText(), accountNumberReentry.getText());
    }

    private void onFieldValidated(InputValidator fieldValidator, boolean fieldIsValid,
            boolean showError, InputValidator.ValidationTrigger trigger) {
        // Errors are spoken aloud only when validation ran because the field lost focus; for other
        // triggers they are only shown.
        boolean announceError = trigger == InputValidator.ValidationTrigger.FOCUS_LOST;
        showFieldError(showError, announceError, fieldValidator.getFieldName(), fieldValidator.getEditText());
    }

    private void onReentryValidated(InputValidator fieldValidator, boolean fieldIsValid,
            boolean showError, InputValidator.ValidationTrigger trigger) {
        boolean accountNumbersMatch = TextUtils.equals(accountNumber.getText(), accountNumberReentry.getText());
        // && binds tighter than ||, so a mismatch forces an error only on FOCUS_LOST. For example,
        // account 12345 and re-entry 1234 still show an error once focus leaves, even though 1234
        // is a valid format on its own.
        showError = showError || !accountNumbersMatch && trigger == InputValidator.ValidationTrigger.FOCUS_LOST;
        boolean announceError = trigger == InputValidator.ValidationTrigger.FOCUS_LOST;
        showFieldError(showError, announceError, fieldValidator.getFieldName(), fieldValidator.getEditText());
    }

    /**
     * Treats the Enter key or the Done action on the re-entry field as finishing the form, so the
     * keyboard closes and focus moves to the save button. Returning true consumes every editor
     * action, including ones that match neither case.
     */
    private boolean onEditorAction(TextView v, int id, KeyEvent event) {
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || id == EditorInfo.IME_ACTION_DONE) {
            ZelleTextUtils.hideKeyboard(accountNumberReentry, this);
            saveCta.requestFocus();
        }
        return true;
    }

    /**
     * Used by onStateChanged to lock input while a save is in flight.
     */
    private void setFormEnabled(boolean isEnabled) {
        checkingRadioButton.setEnabled(isEnabled);
        savingsRadioButton.setEnabled(isEnabled);
        routingNumber.setEnabled(isEnabled);
        accountNumber.setEnabled(isEnabled);
        accountNumberReentry.setEnabled(isEnabled);
        saveCta.setEnabled(isEnabled);
    }

    @Override
    public boolean hasHomeButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back only cancels while the form is waiting for input; if the view model then reports
        // CANCELED, the activity finishes with RESULT_CANCELED. In any other state the press does
        // nothing, and super is never called from here.
        if (viewModel.getState()
                .getValue() == SaveDepositAccountViewModel.SaveDepositAccountState.WAITING_FOR_ROUTING_AND_ACCOUNT_NUMBER) {
            viewModel.cancel();
        }
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.my_info_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_account);
        ButterKnife.bind(this);
        setSecureScreen();

        // Routing numbers must be exactly nine digits: "123456789" passes and "12345678" fails.
        // The account number and its re-entry accept 3 to 17 digits: "123" passes, while "12" and
        // "12-34" fail.
        routingValidator =
                new InputValidator(null, routingNumber, "^([0-9]{9})$", getString(R.string.deposit_account_error_routing_number),
                        validationListener, true);
        accountValidator =
                new InputValidator(null, accountNumber, "^([0-9]{3,17})$", getString(R.string.deposit_account_error_account_number),
                        validationListener, true);
        reentryValidator =
                new InputValidator(null, accountNumberReentry, "^([0-9]{3,17})$", getString(R.string.deposit_account_error_account_number),
                        reentryValidationListener, true);

        accountNumberReentry.setOnEditorActionListener(this::onEditorAction);

        viewModel = ViewModelProviders.of(this).get(SaveDepositAccountViewModel.class);
        viewModel.getState().observe(this, this::onStateChanged);
    }

    @OnClick(R.id.deposit_account_save_cta)
    public void onSaveClicked(View v) {
        ZelleTextUtils.hideKeyboard(saveCta, this);
        // The save click validates the whole form itself, so submitting never depends on earlier
        // focus-driven validation having run.
        if (hasInvalidFields()) {
            String text = validateInput();
            getErrorStateManager().showError(text);
            return;
        }

        // Anything other than a checked checking button is saved as savings.
        AccountType accountType = checkingRadioButton.isChecked() ? AccountType.CHECKING : AccountType.SAVINGS;
        String routingNumber = this.routingNumber.getText().toString();
        String accountNumber = this.accountNumber.getText().toString();
        viewModel.submitDepositAccount(routingNumber, accountNumber, accountType);
    }

    public void onStateChanged(SaveDepositAccountViewModel.SaveDepositAccountState state) {
        // Each state starts from a hidden loader and a disabled form. Only
        // WAITING_FOR_ROUTING_AND_ACCOUNT_NUMBER enables input again, and states without a case
        // leave it locked.
        hideLoading();
        setFormEnabled(false);

        switch (state) {
        case WAITING_FOR_ROUTING_AND_ACCOUNT_NUMBER:
            setFormEnabled(true);
            break;
        case SAVING_DEPOSIT_ACCOUNT_IN_PROGRESS:
            showLoading();
            break;
        case SAVE_DEPOSIT_ACCOUNT_SUCCESSFUL:
            setResult(Activity.RESULT_OK);
            finish();
            break;
        case SAVE_DEPOSIT_ACCOUNT_ERROR_IN_NETWORK_NOT_ALLOWED:
            resetForm();
            // The form is cleared first, and the view model is reset only when the dialog's button
            // is pressed.
            showAlertDialog(R.string.deposit_account_error_in_network_not_allowed_title, R.string.deposit_account_error_in_network_not_allowed_body,
                    R.string.deposit_account_error_in_network_not_allowed_cta, () -> viewModel.reset());
            break;
        case GENERIC_EXCEPTION:
            // Reset immediately, unlike the in-network case, which waits for the dialog.
            showGenericError();
            viewModel.reset();
            break;
        case CANCELED:
            setResult(Activity.RESULT_CANCELED);
            finish();
            break;
        }

    }
}
