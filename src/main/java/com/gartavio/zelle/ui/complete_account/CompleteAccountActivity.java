/*
 * Collects the user's name, email and, on devices not yet registered, a password, then submits
 * them through CompleteAccountViewModel and routes to the next enrollment screen. setupContent
 * binds views, subscribes to four view-model streams and builds the field validators. Each
 * validation change and each password edit recomputes whether Join is enabled. join chains the
 * update calls into one Completable sequence. The profile, enrollment-state and token-state
 * observers then choose between the account picker, direct enrollment, biometric setup, completion
 * screens and error dialogs. Whether the presenter reports a DDA user, or one needing the DDA
 * transition, changes which fields are shown and which calls run.
 */
package com.gartavio.zelle.ui.complete_account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.common.widget.tooltip.Tooltip;
import com.gartavio.zelle.exception.ErrorStateManager;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.gartavio.zelle.model.TokenTakeOverState;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.model.account.DdaPaymentProfile;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.choose_account.ChooseAccountActivity;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;
import com.gartavio.zelle.ui.enroll.BioAuthentifierSetupActivity;
import com.gartavio.zelle.ui.enroll.DebitEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.MigrateEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.NewEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenD2DErrorActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenErrorActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.EmailTokenTakeOverD2DActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.PhoneTokenTakeOverActivity;
import com.gartavio.zelle.util.ClickDebouncer;
import com.gartavio.zelle.util.InputValidator;
import com.gartavio.zelle.util.PasswordRuleProvider;
import com.gartavio.zelle.util.SimpleTextWatcher;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.google.android.material.textfield.TextInputLayout;

import app.analytics.mixpanel.MixPanelHelper;
import app.action.PushRegistrationTask;
import app.once.ResourceWrapper;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

/**
 * Collect first name, last name, email, and password to ensure enrollment.
 * The shown edit fields depend on the user type and on whether a password is required.
 */
public class CompleteAccountActivity extends ZelleBaseActivity {

    /**
     * Intent extra key whose value, when non-null, is written into the email field by setupFields.
     */
    private static final String EXTRA_PRIMARY_CONTACT_EMAIL = "PrimaryContactEmail";

    public static Intent createIntent(Context context) {
        return new Intent(context, CompleteAccountActivity.class);
    }

    /**
     * A null emailAddress leaves the email field untouched, because setupFields skips a null
     * extra.
     */
    public static Intent createIntentWithEmail(Context context, String emailAddress) {
        Intent intent = new Intent(context, CompleteAccountActivity.class);
        intent.putExtra(EXTRA_PRIMARY_CONTACT_EMAIL, emailAddress);
        return intent;
    }

    /**
     * isDeviceRegistered decides whether a password is asked for, and isSdkReady decides whether
     * biometric setup follows. It is also handed to every InputValidator.
     */
    @Inject
    BioAuthRepository userRepository;

    /**
     * Told that the profile status is COMPLETE in completeEnrollment, before the screen hands off
     * to a completion activity.
     */
    @Inject
    PushRegistrationTask profileStatusStore;

    /**
     * Supplies payment profiles and receiving accounts. The receiving-account count picks the next
     * step: more than one opens the picker, exactly one is enrolled directly, and none (or a null
     * list) shows the generic error.
     */
    @Inject
    AccountRepository accountList;

    /**
     * These view and string fields are null until ButterKnife.bind runs in setupContent, so
     * nothing may read them before that call.
     */
    @BindView(R.id.complete_account_first_name)
    EditText firstNameField;
    @BindString(R.string.complete_account_first_name_error)
    String firstNameError;
    @BindView(R.id.complete_account_last_name)
    EditText lastNameField;
    @BindString(R.string.complete_account_last_name_error)
    String lastNameError;

    /**
     * Hidden when no email validator is added, so the email field then never blocks Join.
     */
    @BindView(R.id.complete_account_email_wrapper)
    TextInputLayout emailWrapperField;
    @BindView(R.id.complete_account_email)
    EditText emailField;
    @BindString(R.string.complete_account_email_error)
    String emailError;

    /**
     * Visible only when passwordRequired is true.
     */
    @BindView(R.id.complete_account_password_wrapper)
    TextInputLayout passwordWrapperField;
    @BindView(R.id.complete_account_pwd)
    EditText passwordField;
    @BindString(R.string.complete_account_password_error)
    String passwordError;

    /**
     * Enabled only while every validator passes and, if a password is required, the strength meter
     * accepts it. Clicks reach join.
     */
    @BindView(R.id.complete_account_join)
    Button joinButton;

    /**
     * Holds one validator each for first and last name, plus one for email in the DDA or
     * non-email-user case. The password is judged by passwordStrengthMeter instead.
     */
    private final List<InputValidator> fieldValidators = new ArrayList<>();

    /**
     * True when the device is not registered. It is assigned only after setupFields has run, so
     * updateJoinButton is called again once it is set.
     */
    private boolean passwordRequired;
    /**
     * Shows the password rules and reports through isValid whether the password meets them. It is
     * created in setupFields, so the text watcher checks it for null.
     */
    private Tooltip passwordStrengthMeter;

    /**
     * Holds the subscriptions started in join. It is disposed in onDestroy so that pending update
     * chains stop calling back into a destroyed activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private CompleteAccountViewModel viewModel;
    /**
     * Rejects repeated Join taps through isClickAllowed, in addition to the debouncing listener
     * installed by the binding class.
     */
    private ClickDebouncer submitGuard = new ClickDebouncer();

    /**
     * Initialize views, listeners, and set up the complete account view model.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate; it injects dependencies and binds the views that every other
        // method here relies on.
        setupContent(savedInstanceState);
        setSecureScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    /**
     * On focus, shows the rules tooltip; on blur, hides it. If the field is empty on blur, it sets
     * a required-field error and announces it. Focusing an empty field clears that error. A
     * non-empty password is never touched here and is left to the text watcher.
     */
    private final View.OnFocusChangeListener passwordFocusListener = (view, hasFocus) -> {
        boolean requiredInputMissing = false;
        if (hasFocus) {
            passwordStrengthMeter.show();
        } else {
            passwordStrengthMeter.hide();
            requiredInputMissing = !hasFocus;
        }

        if (TextUtils.isEmpty(passwordField.getText())) {
            ErrorStateManager errorManager = getErrorStateManager();
            if (requiredInputMissing) {
                String message = getString(R.string.message_default_required_field);
                errorManager.setInputError(passwordField, message);
                if (!hasFocus) {
                    passwordField.announceForAccessibility(message);
                }
            } else {
                errorManager.clearInputError(passwordField);
            }
        }
    };

    /**
     * Inflate view, perform view bindings.
     */
    protected void setupContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_complete_account);
        // Injection must come before any use of userRepository, profileStatusStore or accountList
        // further down.
        getAppComponent().inject(this);
        // Binding must come before setupFields, which reads the bound views and the error strings.
        ButterKnife.bind(this);
        // ViewModelProviders keeps the view model across configuration changes. The observers
        // below therefore reattach to existing state, and a LiveData observer receives the latest
        // value again.
        viewModel = ViewModelProviders.of(this).get(CompleteAccountViewModel.class);
        viewModel.getEnrollmentState().observe(this, this::handleProfileState);
        viewModel.getEnrollmentError().observe(this, this::handleTokenState);
        viewModel.getProfileData().observe(this, this::onProfileLoaded);
        // The loading flag drives the progress indicator through handleAccountCheck.
        viewModel.getLoadingState().observe(this, this::handleAccountCheck);
        setupFields();

        // Masks the password. isPasswordVisible reports false for as long as this method stays
        // set.
        passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // A registered device needs no password, so the wrapper is hidden and updateJoinButton
        // ignores the strength meter.
        passwordRequired = !userRepository.isDeviceRegistered();
        if (passwordRequired) {
            passwordWrapperField.setVisibility(View.VISIBLE);
        } else {
            passwordWrapperField.setVisibility(View.GONE);
        }
        // Re-evaluates the button with the final passwordRequired value, which was still false
        // while setupFields ran.
        updateJoinButton();
        joinButton.setTag(presenter.getTokenEnrolledToDevice());
    }

    private void setupFields() {
        // Names allow at least one letter, digit, ampersand, apostrophe, period, space or hyphen.
        // For example, "O'Neil-Smith" passes, while "José" fails on the accented letter.
        fieldValidators.add(new InputValidator(userRepository, firstNameField, "^([a-zA-Z0-9&'. -]+)$", firstNameError, validationListener, false));
        fieldValidators.add(new InputValidator(userRepository, lastNameField, "^([a-zA-Z0-9&'. -]+)$", lastNameError, validationListener, false));

        // Email is required for DDA users, for users needing the DDA transition, and for users
        // whose user id is not itself an email. In every other case the field is hidden and no
        // validator is added for it.
        if (presenter.isDdaUser() || presenter.needsDdaTransition() || !ZelleTextUtils.isEmail(presenter.getTransaction().getUserId())) {
            fieldValidators.add(new InputValidator(userRepository, emailField, RecipientIdentifier.emailPattern, emailError, validationListener, false));
        } else {
            emailWrapperField.setVisibility(View.GONE);
        }

        UserProfile userProfile = presenter.getTransaction();

        // First name falls back to the account's contact label and then to empty text. Last name
        // below falls back in the same way to the contact value.
        if (userProfile.getFirstName() != null && !userProfile.getFirstName().isEmpty()) {
            firstNameField.setText(userProfile.getFirstName());
        } else if (userProfile.getAccount() != null
                && userProfile.getAccount().getContactLabel() != null
                && !userProfile.getAccount().getContactLabel().isEmpty()) {
            firstNameField.setText(userProfile.getAccount().getContactLabel());
        } else {
            firstNameField.setText("");
        }

        if (userProfile.getLastName() != null && !userProfile.getLastName().isEmpty()) {
            lastNameField.setText(userProfile.getLastName());
        } else if (userProfile.getAccount() != null
                && userProfile.getAccount().getContactValue() != null
                && !userProfile.getAccount().getContactValue().isEmpty()) {
            lastNameField.setText(userProfile.getAccount().getContactValue());
        } else {
            lastNameField.setText("");
        }

        // The extra is written only when it is non-null; otherwise the email field is left as it
        // is.
        if(getIntent() != null && getIntent().getStringExtra(EXTRA_PRIMARY_CONTACT_EMAIL) != null) {
            emailField.setText(getIntent().getStringExtra(EXTRA_PRIMARY_CONTACT_EMAIL));
        }

        // Anchored to the password wrapper and built from PasswordRuleProvider's rules. It is
        // created even when the password is hidden, which is why updateJoinButton can read it
        // without a null check.
        passwordStrengthMeter = new Tooltip(passwordWrapperField, PasswordRuleProvider.getPasswordRules(this));
        passwordField.setOnFocusChangeListener(passwordFocusListener);
        // Each edit feeds the current text to the meter, so isValid reflects it before
        // updateJoinButton reads it. Clearing the field hides the tooltip.
        passwordField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (passwordStrengthMeter != null) {
                    if (!TextUtils.isEmpty(s)) {
                        passwordStrengthMeter.update(passwordField.getText().toString());
                        passwordStrengthMeter.show();
                    } else {
                        passwordStrengthMeter.hide();
                    }
                    updateJoinButton();
                }
            }
        });
    }

    /**
     * A single listener shared by all validators. As an instance field it is set before onCreate
     * builds the validators that receive it.
     */
    private InputValidator.ValidationListener validationListener = this::onFieldValidated;

    // Invoked each time the status of a field is changed
    private void onFieldValidated(InputValidator changedField, boolean valid, boolean showError, InputValidator.ValidationTrigger validationTrigger) {
        // Only a FOCUS_LOST trigger announces the error, so typing does not speak it on every
        // change.
        updateFieldError(showError, validationTrigger == InputValidator.ValidationTrigger.FOCUS_LOST, changedField.getFieldName(), changedField);
        updateJoinButton();
    }

    /**
     * Chooses the message by content. An empty field gets the required-field text; a non-empty
     * invalid field gets the invalid-field text with fieldName formatted in. The validator's
     * showError flag is kept in step with the displayed error.
     */
    private void updateFieldError(boolean showError, boolean announceError, String fieldName, InputValidator field) {
        ErrorStateManager errorManager = getErrorStateManager();
        if (showError) {
            String message = getString(R.string.message_default_required_field);
            if (!TextUtils.isEmpty(field.getEditText().getText())) {
                message = String.format(getString(R.string.message_default_invalid_field), fieldName);
            }

            errorManager.setInputError(field.getEditText(), message);

            field.setShowError(true);
            if (announceError) {
                field.getEditText().announceForAccessibility(message);
            }
        } else {
            errorManager.clearInputError(field.getEditText());
            field.setShowError(false);
        }
    }

    /**
     * Checks every validator without stopping at the first failure. With no failing validator and
     * no password requirement, Join stays enabled.
     */
    private void updateJoinButton() {
        boolean enableJoin = true;

        for (InputValidator validationField : fieldValidators) {
            if (!validationField.isValid()) {
                enableJoin = false;
            }
        }
        // Assumes passwordStrengthMeter already exists, which setupFields guarantees before the
        // first call.
        if (passwordRequired && !passwordStrengthMeter.isValid()) {
            enableJoin = false;
        }
        joinButton.setEnabled(enableJoin);
    }

    public String getFirstName() {
        return firstNameField.getText().toString();
    }

    public String getLastName() {
        return lastNameField.getText().toString();
    }

    /**
     * Returns null when constructing RecipientIdentifier from the entered text throws any
     * exception. The non-DDA path of join then skips the email update.
     */
    public RecipientIdentifier buildEmailContact() {
        try {
            return new RecipientIdentifier(emailField.getText().toString());
        } catch(Exception ex) {
            return null;
        }
    }

    public String getPassword() {
        return passwordField.getText().toString();
    }

    @OnClick(R.id.complete_account_join)
    public void join() {
        // Returns early for rejected taps so the update chain is not started twice.
        if (!submitGuard.isClickAllowed()) {
            return;
        }
        ZelleTextUtils.hideKeyboard(joinButton, this);

        RecipientIdentifier email = buildEmailContact();
        // The steps are concatenated in order and subscribed together; a failure goes to the empty
        // error handler, so loading is not cleared on that path.
        List updateSteps = new ArrayList<>();

        // In the DDA path, password enrollment, the email update and DDA account creation run
        // strictly in that order, each starting only after the previous one completes. The email
        // is rebuilt here and may be null.
        if (presenter.isDdaUser() || presenter.needsDdaTransition()) {
            updateSteps.add(viewModel.enrollPassword(getPassword()));
            updateSteps.add(viewModel.updateUserEmail(buildEmailContact()));
            updateSteps.add(viewModel.createAccountDda(getFirstName(), getLastName(), isPasswordVisible()));

            // Completion only clears the loading flag; no screen change happens in this callback.
            disposables.add(Completable.concat(updateSteps).subscribe(
                () -> hideProgressAfterMigration(),
                error -> {
                }));
        } else {
            // A null email is skipped, so the chain may consist of the profile update alone.
            if (email != null) {
                updateSteps.add(viewModel.updateUserEmail(email));
            }

            updateSteps.add(viewModel.updateProfileData(getFirstName(), getLastName(), getPassword(), true, isPasswordVisible()));
            disposables.add(Completable.concat(updateSteps).subscribe(
                () -> hideProgressAfterJoin(),
                error -> {
                }));
        }
    }

    private void hideProgressAfterJoin() {
        viewModel.setLoading(Boolean.FALSE);
    }

    private void hideProgressAfterMigration() {
        viewModel.setLoading(Boolean.FALSE);
    }

    /**
     * Skips a wrapper that is already consumed, so a value re-delivered to a new observer does not
     * navigate a second time.
     */
    public void onProfileLoaded(ResourceWrapper<UserProfile> userProfile) {
        if (userProfile.isConsumed()) {
            return;
        }

        UserProfile profile = userProfile.take();
        profile.setAccount(profile.getAccount());
        // Normalizes the transaction's phone with normalizeDigits and writes it to both the loaded
        // profile and the transaction, so later steps read the same form.
        profile.setPhoneNumber(ZelleTextUtils.normalizeDigits(presenter.getTransaction().getPhoneNumber()));
        presenter.getTransaction().setPhoneNumber(profile.getPhoneNumber());

        // DDA users first look for a payment profile matching the auth token and phone. A match
        // becomes the enrollment, and the account count decides the next step. With no match, or
        // no payment profiles at all, chooseOrContinueAccount decides instead. Non-DDA users go
        // straight to proceedToBioSetup.
        if (presenter.isDdaUser() || presenter.needsDdaTransition()) {
            if (accountList.getPaymentProfiles().size() > 0) {
                Optional<DdaPaymentProfile> profileWithToken =
                        accountList.findPaymentProfile(presenter.getAuthToken(), presenter.getTransaction().getPhone());

                if (profileWithToken.isPresent()) {
                    presenter.setEnrollment(profileWithToken.get());
                    if (accountList.getReceivingAccounts() != null && accountList.getReceivingAccounts().size() > 1) {
                        startActivity(ChooseAccountActivity.createIntentWithExtras(this, false, true));
                    }

                    // A single account is enrolled directly.
                    else if (accountList.getReceivingAccounts() != null && accountList.getReceivingAccounts().size() > 0) {
                        viewModel.enroll(accountList.getReceivingAccounts().get(0), presenter.getTransaction().getUserId());
                    } else {
                        showGenericError();
                    }
                } else {
                    chooseOrContinueAccount();
                }
            } else {
                chooseOrContinueAccount();
            }
        } else {
            proceedToBioSetup();
        }
    }

    /**
     * If the SDK is ready, biometric setup takes over and this screen finishes. Otherwise
     * completeEnrollment launches a completion screen and finishes. The slide animation is applied
     * in both branches.
     */
    private void proceedToBioSetup() {
        if (userRepository.isSdkReady()) {
            startActivity(com.gartavio.zelle.ui.enroll.BioAuthentifierSetupActivity.createIntent(this));
            finish();
            this.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            completeEnrollment();
            this.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Unlike the matched-profile path in onProfileLoaded, the picker here opens without extras,
     * and a single account is enrolled with the phone number rather than the user id.
     */
    private void chooseOrContinueAccount() {
        // If the current profile contains multiple accounts, launch a picker.
        if (accountList.getReceivingAccounts() != null && accountList.getReceivingAccounts().size() > 1) {
            startActivity(ChooseAccountActivity.createIntent(this));
        }

        // A single account is enrolled directly.
        else if (accountList.getReceivingAccounts() != null && accountList.getReceivingAccounts().size() > 0) {
            viewModel.enroll(accountList.getReceivingAccounts().get(0), presenter.getTransaction().getPhoneNumber());
        } else {
            showGenericError();
        }
    }

    /**
     * Finishes after launching, so this screen leaves the back stack.
     */
    private void startMigrateEnrollment(String phone, String tokenType, String sessionId) {
        startActivity(MigrateEnrollmentCompleteActivity.createIntent(
                this,
                phone,
                tokenType,
                sessionId));
        finish();
    }

    /**
     * Expects a non-null value, since the Boolean is unboxed in the condition.
     */
    private void handleAccountCheck(Boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * Records the completion and marks the profile status COMPLETE, then picks the next screen.
     * DDA users in either transition onboarding state are switched to the DDA type and sent to the
     * migration screen. Other DDA users get the new-enrollment screen, and non-DDA users get the
     * debit screen.
     */
    private void completeEnrollment() {
        MixPanelHelper.trackRegistrationComplete();
        profileStatusStore.onProfileStatusChanged(SessionResponse.ProfileStatusEnum.COMPLETE);

        // Proceed to the appropriate post-enrollment complete activity based upon customer type.
        if (presenter.isDdaUser()) {
            if (UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE == presenter.getTransaction().getOnboardingState()
                    || UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH == (presenter.getTransaction().getOnboardingState())) {

                String phone = presenter.getTransaction().getPhoneNumber();
                String tokenType = presenter.getTransaction().getUserId();
                String sessionId = presenter.getTransaction().getSessionId();

                // The user type is changed to DDA before navigating.
                presenter.getTransaction().setUserType(SessionResponse.UserTypeEnum.DDA);
                startMigrateEnrollment(phone, tokenType, sessionId);

            } else {
                startActivity(NewEnrollmentCompleteActivity.createIntent(this, null));
            }
        } else {
            startActivity(DebitEnrollmentCompleteActivity.createIntent(this));
        }
        // This also runs after startMigrateEnrollment has already called finish; calling finish a
        // second time has no further effect.
        finish();
    }

    /**
     * Returns early when take yields null. The three ownership conflicts route by token kind. An
     * email token opens the email takeover screen and finishes; any other token opens the phone
     * takeover screen in the ENROLLMENT flow and keeps this screen open.
     */
    private void handleTokenState(ResourceWrapper<TokenTakeOverState> tokenState) {
        TokenTakeOverState state = tokenState.take();
        if (state == null) return;

        switch (state.getTakeOverAction()) {
            case TOKEN_IS_MAPPED_TO_ANOTHER_ACCOUNT:
            case TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER:
            case TOKEN_IS_MAPPED_TO_ANOTHER_FI:
                if (ZelleTextUtils.isEmail(state.getToken())) {
                    startActivity(EmailTokenTakeOverD2DActivity.newIntent(this, state.getPaymentMethod(), state.getTakeOverAction().name()));
                    finish();
                } else {
                    startActivity(PhoneTokenTakeOverActivity.createIntent(
                            this,
                            state.getToken(),
                            state.getPaymentMethod(),
                            state.getTakeOverAction().name(),
                            PhoneTokenTakeOverActivity.TokenTakeOverFlow.ENROLLMENT));
                }
                break;
            // Chooses the D2D or the standard max-token screen according to whether a DDA
            // transition is needed.
            case MAX_TOKENS_MAPPED:
                if (presenter.needsDdaTransition()) {
                    startActivity(MaxTokenD2DErrorActivity.newIntent(this, state.getPaymentMethod(), state.getTakeOverAction().name()));
                } else {
                    startActivity(MaxTokenErrorActivity.newIntent(this, state.getPaymentMethod(), state.getTakeOverAction().name()));
                }
                break;
            // Any other action completes enrollment for an email token and emits the generic error
            // otherwise.
            default:
                 if (ZelleTextUtils.isEmail(state.getToken())) {
                     viewModel.updateEnrollmentComplete();
                 } else {
                     viewModel.emitGenericError();
                 }
        }
    }

    /**
     * True when the transformation is anything other than a PasswordTransformationMethod, such as
     * null. setupContent installs the masking method, so this starts out false.
     */
    private boolean isPasswordVisible() {
        return !(passwordField.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /**
     * COMPLETE leads to proceedToBioSetup, RESTRICTED shows the lockout dialog and GENERIC_ERROR
     * shows the error. Any other state is ignored.
     */
    private void handleProfileState(ResourceWrapper<CompleteAccountViewModel.EnrollmentState> updateState) {
        CompleteAccountViewModel.EnrollmentState event = updateState.take();
        if (event == null) {
            return;
        }
        switch (event) {
            case COMPLETE:
                proceedToBioSetup();
                break;
            case RESTRICTED:
                showRestrictedDialog();
                break;
            case GENERIC_ERROR:
                showGenericError();
                break;
            default:
                // Nothing to do here
        }
    }

    private void showRestrictedDialog() {
        String dialogTitle = getString(R.string.token_restricted_title);
        // The support email string fills both placeholders of the body text.
        String dialogMessage =
                getString(R.string.token_restricted_body, getString(R.string.zelle_email), getString(R.string.zelle_email));

        OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitle(dialogTitle);
        builder.withIconRes(R.drawable.ic_lockout);
        builder.withMessage(dialogMessage);
        builder.withRescindTextRes(R.string.got_it_cta);
        OverlayDialogFragment dialog = builder.build();
        // The rescind button only dismisses the dialog, leaving the user on this screen.
        dialog.setRescindListener(dialog::dismiss);
        dialog.show(getSupportFragmentManager(), "DIALOG_TOKEN_RESTRICTED");
    }

    /**
     * Back does nothing, so leaving this screen goes through the navigation paths above.
     */
    @Override
    public void onBackPressed() {
        // Back is not allowed here
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_primary_dark;
    }
}
