/*
 * Screen that asks for a card's CVV during risk treatment. Typed digits are masked, and the enter
 * button unlocks at three characters. Submitting hands the text, the inherited risk URL and the
 * JWT token from the launching intent to RiskTreatmentCvvViewModel.verifyCvv. The activity never
 * calls the repository itself; onStateChanged reacts to the states the view model publishes by
 * toggling input and progress, completing with the session on success, clearing and resetting
 * after a wrong or failed attempt, and sending lockouts to GetStartedActivity. Re-enrollment takes
 * two steps: an overlay offering it, then an alert confirming it.
 */
package com.gartavio.zelle.ui.risk_treatment.cvv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentBaseActivity;
import com.gartavio.zelle.util.SimpleTextWatcher;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.dialog.ZelleAlertDialogBuilder;

public class RiskTreatmentCvvActivity extends RiskTreatmentBaseActivity {

    /**
     * Only this key has a constant; the JWT key is spelled as a literal in both createIntent and
     * onCreate, so renaming it means changing both.
     */
    private static final String EXTRA_CARD_LAST_FOUR = "EXTRA_CARD_LAST_FOUR";

    private RiskTreatmentCvvViewModel viewModel;

    private View progressView;
    private Button enterButton;
    private EditText cvvInput;
    private TextView dontHaveCardView;
    /**
     * Read once in onCreate and reused for verification and for both reset intents; it is null if
     * the extra was not supplied.
     */
    private String jwtToken;

    private SimpleTextWatcher cvvTextWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Three or more characters enable the button, with no upper bound here: "12" leaves it
            // off, while "123" and "1234" turn it on. Clearing the field with setText("") also
            // fires this, which is how the button turns off again after a failed attempt or on
            // pause.
            enterButton.setEnabled(s.length() >= 3);
        }
    };

    /**
     * cardLastFour may be null or empty, in which case onCreate shows the message that has no
     * digits.
     */
    public static Intent createIntent(Context context, String riskUrl, String jwtToken, String cardLastFour) {
        Intent intent = new Intent(context, RiskTreatmentCvvActivity.class);
        intent.putExtra("EXTRA_RISK_URL", riskUrl);
        intent.putExtra("EXTRA_JWT_TOKEN", jwtToken);
        intent.putExtra(EXTRA_CARD_LAST_FOUR, cardLastFour);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_treatment_cvv);
        setSecureScreen();
        jwtToken = getIntent().getStringExtra("EXTRA_JWT_TOKEN");
        ZelleTextUtils.boldText(findViewById(R.id.risk_treatment_title));

        TextView message = findViewById(R.id.risk_treatment_message);
        String cardLastFour = getIntent().getStringExtra(EXTRA_CARD_LAST_FOUR);
        // isEmpty covers both null and "", so either picks the body without the last four digits.
        if (TextUtils.isEmpty(cardLastFour)) {
            message.setText(getString(R.string.cvv_risk_body_missing_last_four));
        } else {
            message.setText(getString(R.string.cvv_risk_body, cardLastFour));
        }

        progressView = findViewById(R.id.risk_treatment_progress);

        Button secondaryButton = findViewById(R.id.risk_treatment_cancel_cta);
        secondaryButton.setOnClickListener(this::onCancelClicked);

        enterButton = findViewById(R.id.risk_treatment_enter_cta);
        // Starts disabled, so it stays off until the watcher sees three characters.
        enterButton.setEnabled(false);
        enterButton.setOnClickListener(this::onEnterClicked);

        cvvInput = findViewById(R.id.risk_cvv_input);
        // Masks the digits on screen like a password.
        cvvInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        cvvInput.addTextChangedListener(cvvTextWatcher);
        cvvInput.setOnEditorActionListener(this::onEditorAction);

        dontHaveCardView = findViewById(R.id.dont_have_this_card);
        dontHaveCardView.setOnClickListener(this::onDontHaveCardClicked);
        // The provider keeps the same view model across configuration changes, so an in-flight
        // check and its state survive rotation. Observing replays the current state, which is
        // WAITING_FOR_CVV on first launch.
        viewModel = ViewModelProviders.of(this).get(RiskTreatmentCvvViewModel.class);
        viewModel.getState().observe(this, this::onStateChanged);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the entered CVV whenever the screen leaves the foreground; the watcher then
        // disables the enter button.
        cvvInput.setText("");
    }

    private void onCancelClicked(View view) {
        viewModel.cancel();
    }

    private void onEnterClicked(View view) {
        // The raw field text is sent; it is at least three characters long, because only an
        // enabled button gets here.
        viewModel.verifyCvv(cvvInput.getText().toString(), riskUrl, jwtToken);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME actions arrive with a null event, so the key code is read only when an event exists.
        boolean enterEvent = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        // Routing through performClick reuses onEnterClicked, and the isEnabled check makes the
        // keyboard ignore input of fewer than three characters.
        if ((enterEvent || actionId == EditorInfo.IME_ACTION_DONE) && enterButton.isEnabled()) {
            enterButton.performClick();
        }
        // Returning true marks the action as handled every time, including when it was ignored.
        return true;
    }

    private void onDontHaveCardClicked(View view) {
        showDontHaveCardDialog();
    }

    /**
     * First step of re-enrollment: the overlay's accept opens the confirmation alert, passing the
     * overlay along so both can be closed once the user confirms.
     */
    private void onReEnrollRequested(OverlayDialogFragment dialog) {
        showReEnrollConfirmation(dialog);
    }

    /**
     * Both dialogs are closed before the manager and session are cleared; the token key is read
     * after clearSession, which keeps it because it is stored in preferences.
     */
    private void onReEnrollConfirmed(OverlayDialogFragment dialog, DialogInterface i, int which) {
        dialog.dismiss();
        i.dismiss();
        manager.cancelAll();
        presenter.clearSession();
        startActivity(GetStartedActivity.createPerformResetIntent(RiskTreatmentCvvActivity.this, jwtToken,
                presenter.getTokenKey()));
    }

    private void showDontHaveCardDialog() {
        String title = getString(R.string.cvv_risk_dont_have_card_title);
        String message = getString(R.string.cvv_risk_dont_have_card_body);
        OverlayDialogFragment.OverlayDialogFragmentBuilder builder =
                new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitle(title);
        builder.withIconRes(R.drawable.ic_lockout);
        builder.withMessage(message);
        // Not cancelable, so the user has to pick re-enroll or cancel instead of dismissing it
        // another way.
        builder.withCancelable(false);
        builder.withAcceptanceTextRes(R.string.cvv_risk_reenroll);
        builder.withRescindTextRes(R.string.zelle_cancel);
        OverlayDialogFragment dialog = builder.build();
        dialog.setAcceptanceListener(() -> onReEnrollRequested(dialog));
        // The rescind button only closes this overlay and leaves the CVV screen as it was.
        dialog.setDismissListener(DialogInterface::dismiss);
        dialog.show(getSupportFragmentManager(), "ReEnroll Confirmation Dialog");
    }

    private void showReEnrollConfirmation(OverlayDialogFragment dialog) {
        ZelleAlertDialogBuilder alertDialog = new ZelleAlertDialogBuilder(RiskTreatmentCvvActivity.this,
                R.style.SettingsDialogTheme);
        // The first listener confirms re-enrollment; the second dismisses only the alert.
        alertDialog.setCvvRiskReenrollAlert((dialogInterface, i) -> onReEnrollConfirmed(dialog, dialogInterface, i),
                (dialogInterface, i) -> dialogInterface.dismiss());
        alertDialog.buildDialog().show();
    }

    private void showIncorrectCvvDialog() {
        String incorrectInfoTitle = getString(R.string.risk_incorrect_information_title);
        String incorrectInfo = getString(R.string.risk_incorrect_information_body);
        OverlayDialogFragment.OverlayDialogFragmentBuilder builder =
                new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitle(incorrectInfoTitle);
        builder.withIconRes(R.drawable.ic_icons_exclamation_large_white);
        builder.withMessage(incorrectInfo);
        builder.withAcceptanceTextRes(R.string.zelle_ok);
        OverlayDialogFragment dialog = builder.build();
        // OK just closes the dialog, because onStateChanged has already cleared the field and
        // reset the state.
        dialog.setAcceptanceListener(() -> dialog.dismiss());
        dialog.show(getSupportFragmentManager(), "Incorrect CVV Dialog");
    }

    public void onStateChanged(RiskTreatmentCvvViewModel.CvvVerificationState state) {
        // Progress is hidden on every change and shown again only for VERIFICATION_IN_PROGRESS.
        // Every one of the eight states has a case in this switch.
        progressView.setVisibility(View.INVISIBLE);
        switch(state) {
            case WAITING_FOR_CVV:
                // Only the input is re-enabled; the button follows the watcher, so after a reset
                // with empty text it stays off.
                cvvInput.setEnabled(true);
                break;
            case VERIFICATION_IN_PROGRESS:
                enterButton.setEnabled(false);
                cvvInput.setEnabled(false);
                progressView.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                MixPanelHelper.trackCvvVerification();
                // The view model stores the session before publishing SUCCESS, so the response is
                // available here.
                completeWithResponse(viewModel.getSessionResponse());
                break;
            case INCORRECT_CVV:
                showIncorrectCvvDialog();
                // Clearing the text fires the watcher, which disables the button; resetState then
                // returns to WAITING_FOR_CVV and re-enables the input.
                cvvInput.setText("");
                viewModel.resetState();
                break;
            case LOCKOUT_RESET_ACCOUNT:
                // account locked
                manager.cancelSession(riskUrl);
                // Sends the user to the reset prompt, carrying the JWT and the token key.
                startActivity(GetStartedActivity.createPromptResetIntent(RiskTreatmentCvvActivity.this, jwtToken,
                        presenter.getTokenKey()));
                setResult(RESULT_CANCELED);
                break;
            case GENERIC_EXCEPTION:
                showGenericError();
                cvvInput.setText("");
                viewModel.resetState();
                break;
            case TOO_MANY_ATTEMPTS:
                // TOO_MANY_ATTEMPTS and CANCELED are handled by inherited helpers.
                cancelAndResetPin();
                break;
            case CANCELED:
                cancelRisk();
                break;
        }
    }
}
