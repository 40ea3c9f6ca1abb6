/*
 * Password screen for a risk step: it collects the password, hands it to PasswordViewModel, and
 * turns each PasswordState into UI changes or navigation. The enter button is enabled only while
 * the field holds text. That button, or the keyboard's done or Enter key, submits the text with
 * the inherited riskUrl as the session token. Every other reaction is driven by the view model's
 * state, including the inline error on the first mismatch, the dialog on later ones, the lockout
 * exits and the forgot-password route. riskUrl, presenter, sessionRepository, cancelRisk and
 * showError are inherited from RiskTreatmentBaseActivity.
 */
package com.gartavio.zelle.ui.risk_treatment.password;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import app.analytics.mixpanel.MixPanelHelper;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.password.NewPasswordActivity;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentBaseActivity;
import com.gartavio.zelle.util.SimpleTextWatcher;
import com.gartavio.zelle.util.ZelleTextUtils;

public class RiskTreatmentPasswordActivity extends RiskTreatmentBaseActivity {

    private PasswordViewModel viewModel;

    private View progressView;
    private EditText passwordField;
    private Button enterButton;
    private View forgotButton;

    /**
     * Chooses between the inline error and the dialog on an incorrect password. It is not saved in
     * instance state, so a recreated screen starts at false again.
     */
    private boolean passwordAttempted = false;

    /**
     * Keeps the enter button in step with the text. Clearing the field calls this with a length of
     * 0, which disables the button again.
     */
    private SimpleTextWatcher passwordWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            enterButton.setEnabled(s.length() > 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_treatment_password);
        setSecureScreen();

        ZelleTextUtils.boldText(findViewById(R.id.risk_treatment_title));
        progressView = findViewById(R.id.risk_treatment_progress);

        passwordField = findViewById(R.id.risk_password_field);
        passwordField.requestFocus();
        passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordField.addTextChangedListener(passwordWatcher);
        passwordField.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        forgotButton = findViewById(R.id.risk_password_forgot);
        forgotButton.setOnClickListener(v -> onForgotClicked(v));

        Button cancelButton = findViewById(R.id.risk_treatment_cancel_cta);
        cancelButton.setOnClickListener(v -> onCancelClicked(v));

        enterButton = findViewById(R.id.risk_treatment_enter_cta);
        enterButton.setEnabled(false);
        enterButton.setOnClickListener(v -> onEnterClicked(v));

        // The ViewModel survives configuration changes, and observe replays its latest state to
        // this new observer, so onStateChanged may run at once with a state set before recreation.
        viewModel = ViewModelProviders.of(this).get(PasswordViewModel.class);
        viewModel.getState().observe(this, this::onStateChanged);
    }

    private void onCancelClicked(View v) {
        viewModel.cancel();
    }


    private void onEnterClicked(View v) {
        // riskUrl is passed as the sessionToken argument of verifyPassword.
        viewModel.verifyPassword(passwordField.getText().toString(), riskUrl);
    }

    /**
     * Clears the field again after the repeat-failure dialog closes, on top of the clear done when
     * the state arrived.
     */
    private void onDialogDismissed(DialogInterface d) {
        d.dismiss();
        clearPasswordField();
    }

    private void showInvalidPasswordDialog() {
        String title = getString(R.string.risk_incorrect_information_title);
        String message = getString(R.string.risk_incorrect_information_body);

        OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitle(title);
        builder.withIconRes(R.drawable.ic_alert_overlay);
        builder.withMessage(message);
        builder.withRescindTextRes(R.string.zelle_ok);
        OverlayDialogFragment fragment = builder.build();

        fragment.setDismissListener(d -> onDialogDismissed(d));
        fragment.show(getSupportFragmentManager(), "Invalid Password Attempt Dialog");
    }

    private void clearPasswordField() {
        if(passwordField != null) {
            passwordField.setText("");
        }
    }

    /**
     * A hardware Enter key event or the IME done action submits by clicking the button, and only
     * while the button is enabled, so an empty field is never sent. Returning true consumes every
     * editor action.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if((event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())
            || actionId == EditorInfo.IME_ACTION_DONE) {
            if(enterButton.isEnabled()) {
                enterButton.performClick();
            }
        }
        return true;
    }

    /**
     * Records the analytics event before the view model switches to the state that opens the
     * new-password screen.
     */
    private void onForgotClicked(View v) {
        MixPanelHelper.trackForgotPassword();
        viewModel.transitionToChangePassword();
    }

    public void onStateChanged(PasswordViewModel.PasswordState state) {
        // The spinner is hidden for every state and shown again only while verification is in
        // progress.
        progressView.setVisibility(View.INVISIBLE);
        switch(state) {
            // Re-enables input after a reset. The enter button is left to the text watcher, which
            // keeps it off while the field is empty.
            case WAITING_FOR_PASSWORD:
                forgotButton.setEnabled(true);
                passwordField.setEnabled(true);
                break;
            case CANCELED:
                hideLoading();
                cancelRisk();
                break;
            case VERIFICATION_IN_PROGRESS:
                enterButton.setEnabled(false);
                passwordField.setEnabled(false);
                forgotButton.setEnabled(false);
                progressView.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                MixPanelHelper.trackPasswordVerification();
                completeWithoutResponse();
                break;
            case INCORRECT_PASSWORD:
                // First mismatch shows an inline error, later ones a dialog
                if (passwordAttempted) {
                    showInvalidPasswordDialog();
                } else {
                    showError(getString(R.string.account_password_first_mismatch_error_text));
                    passwordAttempted = true;
                }
                // Resetting at once replaces INCORRECT_PASSWORD in the view model, so a replay
                // after recreation does not show the error again.
                clearPasswordField();
                viewModel.resetToWaiting();
                break;
            case LOCKOUT_RESET_ACCOUNT:
                hideLoading();
                cancelRisk();
                // The session is cleared before its token and key are read for the reset intent,
                // so the intent gets whatever clearSession() leaves behind.
                presenter.clearSession();
                startActivity(GetStartedActivity.createPromptResetIntent(
                        this,
                        presenter.getToken(),
                        presenter.getTokenKey()
                ));
                setResult(Activity.RESULT_CANCELED);
                break;
            case LOCKOUT_FULL:
                cancelAndLogout();
                break;
            case TOO_MANY_ATTEMPTS:
                cancelAndResetPin();
                break;
            // The state stays TRANSITION_TO_CHANGE_PASSWORD afterwards, so this screen does not
            // return to password input on its own.
            case TRANSITION_TO_CHANGE_PASSWORD:
                hideLoading();
                startActivity(NewPasswordActivity.createIntent(this));
                break;
            // No message is shown for a generic failure. The field is cleared and the view model
            // goes back to waiting.
            case GENERIC_EXCEPTION:
                hideLoading();
                clearPasswordField();
                viewModel.resetToWaiting();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing on pause keeps a typed password from staying in the field while the screen is
        // in the background.
        clearPasswordField();
        sessionRepository.unregisterUiListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause, so this screen is registered as the UI listener
        // only while it is in the foreground.
        sessionRepository.registerUiListener(this);
    }

    public static Intent createIntent(Context context, String riskUrl) {
        Intent intent = new Intent(context, RiskTreatmentPasswordActivity.class);
        intent.putExtra("EXTRA_RISK_URL", riskUrl);
        return intent;
    }
}
