/*
 * Collects an email address for enrollment, checks it against the recipient email pattern while
 * the user types, and submits it through ChooseEmailViewModel. The view model publishes a State
 * through LiveData, and onStateChanged redraws the screen for each one: it disables everything
 * first, then re-enables, animates, shows a dialog and resets, or moves on to debit card
 * enrollment. The validator callback and onStateChanged both gate the continue button, so it is
 * enabled only when the text is valid and the state is WAITING_FOR_EMAIL. initViews must bind
 * views and inject the repository before the validator is built, because the validator takes both.
 */
package com.gartavio.zelle.ui.choose_email;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.Button;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.common.widget.LoadingEditText;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardActivity;
import com.gartavio.zelle.ui.choose_email.ChooseEmailViewModel.State;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;
import com.gartavio.zelle.util.ClickDebouncer;
import com.gartavio.zelle.util.InputValidator;
import com.gartavio.zelle.util.ZelleTextUtils;

@SuppressWarnings("unused")
public class ChooseEmailActivity extends ZelleBaseActivity {

    /**
     * Package-private so ChooseEmailActivityInjector can assign it; it feeds the validator and is
     * registered in onResume and unregistered in onPause.
     */
    BioAuthRepository sessionRepository;

    /**
     * Assigned by ChooseEmailActivity_ViewBinding during ButterKnife.bind, and set back to null on
     * unbind.
     */
    @BindView(R.id.capture_email_input) LoadingEditText emailField;
    @BindView(R.id.capture_email_cta)
    Button continueButton;

    /**
     * Filled from resources by the binding class and passed to the validator as its error message.
     */
    @BindString(R.string.complete_account_email_error)
    String emailError;

    private InputValidator emailValidator;
    private ChooseEmailViewModel viewModel;
    /**
     * Drops repeated taps in continueClick so one email is not submitted twice.
     */
    private ClickDebouncer clickGuard = new ClickDebouncer();

    /**
     * Create the ChooseEmailActivity intent
     *
     * @param context The context
     * @return The activity intent
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ChooseEmailActivity.class);
    }

    private void initEmailField() {
        // Blocks whitespace as it is typed, so the submitted text never holds spaces and needs no
        // trimming.
        emailField.setFilters(new InputFilter[] { ZelleTextUtils.noWhitespaceFilter() });

        // Configure validation
        emailValidator = new InputValidator(sessionRepository, emailField, RecipientIdentifier.emailPattern,
                emailError, validationListener, false);

        //Set focus on the field
        emailField.post(this::focusEmailField);
    }

    private void focusEmailField() {
        // The posted call can run after unbind has cleared the field, so a null field is skipped.
        if (emailField != null) {
            emailField.requestFocus();
        }
    }

    private final InputValidator.ValidationListener validationListener = (validator, valid, showError, trigger) ->
            onValidationChanged(validator, valid, showError, trigger);

    private void onValidationChanged(InputValidator validator, boolean isValid, boolean showError,
                                     InputValidator.ValidationTrigger trigger) {
        // Reading the current state keeps a validation event from re-enabling the button while a
        // request is IN_PROGRESS or after SUCCESS.
        State curState = viewModel.getState().getValue();
        continueButton.setEnabled(isValid && curState == State.WAITING_FOR_EMAIL);
    }

    private void showRestrictedDialog() {
        String title = getString(R.string.token_restricted_title);
        // Both placeholders in the body string are filled with the same email string.
        String body = getString(R.string.token_restricted_body, getString(R.string.zelle_email), getString(R.string.zelle_email));
        OverlayDialogFragment.OverlayDialogFragmentBuilder dialogInfo = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        dialogInfo.withTitle(title);
        dialogInfo.withIconRes(R.drawable.ic_lockout);
        dialogInfo.withMessage(body);
        dialogInfo.withRescindTextRes(R.string.got_it_cta);
        OverlayDialogFragment dialog = dialogInfo.build();
        // dismissAllowingStateLoss lets the dialog close even after the activity's state has been
        // saved.
        dialog.setRescindListener(dialog::dismissAllowingStateLoss);
        dialog.show(getSupportFragmentManager(), "DIALOG_TOKEN_RESTRICTED");
    }

    @OnClick(R.id.capture_email_cta)
    public void continueClick() {
        if(!clickGuard.isClickAllowed()) {
            return;
        }
        String email = emailField.getText().toString();
        viewModel.submitEmail(email);
    }


    /* State Functions */

    public void onStateChanged(State state) {
        // Everything starts disabled and without animation, so each case only turns on what its
        // state allows.
        continueButton.setEnabled(false);
        emailField.setEnabled(false);
        emailField.hideAnimation();
        switch (state) {
            case WAITING_FOR_EMAIL:
                emailField.setEnabled(true);
                // On return to waiting, the button follows the validator's last result instead of
                // turning on blindly.
                continueButton.setEnabled(emailValidator.isValid());
                break;
            case IN_PROGRESS:
                emailField.showAnimation();
                break;
            case RESTRICTED:
                showRestrictedDialog();
                // Resetting sends WAITING_FOR_EMAIL back through this observer, which re-enables
                // the field behind the dialog.
                viewModel.resetState();
                break;
            case GENERIC_EXCEPTION:
                showGenericError();
                viewModel.resetState();
                break;
            case SUCCESS:
                startActivity(AddDebitCardActivity.createIntent(this, AddDebitCardActivity.Mode.ENROLLMENT));
                // The transition is set after finish so it covers both the new screen and this one
                // leaving.
                finish();
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
        }
    }



    /* Class Functions */

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_primary_dark;
    }

    protected void initViews() {
        setContentView(R.layout.activity_capture_email);
        // Injection must come before initEmailField, which hands sessionRepository to the
        // validator.
        getAppComponent().inject(this);
        ButterKnife.bind(this);

        viewModel = ViewModelProviders.of(this).get(ChooseEmailViewModel.class);
        // LiveData delivers the current state once the lifecycle is started, after onCreate, so
        // emailValidator exists by the first onStateChanged call.
        viewModel.getState().observe(this, this::onStateChanged);

        initEmailField();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse slide is applied after super closes the screen.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        sessionRepository.unregisterUiListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with unregistration in onPause, so the listener is active
        // only while the screen is in the foreground.
        sessionRepository.registerUiListener(this);
    }
}
