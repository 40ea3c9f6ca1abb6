/*
 * Lets the user set a new password without entering the current one, driven by
 * ForgotPasswordViewModel states. Save is enabled once the rule tooltip reports the text as valid,
 * and tapping it submits the text to the view model. A failure clears the field and shows a
 * connectivity alert, a full or timed lockout, or a generic error. A successful change opens the
 * get-started screen with a PASSWORD_UPDATED extra and finishes this one. The field is also
 * cleared on every pause, and a checkbox toggles whether the password is masked.
 */
package com.gartavio.zelle.ui.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.ViewModelProviders;

import javax.inject.Inject;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.client.model.RiskTreatmentRequiredResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.common.widget.tooltip.Tooltip;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.exception.ErrorResponse;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.get_started.GetStartedDialogs;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.util.ConnectivityUtil;
import com.gartavio.zelle.util.PasswordRuleProvider;
import com.gartavio.zelle.util.AppLogger;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;

import retrofit2.HttpException;

public class NewPasswordActivity extends ZelleBaseActivity {

    @BindView(R.id.new_password_text_input_layout) TextInputLayout newPasswordTextInputLayout;
    @BindView(R.id.new_password) EditText textNewPassword;
    @BindView(R.id.show_password) AppCompatCheckBox showPasswordSwitch;
    @BindView(R.id.cta_save) Button ctaSave;

    @BindString(R.string.my_info_password_updated) String messagePasswordUpdated;

    @Inject BioAuthRepository screenController;
    private Tooltip strengthChecker;
    private ForgotPasswordViewModel viewModel;


    private void clearPasswordField() {

        // The guard covers the case where the view fields have already been set to null by
        // unbinding.
        if (textNewPassword != null) {
            textNewPassword.setText("");
        }
    }
    /**
     * Reports and logs the failure, then clears the field before choosing a message, so every
     * failure path leaves the field empty.
     */
    private void handleChangeError(Throwable error) {
        CrashlyticsHelper.recordExceptionExcept(
                error,
                EwsSdkException.class, RiskEngineException.class,
                RiskTreatmentCanceledException.class, HttpException.class, IOException.class
        );
        AppLogger.error("  Observation: Edit Password failed");

        clearPasswordField();

        // Connectivity is checked first and returns early, so a network failure never reaches
        // error-code parsing.
        if (ConnectivityUtil.isConnectivityError(error)) {
            ConnectivityUtil.showConnectivityAlert(this);
            return;
        }

        ErrorResponse errorResponse = ErrorHandler.toErrorResponse(getApplication(), error);
        // When no ErrorResponse can be built from the error, the user sees only a generic error.
        if (errorResponse == null) {
            showGenericError();
            return;
        }

        RiskTreatmentRequiredResponse.ErrorCodeEnum errorCode = parseErrorCode(errorResponse);

        if (errorCode == null) {
            AppLogger.debug("GetStartedPresenter.loginError: " + AppLogger.getStackTraceString(error));
            AppLogger.error(AppLogger.getStackTraceString(error));
            showGenericError();
        } else {
            // Only the two lockout codes get their own screen; any other known code falls through
            // to the generic error.
            switch (errorCode) {
                case LOCKOUT_FULL:
                    AppLogger.debug("RiskPasswordFragment.Error: lockout()");
                    presenter.showFullLockout();
                    return;
                case LOCKOUT_TIMED:
                    AppLogger.debug("RiskPasswordFragment.Error: showSpecificError(for locked timed)");
                    presenter.showTimedLockout();
                    return;
                default:
                    showGenericError();
                    return;
            }
        }
    }

    /**
     * Enum.valueOf throws for a null name or one that matches no constant; both cases become null.
     * Example: "LOCKOUT_TIMED" maps to that constant, while any name not in the enum yields null.
     */
    private RiskTreatmentRequiredResponse.ErrorCodeEnum parseErrorCode(ErrorResponse errorResponse) {
        try {
            return RiskTreatmentRequiredResponse.ErrorCodeEnum.valueOf(errorResponse.getErrorCode());
        } catch (Exception e) {
            return null;
        }
    }
    public static Intent createIntent(Context packageContext) {
        return new Intent(packageContext, NewPasswordActivity.class);
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.my_info_title;
    }

    private void setupPasswordStrength() {
        // Runs on INITIALIZE. Until then strengthChecker is null, and onNewPasswordTextChanged
        // does nothing.
        strengthChecker = new Tooltip(newPasswordTextInputLayout, PasswordRuleProvider.getPasswordRules(NewPasswordActivity.this));
        screenController.attachDefaultFocusListener(textNewPassword);
        textNewPassword.requestFocus();

    }

    private void handleViewState(ForgotPasswordViewModel.ForgotPasswordState forgotPasswordState) {
        // hideLoading runs first for every state; only PASSWORD_CHANGE_IN_PROGRESS then calls
        // showLoading.
        hideLoading();
        switch (forgotPasswordState) {
            case UNINITIALIZED:
                // UNINITIALIZED touches no views; it only asks the view model to reset.
                viewModel.resetState();
                break;
            case INITIALIZE:
                setSecureScreen();
                setupPasswordStrength();

                break;

            case PASSWORD_CHANGE_IN_PROGRESS:
                showLoading();
                break;

            case PASSWORD_CHANGE_FAILED:
                // The failure itself is not part of the state, so it is read from the view model.
                handleChangeError(viewModel.getLastError());
                break;
            case TRANSITION_TO_GET_STARTED:
                startActivity(GetStartedActivity.createIntentWithResetAction(this, GetStartedDialogs.GetStartedExtra.PASSWORD_UPDATED));
                // The screen finishes after launching the next one, so back navigation does not
                // return to it.
                finish();
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        ButterKnife.bind(this);

        getAppComponent().inject(this);

        NewPasswordActivity activity = this;

        viewModel = ViewModelProviders.of(this).get(ForgotPasswordViewModel.class);
        viewModel.getState().observe(this, (newState) -> activity.handleViewState(newState));
    }


    @OnTextChanged(value = R.id.new_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onNewPasswordTextChanged() {
        // Save follows the rule check alone here; there is no comparison with an old password.
        if (strengthChecker != null) {
            strengthChecker.update(textNewPassword.getText().toString());
            strengthChecker.show();
            ctaSave.setEnabled(strengthChecker.isValid());
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Clearing on pause means a backgrounded screen no longer holds the typed password, and
        // the user must type it again on return.
        clearPasswordField();
        screenController.unregisterUiListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        screenController.registerUiListener(this);
    }

    @OnClick(R.id.cta_save)
    public void onSaveClicked() {
        // No loading is shown here; the spinner appears only when the view model emits
        // PASSWORD_CHANGE_IN_PROGRESS.
        viewModel.submitNewPassword(textNewPassword.getText().toString());
    }

    @OnCheckedChanged(R.id.show_password)
    public void onShowPasswordCheckboxClicked(CompoundButton buttonView, boolean isChecked) {
        // When checked, HideReturnsTransformationMethod shows the text in plain form; when
        // unchecked, PasswordTransformationMethod masks it again.
        textNewPassword.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }


}
