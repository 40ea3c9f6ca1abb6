/*
 * Runs the phone-number sign-in and enrollment screen. Typed input is reformatted by a text
 * watcher that also enables the continue button. submitPhoneNumber sends the normalized digits to
 * GetStartedViewModel.login. The view model publishes LoginState values that onStateChanged
 * observes, and each state either re-enables input, shows a dialog, opens another screen or
 * finishes this one. Failures are read back from the view model and mapped by handleError to
 * alerts or dialogs. Dialog callbacks and the legal disclosure result feed actions back into the
 * view model. The static factories encode the launch mode as intent extras, which are read in
 * onCreate and in the UNINITIALIZED state.
 */
package com.gartavio.zelle.ui.get_started;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.exception.ErrorResponse;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.ui.bank.BankAppLauncher;
import com.gartavio.zelle.ui.bank.ChooseBankActivity;
import com.gartavio.zelle.ui.complete_account.CompleteAccountActivity;
import com.gartavio.zelle.ui.confirmation_dialog.ConfirmationDialogActivity;
import com.gartavio.zelle.ui.dialog.ZelleDialogFragment;
import com.gartavio.zelle.ui.link_bank.LinkBankActivity;
import com.gartavio.zelle.ui.oauth.OAuthProcessorActivity;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.ui.termandconditions.LegalContentActivity;
import com.gartavio.zelle.ui.termandconditions.LegalDocument;
import com.gartavio.zelle.util.ConnectivityUtil;
import com.gartavio.zelle.util.SimpleTextWatcher;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.analytics.mixpanel.MixPanelHelper;
import app.ui.binding.GetStartedBinding;

import java.io.IOException;

import retrofit2.HttpException;

public class GetStartedActivity extends ZelleBaseActivity implements ZelleDialogFragment.ZelleDialogListener {

    /**
     * Extra keys for the launch mode and the tokens that the reset intents carry; the
     * GetStartedExtra keys use the enum names instead.
     */
    private static final String EXTRA_IS_ENROLLMENT = "EXTRA_IS_ENROLLMENT";
    private static final String EXTRA_SESSION_TOKEN = "EXTRA_SESSION_TOKEN";
    private static final String EXTRA_PHONE_TOKEN = "EXTRA_PHONE_TOKEN";
    /**
     * Request code for LegalDisclosureActivity; onActivityResult accepts the disclosure only when
     * the result carries this code.
     */
    private static final int LEGAL_DISCLOSURE_CODE = 301;

    private GetStartedViewModel viewModel;
    /**
     * True while the screen is in enrollment mode. It drives getStatusBarColorRes and
     * updateViewsForMode, and onStateChanged flips it after a reset succeeds or fails.
     */
    private boolean isEnrollment;
    private GetStartedBinding binding;

    /**
     * Runs through binding.phoneNumber.post from the WAITING_FOR_USER_TOKEN_LOGIN state, so focus
     * and the keyboard are requested after the current state handling returns.
     */
    private void focusPhoneField() {
        binding.phoneNumber.requestFocus();
        ZelleTextUtils.showKeyboard(binding.phoneNumber, this);
    }

    /**
     * If the field has no text, nothing is sent and the state does not change; otherwise only the
     * normalized form of the typed number reaches login.
     */
    private void submitPhoneNumber() {
        Editable phoneInput = binding.phoneNumber.getText();
        if (phoneInput != null) {
            String phone = ZelleTextUtils.normalizeDigits(binding.phoneNumber.getText().toString());
            viewModel.login(phone);
        }
    }

    /**
     * The action is stored as a boolean extra keyed by the enum name, and readers test only its
     * presence. NEW_TASK together with CLEAR_TASK removes the existing task, so this screen
     * becomes its root.
     */
    static public Intent createIntentWithResetAction(Context context, GetStartedDialogs.GetStartedExtra action) {
        Intent intent = new Intent(context, GetStartedActivity.class);
        intent.putExtra(action.name(), true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Uses the same task-clearing flags as the reset intents; onEnrollClicked clears them when
     * enrollment is opened from this screen.
     */
    static public Intent createEnrollmentIntent(Context context, boolean isEnrollment) {
        Intent intent = new Intent(context, GetStartedActivity.class);
        intent.putExtra(EXTRA_IS_ENROLLMENT, isEnrollment);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Stores the phone token under the same key the reset intents use, so a reader of
     * EXTRA_PHONE_TOKEN gets it whichever factory built the intent.
     */
    static public Intent createIntentWithPhoneToken(Context context, GetStartedDialogs.GetStartedExtra action, String phoneToken) {
        Intent intent = new Intent(context, GetStartedActivity.class);
        intent.putExtra(action.name(), true);
        intent.putExtra(EXTRA_PHONE_TOKEN, phoneToken);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Builds an intent that launches the GetStartedActivity to reset the user with the given sessionToken and phoneToken.
     */
    static public Intent createPerformResetIntent(Context context, String sessionToken, String phoneToken) {
        // Built on createIntentWithResetAction, so it also clears the task. In the UNINITIALIZED
        // state, the presence of PERFORM_RESET_USER sends both tokens straight to
        // viewModel.resetUser.
        Intent intent = createIntentWithResetAction(context, GetStartedDialogs.GetStartedExtra.PERFORM_RESET_USER);
        intent.putExtra(EXTRA_SESSION_TOKEN, sessionToken);
        intent.putExtra(EXTRA_PHONE_TOKEN, phoneToken);
        return intent;
    }

    /**
     * Same extras as the perform variant. Because UNINITIALIZED tests only PERFORM_RESET_USER,
     * this intent takes the GetStartedDialogs.handleLaunchIntent path instead of starting a reset.
     */
    static public Intent createPromptResetIntent(Context context, String sessionToken, String phoneToken) {
        Intent intent = createIntentWithResetAction(context, GetStartedDialogs.GetStartedExtra.PROMPT_RESET_USER);
        intent.putExtra(EXTRA_SESSION_TOKEN, sessionToken);
        intent.putExtra(EXTRA_PHONE_TOKEN, phoneToken);
        return intent;
    }

    @Override
    protected int getStatusBarColorRes() {
        // updateViewsForMode calls initStatusBar after each mode change, so flipping isEnrollment
        // also changes this color.
        return isEnrollment ? R.color.zelle_primary_dark : R.color.zelle_bg_status_bar;
    }

    /**
     * All inputs are disabled first. Only WAITING_FOR_USER_TOKEN_LOGIN turns them back on, so they
     * stay locked while a dialog, a loading view or a new screen is shown.
     */
    private void onStateChanged(GetStartedViewModel.LoginState state) {
        binding.phoneNumber.hideAnimation();
        binding.phoneNumber.setEnabled(false);
        binding.continueButton.setEnabled(false);
        binding.signupLayout.setEnabled(false);

        switch (state) {
            case ENROLLMENT_PENDING:
                // Returns the view model to the waiting state while the pending-enrollment dialog
                // is displayed.
                viewModel.waitForUserTokenLogin();
                GetStartedDialogs.showEnrollmentPendingDialog(this);
                break;
            case PROMPT_USER_TO_USE_ZELLE_WITH_THEIR_BANK:
                // The second argument is the request code that the dialog passes back to
                // onPrimaryCta and onSecondaryCta. A code of 0 skips recordBankPromptShown; the
                // deadline dialogs use 1, which records that the prompt was shown.
                GetStartedDialogs.showUseBankDialog(this, 0);
                break;
            case PROMPT_USER_TO_USE_ZELLE_WITH_THEIR_BANK_DEADLINE:
                GetStartedDialogs.showBankRetireDialog(this, 1);
                break;
            case BLOCK_DATE_REACHED_PROMPT:
                GetStartedDialogs.showBankDeadlinePassedDialog(this, 1);
                break;
            case LOGIN_IN_PROGRESS:
                binding.phoneNumber.showAnimation();
                break;
            case LOGIN_FAILED:
                // The error is read before waitForUserTokenLogin, so the message reflects this
                // failure and not a later state.
                handleError(viewModel.getError());
                viewModel.waitForUserTokenLogin();
                break;
            case WAITING_FOR_USER_TOKEN_LOGIN:
                Editable phoneNumberText = binding.phoneNumber.getText();
                // Focus and the keyboard are requested only when the field is null or empty, so an
                // already filled number is not disturbed.
                if (phoneNumberText == null || TextUtils.isEmpty(phoneNumberText.toString())) {
                    binding.phoneNumber.post(this::focusPhoneField);
                }
                // Continue is enabled only if the current text passes isPhoneNumber, which matches
                // the rule the text watcher applies on each edit.
                boolean isPhoneNumber = phoneNumberText != null && ZelleTextUtils.isPhoneNumber(binding.phoneNumber.getText().toString());
                binding.continueButton.setEnabled(isPhoneNumber);
                binding.phoneNumber.setEnabled(true);
                binding.signupLayout.setEnabled(true);
                break;
            case WAITING_FOR_USER_TOKEN_ENROLLMENT:
                // A successful reset switches to enrollment mode, which clears the number and
                // shows the terms. It then confirms the deletion and goes back to waiting for
                // input.
                hideLoading();
                isEnrollment = true;
                updateViewsForMode();
                startActivity(ConfirmationDialogActivity.createIntent(this, getString(R.string.user_profile_deleted_success_text), ConfirmationDialogActivity.Status.Success));
                viewModel.waitForUserTokenLogin();
                break;
            case PROMPT_FOR_LEGAL_DISCLOSURE_ACCEPTANCE:
                startLegalDisclosure(this);
                break;
            case PROMPT_FOR_UPDATED_TERMS_AND_CONDITIONS_ACCEPTANCE:
                GetStartedDialogs.showTermsDialog(this);
                break;
            case UNINITIALIZED:
                // UNINITIALIZED is handled as the starting state. A perform-reset launch starts
                // resetUser with the tokens from the extras; any other launch lets
                // GetStartedDialogs act on the intent and then waits for a sign-in.
                if (getIntent().hasExtra(GetStartedDialogs.GetStartedExtra.PERFORM_RESET_USER.name())) {
                    String sessionToken = getIntent().getStringExtra(EXTRA_SESSION_TOKEN);
                    String phoneToken = getIntent().getStringExtra(EXTRA_PHONE_TOKEN);
                    viewModel.resetUser(sessionToken, phoneToken);
                } else {
                    GetStartedDialogs.handleLaunchIntent(this);

                    viewModel.waitForUserTokenLogin();
                }

                break;
            case TRANSITION_TO_BANK_LIST:
                // Each TRANSITION_TO state below starts the next screen and finishes this one, so
                // back does not return to the sign-in form. TRANSITION_TO_HOME is left to
                // ZelleTextUtils.goToHome.
                startActivity(ChooseBankActivity.createIntent(this));
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                finish();
                break;
            case TRANSITION_TO_OAUTH_PROCESSOR:
                startActivity(OAuthProcessorActivity.createIntent(this, false));
                finish();
                break;
            case TRANSITION_TO_COMPLETE_ACCOUNT:
                startActivity(CompleteAccountActivity.createIntent(this));
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                finish();
                break;
            case TRANSITION_TO_LINK_BANK_MIGRATE:
                startActivity(LinkBankActivity.createIntent(this, LinkBankActivity.LinkBankReason.D2D_MIGRATION, presenter.getBankInfo(), Boolean.FALSE, false));
                finish();
                return;
            case TRANSITION_TO_HOME:
                ZelleTextUtils.goToHome(this);
                break;
            case TOKEN_RECONNECTION_REQUIRED:
                GetStartedDialogs.showReEnrollDialog(this);
                break;
            case USER_RESET_IN_PROGRESS:
                // Only the loading view is shown; the inputs stay disabled from the top of the
                // method until a later state enables them.
                showLoading();
                break;
            case USER_RESET_FAILED:
                // A failed reset returns to sign-in mode, which refills the number from
                // presenter.getTokenEnrolledToDevice before the error is shown.
                hideLoading();
                isEnrollment = false;
                updateViewsForMode();
                viewModel.waitForUserTokenLogin();
                handleError(viewModel.getError());
                viewModel.waitForUserTokenLogin();
                break;

        }
    }

    /**
     * The result comes back to onActivityResult under LEGAL_DISCLOSURE_CODE.
     */
    private void startLegalDisclosure(GetStartedActivity getStartedActivity) {
        getStartedActivity.startActivityForResult(LegalDisclosureActivity.createIntent(getStartedActivity), LEGAL_DISCLOSURE_CODE);
    }

    /**
     * Enrollment mode clears the number, shows the terms, and hides the logo and sign-up link.
     * Sign-in mode does the opposite and prefills the enrolled token. signupButton is visible in
     * both modes.
     */
    private void updateViewsForMode() {
        initStatusBar();
        if (isEnrollment) {
            binding.phoneNumber.getEditableText().clear();
            binding.termsOfUse.setVisibility(View.VISIBLE);
            binding.signupButton.setVisibility(View.VISIBLE);
            binding.logo.setVisibility(View.GONE);
            binding.signupLayout.setVisibility(View.GONE);
            binding.continueButton.setText(getString(R.string.continue_cta));
        } else {
            binding.termsOfUse.setVisibility(View.GONE);
            binding.signupButton.setVisibility(View.VISIBLE);
            binding.logo.setVisibility(View.VISIBLE);
            binding.signupLayout.setVisibility(View.VISIBLE);
            binding.phoneNumber.setText(presenter.getTokenEnrolledToDevice());
            binding.continueButton.setText(getString(R.string.zelle_signin));
        }
    }

     /**
      * The error type is checked in order. Connection failures and EwsSdkException code 3 get the
      * connectivity alert, and a canceled risk treatment shows nothing. Risk-engine and HTTP
      * errors are mapped by their reason or error code, and any other type, including null, gets
      * the generic error.
      */
     private void handleError(Throwable error) {
        if (error instanceof IOException) {
            ConnectivityUtil.showConnectivityAlert(this);

        } else if (error instanceof RiskTreatmentCanceledException) {
            // Nothing to show.

        } else if (error instanceof EwsSdkException) {
            EwsSdkException ewsException = (EwsSdkException) error;
            if (EwsSdkException.errorCodeOf(ewsException) == 3) {
                ConnectivityUtil.showConnectivityAlert(this);
            } else {
                // Every EwsSdkException code other than 3 is shown as detail text that
                // formatMonthCode builds from the code.
                showErrorWithDetail(ZelleTextUtils.formatMonthCode(EwsSdkException.errorCodeOf(ewsException)));
            }

        } else if (error instanceof RiskEngineException) {
            RiskEngineException riskException = (RiskEngineException) error;
            // A risk-engine error with no response body is shown with the same message as an
            // unknown reason code.
            if (riskException.getErrorResponse() == null) {
                showErrorWithDetail(getString(R.string.RISK_ENGINE_OTHER));
            } else {
                switch(riskException.getErrorResponse().getReasonCode()){
                    case "RISK_ENGINE_TIMED_OUT":
                        showErrorWithDetail(getString(R.string.RISK_ENGINE_TIMED_OUT));
                        break;
                    case "LOCKOUT_FULL_FRAUD":
                        GetStartedDialogs.showFraudLockoutDialog(this);
                        break;
                    case "RISK_ENGINE_DECLINE":
                        showErrorWithDetail(getString(R.string.RISK_ENGINE_DECLINE));
                        break;
                    case "AUTHENTIFY_ERROR":
                        showErrorWithDetail(getString(R.string.AUTHENTIFY_ERROR));
                        break;
                    default:
                        showErrorWithDetail(getString(R.string.RISK_ENGINE_OTHER));
                }
            }

        } else if (error instanceof HttpException) {
            // The HTTP error body is converted by ErrorHandler. A null response or an empty error
            // code falls back to the generic error, as does an error code that no case matches.
            ErrorResponse errorResponse = ErrorHandler.toErrorResponse(this, error);
            if (errorResponse != null && !TextUtils.isEmpty(errorResponse.getErrorCode())) {
                switch (errorResponse.getErrorCode()) {
                    case "FORGOTTEN":
                        showError(getString(R.string.we_re_sorry_call_zelle_support));
                        break;
                    case "TOKEN_KILLED":
                        GetStartedDialogs.showTokenKilledDialog(this);
                        break;
                    case "INVALID_PHONE":
                        showErrorWithDetail(getString(R.string.CreateSessionError_INVALID_PHONE));
                        break;
                    case "INVALID_DEVICE_PHONE":
                        showErrorWithDetail(getString(R.string.CreateSessionError_INVALID_DEVICE_PHONE));
                        break;
                    case "PHONE_NOT_ON_WHITELIST":
                        showErrorWithDetail(getString(R.string.CreateSessionError_PHONE_NOT_ON_WHITELIST));
                        break;
                    case "FAILED_TO_CREATE_SESSION":
                        showErrorWithDetail(getString(R.string.EnrollDeviceError_FAILED_TO_CREATE_SESSION));
                        break;
                    case "FAILED_TO_ENROLL":
                        showErrorWithDetail(getString(R.string.EnrollDeviceError_FAILED_TO_ENROLL));
                        break;
                    case "MNO_SUSPENDED":
                        showErrorWithDetail(getString(R.string.EnrollDeviceError_MNO_SUSPENDED));
                        break;
                    case "INVALID_VERSION_REQUEST":
                        // An invalid-version response calls GetStartedDialogs.finishWithFade
                        // instead of showing an error.
                        GetStartedDialogs.finishWithFade(this);
                        break;
                    case "LOCKOUT_TIMED":
                        GetStartedDialogs.showTimedLockoutMessage(this);
                        break;
                    case "LOCKOUT":
                        GetStartedDialogs.showFullLockoutDialog(this);
                        break;
                    case "LOCKOUT_RESET_ACCOUNT":
                        GetStartedDialogs.showResetUserDialog(this, presenter.getTokenEnrolledToDevice());
                        break;
                    // The blocked org id is stored before refreshBlockDatePrompt so the view model can
                    // read it during the check.
                    case "BLOCK_DATE_REACHED":
                        presenter.setBankOrgId(errorResponse.getOrgId());
                        viewModel.refreshBlockDatePrompt();
                        break;
                    case "TOKEN_REGISTERED_IN_CXC":
                        GetStartedDialogs.showRegisteredInCxcDialog(this);
                        break;
                    case "OFAC_MATCH":
                        GetStartedDialogs.showOfacMatchDialog(this);
                        break;
                    case "RESTRICTED":
                        // The same RESTRICTED code picks its dialog by login flow: SESSIONS gets
                        // the session dialog, and any other flow gets the token dialog.
                        if (viewModel.getLoginFlow() == GetStartedViewModel.LoginFlow.SESSIONS) {
                            GetStartedDialogs.showSessionRestrictedDialog(this);
                        } else {
                            GetStartedDialogs.showTokenRestrictedDialog(this);
                        }
                        break;
                    default:
                        showGenericError();
                }
            } else {
                showGenericError();
            }
        } else {
            showGenericError();
        }
    }

    private void onContinueClicked(View view) {
        submitPhoneNumber();
    }

    /**
     * setFlags(0) drops the task-clearing flags that createEnrollmentIntent adds. The enrollment
     * copy of this screen is then stacked on top, and back returns here.
     */
    private void onEnrollClicked(View view) {
        Intent intent = GetStartedActivity.createEnrollmentIntent(this, true);
        intent.setFlags(0);
        startActivity(intent);
    }

    private void onTermsClicked(View view) {
        MixPanelHelper.trackLegalDocumentView("Terms of Use");
        startActivity(LegalContentActivity.createIntent(this, LegalContentActivity.EntryPoint.ENROLLMENT, LegalDocument.TERMS_AND_CONDITIONS));
    }

    private void onPrivacyClicked(View view) {
        MixPanelHelper.trackLegalDocumentView("Privacy Policy");
        startActivity(LegalContentActivity.createIntent(this, LegalContentActivity.EntryPoint.ENROLLMENT, LegalDocument.PRIVACY_POLICY));
    }

    @Override
    public void onPrimaryCta(int requestCode) {
        // Code 1 records that the bank prompt was shown, then falls into the code 0 path. That
        // path logs the choice, opens the bank app for the view model's institution and resumes
        // waiting. Any other request code does nothing.
        switch (requestCode) {
            case 1:
                viewModel.recordBankPromptShown();
                // falls through
            case 0:
                MixPanelHelper.trackLoginBankPrompt(false);
                final Payment payment = viewModel.getFinancialInstitution();
                // Assumes getFinancialInstitution returns a payment here; a null profile would throw.
                BankAppLauncher.openBankByIdentifiers(this,payment.getTransactionId(), payment.getSenderName(),
                        payment.getDescription());
                viewModel.waitForUserTokenLogin();
                return;

        }
    }

    @Override
    public void onSecondaryCta(int requestCode) {
        // Same code handling as onPrimaryCta, but here the user declined the bank app, so the
        // login continues in this app instead.
        switch (requestCode) {
            case 1:
                viewModel.recordBankPromptShown();
                // falls through
            case 0:
                MixPanelHelper.trackLoginBankPrompt(true);
                viewModel.continueLogin();
                return;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result carrying LEGAL_DISCLOSURE_CODE accepts the disclosure with the number
        // currently in the field. A canceled result from any request returns the view model to
        // waiting.
        if (resultCode == RESULT_OK) {
            if (requestCode == LEGAL_DISCLOSURE_CODE) {
                String phone = ZelleTextUtils.normalizeDigits(binding.phoneNumber.getText().toString());
                viewModel.acceptLegalDisclosure(phone);
            }
        } else if (resultCode == RESULT_CANCELED) {
            viewModel.waitForUserTokenLogin();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so any getStatusBarColorRes call from that point onward sees
        // the launch mode; the extra defaults to sign-in mode.
        isEnrollment = getIntent().getBooleanExtra(EXTRA_IS_ENROLLMENT, false);
        super.onCreate(savedInstanceState);
        binding = GetStartedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getAppComponent().inject(this);
        // On each edit, continue is enabled or disabled first, then the text is reformatted.
        // setText runs this watcher again, but on that pass the text already equals
        // formatPhoneInput's output, so the recursion stops. The cursor is moved to the end after
        // the rewrite.
        binding.phoneNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                Editable text = binding.phoneNumber.getText();
                String beforePhone = text != null ? text.toString() : null;
                boolean isPhoneNumber = ZelleTextUtils.isPhoneNumber(beforePhone);
                binding.continueButton.setEnabled(isPhoneNumber);
                String phone = ZelleTextUtils.formatPhoneInput(beforePhone);
                if (!TextUtils.isEmpty(beforePhone) && !beforePhone.equals(phone)) {
                    binding.phoneNumber.setText(phone);
                    binding.phoneNumber.setSelection(binding.phoneNumber.getText().length());
                }
            }
        });

        binding.continueButton.setOnClickListener(view -> onContinueClicked(view));
        binding.signupLayout.setOnClickListener(view -> onEnrollClicked(view));
        binding.termsAndConditions.setOnClickListener(view -> onTermsClicked(view));
        binding.privacyPolicy.setOnClickListener(view -> onPrivacyClicked(view));

        updateViewsForMode();
        // The view model must be assigned before observe. The LiveData hands its current value to
        // the new observer, and onStateChanged calls into viewModel.
        viewModel = ViewModelProviders.of(this).get(GetStartedViewModel.class);
        viewModel.getState().observe(this, newState->{onStateChanged(newState);});
        binding.continueButton.setTag(presenter.getTokenEnrolledToDevice());
    }
}
