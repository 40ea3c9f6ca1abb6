/*
 * Error screen shown when patching a payment profile failed during enrollment; the EXTRA_IS_RETRY
 * flag picks between a retry mode and a contact-support mode. In retry mode the button calls
 * patchToken with the intent's token, and the PatchPaymentProfileTask callbacks drive the rest:
 * success records a DdaPaymentProfile and either reloads accounts or patches the user id, and
 * finishEnrollment then routes to biometric setup or a completion screen. A patch failure is
 * mapped by TokenTakeOverErrorMapper to a token take-over or max-token screen, or else flips
 * isRetry to false and redraws in contact mode, where the button opens the dialer. isRetry, token
 * and receiveAccount are read from the intent in onCreate and shared by all these steps.
 */
package com.gartavio.zelle.ui.enroll.enroll_error;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.model.account.DdaPaymentProfile;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.enroll.BioAuthentifierSetupActivity;
import com.gartavio.zelle.ui.enroll.DebitEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.MigrateEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.NewEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenD2DErrorActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.EmailTokenTakeOverD2DActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.PhoneTokenTakeOverActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.TokenTakeOverErrorMapper;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.util.AppLogger;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.analytics.mixpanel.MixPanelHelper;
import app.action.PatchPaymentProfileTask;
import app.action.PushRegistrationTask;
import app.action.UpdateEnrollmentCompleteAction;

import java.io.IOException;
import java.util.List;

import retrofit2.HttpException;

public class EnrollmentPatchPaymentProfilesFailureActivity extends ZelleBaseActivity {

    /**
     * Packs the three values onCreate reads back; the account is read there with
     * getSerializableExtra and cast to DdaAccount.
     */
    public static Intent newIntent(Context callingContext, boolean isRetry, String token, DdaAccount account) {
        Intent intent = new Intent(callingContext, EnrollmentPatchPaymentProfilesFailureActivity.class);
        intent.putExtra(EXTRA_IS_RETRY, isRetry);
        intent.putExtra(EXTRA_TOKEN, token);
        intent.putExtra(EXTRA_RECEIVE_ACCOUNT, account);
        return intent;
    }

    @BindView(R.id.header)
    TextView header;

    @BindString(R.string.zelle_enrollment_problem)
    String headerStr;

    @BindView(com.gartavio.sdk.R.id.title)
    TextView title;

    @BindView(R.id.body1)
    TextView body1;

    @BindView(R.id.body2)
    TextView body2;

    @BindView(R.id.body3)
    TextView body3;

    @BindView(R.id.negative_cta)
    Button negativeCta;

    @BindView(R.id.positive_cta)
    Button positiveCta;

    /**
     * The retry strings fill the screen while isRetry is true and the contact strings once it is
     * false; updateView swaps them.
     */
    @BindString(R.string.enrollment_delink_error_title)
    String retryTitleStr;

    @BindString(R.string.enrollment_delink_error_retry_body)
    String retryBodyStr;

    @BindString(R.string.enrollment_delink_error_retry_cta)
    String retryPositiveCtaStr;

    @BindString(R.string.enrollment_delink_error_contact_support_title)
    String contactTitleStr;

    @BindString(R.string.enrollment_delink_error_contact_support_body)
    String contactBodyStr;

    @BindString(R.string.enrollment_delink_error_contact_support_cta)
    String contactPositiveCtaStr;

    /**
     * Parsed straight into the ACTION_DIAL data Uri by callSupport.
     */
    @BindString(R.string.call_support_number)
    String callSupport;

    /**
     * Assigned by EnrollmentPatchPaymentProfilesFailureInjector; paymentProfilePatcher is
     * reconfigured before each subscribe.
     */
    PatchPaymentProfileTask paymentProfilePatcher;
    PushRegistrationTask profileStatusUpdater;
    BioAuthRepository biometricRepository;

    AccountRepository patchRepository;

    /**
     * Its success callback receives the account list passed to onAccountsLoaded.
     */
    UpdateEnrollmentCompleteAction accountListRepository;

    /**
     * Read from the intent in onCreate; isRetry also turns false in resetRetryState, after which
     * the screen stays in contact mode.
     */
    private boolean isRetry;
    private String token;
    private DdaAccount receiveAccount;

    private static final String EXTRA_IS_RETRY = "EXTRA_IS_RETRY";
    private static final String EXTRA_TOKEN = "EXTRA_TOKEN";
    private static final String EXTRA_RECEIVE_ACCOUNT = "EXTRA_RECEIVE_ACCOUNT";

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_primary_dark;
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_error);
        getAppComponent().inject(this);
        ButterKnife.bind(this);

        // Without an intent the screen starts in contact mode and token and receiveAccount stay
        // null.
        if (getIntent() != null) {
            isRetry = getIntent().getBooleanExtra(EXTRA_IS_RETRY, false);
            token = getIntent().getStringExtra(EXTRA_TOKEN);
            receiveAccount = (DdaAccount) getIntent().getSerializableExtra(EXTRA_RECEIVE_ACCOUNT);
        } else {
            isRetry = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn on every resume, so a changed isRetry shows as soon as onResume runs again.
        updateView();
    }

    @OnClick(R.id.positive_cta)
    public void retry() {
        // An email token is patched with isAddNewTokenFlow true, which becomes
        // setSaveDefault(true); any other token uses false.
        if (isRetry) {
            // Loading stays up until a patch error or finishEnrollment hides it.
            showLoading();
            if (ZelleTextUtils.isEmail(token)) {
                patchToken(token, true);
            } else {
                patchToken(token, false);
            }
        } else {
            callSupport();
        }
    }


    /**
     * Only NEEDS_TRANSITION_TO_DDA_PROFILE goes on to biometric setup; every other onboarding
     * state marks the user as DDA and opens migrate-complete with the intent token as both token
     * and user id.
     */
    private void finishEnrollment() {

        hideLoading();

        if (UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE == presenter.getTransaction().getOnboardingState()) {
            proceedWithBioSetup();
        } else {
            String token = this.token;
            String accountName = receiveAccount.getName();
            presenter.getTransaction().setUserType(SessionResponse.UserTypeEnum.DDA);
            openMigrateComplete(token, token, accountName);
        }
    }

    /**
     * The loaded list is not used; only the completion matters.
     */
    private void onAccountsLoaded(List accounts) {
        finishEnrollment();
    }

    private void onAccountsError(Throwable error) {
        // HTTP and IO failures are left out of crash reports and all other errors are recorded;
        // the error is then ignored and enrollment completes as on success.
        CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
        AppLogger.error("ENROLLMENT COMPLETE ERROR - But fail silently");
        hideLoading();
        finishEnrollment();
    }

    private void openMigrateComplete(String token, String userId, String accountName) {
        // Replaces this screen with the completion screen by finishing it right after the start.
        Intent intent = MigrateEnrollmentCompleteActivity.createIntent(this, token, userId, accountName);
        startActivity(intent);
        finish();
    }

    private void onTokenPatched(String token, String paymentProfileId) {
        // The new profile goes both into the presenter's enrollment and into the account
        // repository before the next step, so completeEnrollmentFlow can later read it through
        // getEnrollment().
        DdaPaymentProfile paymentProfile = new DdaPaymentProfile(paymentProfileId, new RecipientIdentifier(token), receiveAccount, true);
        presenter.setEnrollment(paymentProfile);
        patchRepository.addPaymentProfile(paymentProfile);
        // Email tokens reload the accounts; other tokens go on to patch the user id.
        if (ZelleTextUtils.isEmail(token)) {
            loadAccounts();
        } else {
            // This second patch runs through the same callbacks, so its success comes back into
            // onTokenPatched with the user id as the token.
            patchToken(presenter.getTransaction().getUserId(), false);
        }

    }

    private void onTokenPatchError(String token, Throwable error) {
        // Expected failures (SDK, risk engine, cancelled risk treatment, HTTP, IO) are left out of
        // crash reports.
        CrashlyticsHelper.recordExceptionExcept(error, EwsSdkException.class, RiskEngineException.class, RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
        AppLogger.error("PATCH PHONE TOKEN ERROR");
        // Loading is hidden first because handlePatchError may navigate away or redraw the screen.
        hideLoading();
        handlePatchError(error, token);
    }
    private void loadAccounts() {
        // Both outcomes end in finishEnrollment, so enrollment does not stall on account loading.
        accountListRepository.subscribeWithCallbacks(
                accounts -> onAccountsLoaded(accounts),
                error -> onAccountsError(error));
    }

    private void patchToken(String token, boolean isAddNewTokenFlow) {
        // The patch task holds shared state: token, instrument, default flag and reassignment must
        // all be set before subscribe, and each call overwrites the previous settings.
        paymentProfilePatcher.setToken(token);
        paymentProfilePatcher.setPaymentInstrument(receiveAccount);
        paymentProfilePatcher.setSaveDefault(isAddNewTokenFlow);
        paymentProfilePatcher.setReassignment(false, null);

        // The lambdas capture the token parameter, not the field, so the callbacks report the
        // value that was actually patched.
        paymentProfilePatcher.subscribeWithCallbacks(profileId -> onTokenPatched(token, profileId), error -> onTokenPatchError(token, error));
    }

    /**
     * Switches to contact-support mode; calling onResume reruns updateView and also
     * super.onResume.
     */
    private void resetRetryState() {
        isRetry = false;

        // Just call onResume, it will update the view properly.
        onResume();

    }
    private void proceedWithBioSetup() {

        // Biometric setup is offered only when its SDK is ready; otherwise enrollment completes
        // directly, and either way the next screen slides in from the right.
        if (biometricRepository.isSdkReady()) {
            startActivity(BioAuthentifierSetupActivity.createIntent(this));
            finish();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            completeEnrollmentFlow();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Reached only from proceedWithBioSetup. Reports the profile as COMPLETE, then picks the
     * completion screen: DDA users in either DDA-profile transition state get migrate-complete
     * with phone number and user id, other DDA users the new-enrollment screen, and non-DDA users
     * the debit screen.
     */
    private void completeEnrollmentFlow() {
        MixPanelHelper.trackRegistrationComplete();
        profileStatusUpdater.onProfileStatusChanged(SessionResponse.ProfileStatusEnum.COMPLETE);

        if (presenter.isDdaUser()) {

            if (UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE == presenter.getTransaction().getOnboardingState()
                    || UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH == presenter.getTransaction().getOnboardingState()) {
                String token = presenter.getTransaction().getPhoneNumber();
                String userId = presenter.getTransaction().getUserId();
                // The account name comes from the presenter's enrollment, set in onTokenPatched,
                // rather than from receiveAccount.
                String accountName = presenter.getEnrollment().getDdaAccount().getName();
                presenter.getTransaction().setUserType(SessionResponse.UserTypeEnum.DDA);
                openMigrateComplete(token, userId, accountName);
            } else {
                Intent intent = NewEnrollmentCompleteActivity.createIntent(this, null);
                startActivity(intent);
            }

        } else {
            Intent intent = DebitEnrollmentCompleteActivity.createIntent(this);
            startActivity(intent);
        }
        // Closes this screen after whichever completion screen was started.
        finish();
    }


    public void callSupport() {
        MixPanelHelper.trackSettingsTab("Call Us");
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(callSupport));
        startActivity(intent);
    }


    public void handlePatchError(Throwable throwable, String token) {
        // TokenTakeOverErrorMapper reduces the throwable to a TokenTakeOverError value that picks
        // the next screen.
        TokenTakeOverErrorMapper.TokenTakeOverError error = TokenTakeOverErrorMapper.mapError(throwable);

        switch (error) {
            // Go to token take-over
            case TOKEN_IS_MAPPED_TO_ANOTHER_ACCOUNT:
            case TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER:
            case TOKEN_IS_MAPPED_TO_ANOTHER_FI:
                // Email tokens go to the email take-over screen; any other token goes to the phone
                // take-over screen keyed by presenter.getTokenKey() in the ENROLLMENT flow. The
                // error name is passed along and this screen finishes.
                if (ZelleTextUtils.isEmail(token)) {
                    startActivity(EmailTokenTakeOverD2DActivity.newIntent(this, receiveAccount, error.name()));
                    finish();
                } else {
                    startActivity(PhoneTokenTakeOverActivity.createIntent(this, presenter.getTokenKey(), receiveAccount, error.name(), PhoneTokenTakeOverActivity.TokenTakeOverFlow.ENROLLMENT));
                    finish();
                }
                break;
            case MAX_TOKENS_MAPPED:
                // This screen is not finished here, so it stays under the max-token screen.
                startActivity(MaxTokenD2DErrorActivity.newIntent(this, receiveAccount, error.name()));
                break;
            default:
                // Any other error drops to contact-support mode instead of offering another retry.
                resetRetryState();
                break;
        }
    }

    /**
     * The header is the same in both modes; title, body and button text follow isRetry.
     */
    public void updateView() {
        header.setText(headerStr);
        if (isRetry) {
            title.setText(retryTitleStr);
            body1.setText(retryBodyStr);
            positiveCta.setText(retryPositiveCtaStr);
        } else {
            title.setText(contactTitleStr);
            body1.setText(contactBodyStr);
            positiveCta.setText(contactPositiveCtaStr);
        }
        // Same layout treatment as the welcome-back retry screen: unused bodies keep their space,
        // the negative button is removed, and the positive one gets weight 1 with 18-pixel
        // margins.
        body2.setVisibility(View.INVISIBLE);
        body3.setVisibility(View.INVISIBLE);

        negativeCta.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.setMargins(18, 0, 18, 18);
        positiveCta.setLayoutParams(layoutParams);
    }
}
