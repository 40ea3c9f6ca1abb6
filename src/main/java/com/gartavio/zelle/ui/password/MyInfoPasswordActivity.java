/*
 * Lets the user change their password by typing the current password and a new one. The new
 * password is checked live against the rule tooltip and must differ from the current one. The
 * screen is driven by the ChangePasswordViewModel state stream: INTIALIZE wires up the fields,
 * WAITING_FOR_USER_ENTRY focuses the current-password field, PASSWORD_CHANGE_IN_PROGRESS shows
 * loading, SUCCESS returns RESULT_OK with a message, and the error states hide loading and
 * re-enable the buttons. Focus listeners set or clear inline errors, and text watchers keep Save
 * in step with validity. The injected BioAuthRepository is registered in onResume and unregistered
 * in onPause.
 */
package com.gartavio.zelle.ui.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProviders;

import javax.inject.Inject;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.common.widget.tooltip.Tooltip;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.util.ConnectivityUtil;
import com.gartavio.zelle.util.PasswordRuleProvider;
import com.gartavio.zelle.util.SimpleTextWatcher;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.google.android.material.textfield.TextInputLayout;

public class MyInfoPasswordActivity extends ZelleBaseActivity {

    /**
     * Bound to the same id that setupFields looks up as newPasswordWrapperField; it anchors the
     * password-rule tooltip.
     */
    @BindView(R.id.my_info_password_new_field_wrapper) TextInputLayout passwordWrapperField;
    @BindView(R.id.new_password) EditText newPasswordField;
    @BindView(R.id.my_info_password_current_field) EditText currentPasswordField;
    @BindView(R.id.cta_save) Button saveCta;
    @BindView(R.id.cta_cancel) Button cancelCta;

    @BindString(R.string.my_info_password_updated) String messagePasswordUpdated;
    /**
     * Passed as the format argument of the "invalid field" message that is shown when the
     * new-password field loses focus with a non-empty, invalid value.
     */
    @BindString(R.string.my_info_password_error) String newPasswordError;

    /**
     * Set by getAppComponent().inject in onCreate. It attaches both focus listeners and holds this
     * activity as its UI listener between onResume and onPause.
     */
    @Inject
    BioAuthRepository screenController;

    private ChangePasswordViewModel viewModel;

    /**
     * Stays null until setupFields runs on the INTIALIZE state, so isNewPasswordValid returns
     * false before then.
     */
    private Tooltip strengthChecker;

    /**
     * On focus it shows the rules and clears any error. On blur it hides the rules and, if the
     * password is invalid, picks a "required" message for empty text or an "invalid" message
     * otherwise.
     */
    private final View.OnFocusChangeListener newPasswordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // show password validation on focus
                strengthChecker.show();
                getErrorStateManager().clearInputError(newPasswordField);
            } else {
                strengthChecker.hide();

                // A new password that passes every rule but equals the current one also fails
                // here, so it gets the "invalid" message.
                if (!isNewPasswordValid()) {

                    String errorMessage;
                    // edit text was empty and has lost focus
                    if (TextUtils.isEmpty(newPasswordField.getText())) {
                        errorMessage = getString(R.string.message_default_required_field);
                    } else {
                        errorMessage = getString(R.string.message_default_invalid_field, newPasswordError);
                    }

                    getErrorStateManager().setInputError(newPasswordField, errorMessage);


                } else {
                    getErrorStateManager().clearInputError(newPasswordField);
                }
            }
            // Save is re-evaluated after either focus transition, so it matches the state the user
            // sees when leaving the field.
            setSaveButtonEnabled(isNewPasswordValid() && isCurrentPasswordEntered());
        }
    };

    /**
     * Only emptiness is checked for the current password. Save is kept in step by that field's
     * text watcher, not by this listener.
     */
    private final View.OnFocusChangeListener currentPasswordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // clear errors
                getErrorStateManager().clearInputError(currentPasswordField);
            } else {

                if (TextUtils.isEmpty(currentPasswordField.getText())) {
                    String errorMessage = getString(R.string.message_default_required_field);
                    getErrorStateManager().setInputError(currentPasswordField, errorMessage);
                } else {
                    getErrorStateManager().clearInputError(currentPasswordField);
                }
            }
        }
    };
    /**
     * Both buttons are locked in onSaveClicked while a request runs and unlocked by every error
     * state. SUCCESS finishes the screen, so it never unlocks them.
     */
    private void setActionButtonsEnabled(boolean enabled) {
        cancelCta.setEnabled(enabled);
        saveCta.setEnabled(enabled);
    }

    private String getCurrentPassword() {
        return currentPasswordField.getText().toString();
    }

    /**
     * Changes only Save; Cancel keeps whatever state setActionButtonsEnabled last gave it.
     */
    private void setSaveButtonEnabled(boolean enable) {
        saveCta.setEnabled(enable);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MyInfoPasswordActivity.class);
    }


    @Override
    protected int getStatusBarColorRes() {
        return R.color.my_info_title;
    }


    /**
     * Runs from the INTIALIZE state, before the screen moves on to WAITING_FOR_USER_ENTRY. It sets
     * fonts, builds the tooltip and attaches the watchers and focus listeners.
     */
    private void setupFields() {
        TextInputLayout currentPasswordWrapperField = (TextInputLayout) findViewById(R.id.my_info_password_current_field_wrapper);
        TextInputLayout newPasswordWrapperField = (TextInputLayout) findViewById(R.id.my_info_password_new_field_wrapper);

        currentPasswordWrapperField.setTypeface(ResourcesCompat.getFont(this, R.font.avenir_next_lt_pro_regular));
        newPasswordWrapperField.setTypeface(ResourcesCompat.getFont(this, R.font.avenir_next_lt_pro_regular));

        newPasswordField.setEnabled(true);
        newPasswordField.setFocusableInTouchMode(true);

        // The tooltip is anchored to the new-password wrapper and takes its rules from
        // PasswordRuleProvider; its isValid result feeds isNewPasswordValid.
        strengthChecker = new Tooltip(passwordWrapperField, PasswordRuleProvider.getPasswordRules(MyInfoPasswordActivity.this));
        newPasswordField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (strengthChecker != null) {
                    // The rules are re-run against the full current text on every edit, and the
                    // tooltip is shown again even if it was hidden.
                    strengthChecker.update(newPasswordField.getText().toString());
                    strengthChecker.show();
                }
                // Example: current "Abc12345!" and a new password typed as the same "Abc12345!"
                // pass the rules but are equal, so Save stays disabled.
                setSaveButtonEnabled(isNewPasswordValid() && isCurrentPasswordEntered());
            }
        });

        // Focus listeners are attached through screenController rather than directly on the field.
        screenController.attachFocusListener(currentPasswordField, currentPasswordFocusListener);
        currentPasswordField.setTypeface(ResourcesCompat.getFont(this, R.font.avenir_next_lt_pro_regular));
        currentPasswordField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // New-password validity also depends on the current password through the equality
                // check, so editing this field must re-evaluate Save as well.
                setSaveButtonEnabled(isNewPasswordValid() && isCurrentPasswordEntered());

                // non empty must be guaranteed but if entered then clear the error
                if (isCurrentPasswordEntered()) {
                    getErrorStateManager().clearInputError(currentPasswordField);
                }
            }
        });
        screenController.attachFocusListener(newPasswordField, newPasswordFocusListener);

    }

    private boolean isCurrentPasswordEntered() {
        return ! TextUtils.isEmpty(getCurrentPassword());
    }

    /**
     * The checker's isValid() is used as the pass condition here, the same way
     * NewPasswordActivity uses it to enable Save. A new password equal to the current one never
     * counts as valid, and an empty current password with an empty new one is treated as equal.
     */
    private boolean isNewPasswordValid() {
        return ((strengthChecker != null) && (strengthChecker.isValid()) && (!TextUtils.equals(getNewPassword(), getCurrentPassword())));
    }

    /**
     * Focus is requested first so that the keyboard opens for this field.
     */
    private void focusCurrentPassword() {

        currentPasswordField.requestFocus();
        ZelleTextUtils.showKeyboard(currentPasswordField, this);
    }

    private String getNewPassword() {
        return newPasswordField.getText().toString();
    }


    private void handleViewState(ChangePasswordViewModel.ChangePasswordState changePasswordState) {
        switch(changePasswordState){
            case INTIALIZE:
                setupFields();
                // The view model moves straight on to WAITING_FOR_USER_ENTRY, which is delivered
                // back into this method.
                viewModel.onWaitingForUserEntry();
                break;
            case WAITING_FOR_USER_ENTRY: {
                // Posting defers focus and keyboard until the message queue has handled the
                // current work, by which point the field has been laid out.
                currentPasswordField.post(() -> focusCurrentPassword());
            break;
            }
            case PASSWORD_CHANGE_IN_PROGRESS:{
                // Loading is shown when work starts and hidden by the terminal states.
                showLoading();
                break;
            }
            case SUCCESS:
                // finishWithSuccess already hides loading, sets the result and finishes the
                // screen.
                finishWithSuccess();
                hideLoading();
                break;
            case ERROR:
                // The format string is filled with the same my_info_password_error text that is
                // bound into newPasswordError.
                String userErrorMessage = String.format(
                        getString(R.string.my_info_password_invalid_field),
                        getString(R.string.my_info_password_error)
                );

                getErrorStateManager().showError(userErrorMessage);
                setActionButtonsEnabled(true);
                hideLoading();
                break;

            case GENERIC_ERROR:
                showGenericError();
                setActionButtonsEnabled(true);
                hideLoading();
                break;

            // No message is shown when the risk check is cancelled; the screen just unlocks for
            // another attempt.
            case RISK_CHECK_CANCELLED:
                setActionButtonsEnabled(true);
                hideLoading();
                break;

            case NO_NETWORK_CONNECTIVITY_ERROR:
                ConnectivityUtil.showConnectivityAlert(this);
                setActionButtonsEnabled(true);
                hideLoading();
                break;
        }
    }

    /**
     * The caller receives RESULT_OK and an Intent carrying the "password updated" text.
     */
    private void finishWithSuccess() {

        // The message extra goes into intentForResult, which is returned to the caller with RESULT_OK.
        Intent intentForResult = new Intent();
        // The key is a string literal, so the caller must read the extra under exactly this name.
        intentForResult.putExtra("com.gartavio.zelle.extra.param.message", messagePasswordUpdated);

        hideLoading();
        setResult(Activity.RESULT_OK, intentForResult);
        finish();
    }

    /**
     * Finishes without setResult, so the caller gets the default RESULT_CANCELED and no message.
     */
    @OnClick(R.id.cta_cancel) protected void cancel() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_password);
        // Views must be bound before anything touches the fields; injection then supplies
        // screenController, which setupFields needs later.
        ButterKnife.bind(this);
        getAppComponent().inject(this);
        setSecureScreen();

        MyInfoPasswordActivity activity = this;
        // ViewModelProviders keeps the ChangePasswordViewModel across configuration changes. The
        // observer routes every state into handleViewState.
        viewModel = ViewModelProviders.of(this).get(ChangePasswordViewModel.class);
        viewModel.getState().observe(this, (newState) -> activity.handleViewState(newState));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so the repository never
        // holds this activity while it is paused.
        screenController.unregisterUiListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        screenController.registerUiListener(this);
    }

    @OnClick(R.id.cta_save) protected void onSaveClicked() {
        // Both buttons are locked and loading is shown before the request starts, which stops a
        // second submit. Only the terminal states undo this.
        setActionButtonsEnabled(false);
        showLoading();
        // The raw text of both fields is passed as typed, with no trimming.
        viewModel.changePassword(getCurrentPassword(), newPasswordField.getText().toString());
    }


    @Override
    public boolean hasHomeButton() {
        return true;
    }


}
