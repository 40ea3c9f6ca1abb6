/*
 * Shows a retry screen for enrolling a receiving account after a max-token error, and on retry
 * registers the user's tokens against that account before navigating to a completion screen. A tap
 * on the positive button starts one of two chains. If the session needs a DDA transition, it
 * patches the phone token and then the email token with reassignment on. Otherwise it adds a
 * payment profile for the session's token key and then again for the user id. Both chains end in
 * loadPaymentProfiles, and any failure goes through handleError, which can hand off to a take-over
 * screen or a max-token retry screen. The account and error code arrive as intent extras from
 * newIntent, and AppState is read and written throughout.
 */
package com.gartavio.zelle.ui.enroll.max_token_error;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.client.model.AddPaymentProfileResponse;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.Payment;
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
import com.gartavio.zelle.ui.enroll.token_take_over.EmailTokenTakeOverD2DActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.PhoneTokenTakeOverActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.TokenTakeOverErrorMapper;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.util.AppLogger;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.analytics.mixpanel.MixPanelHelper;
import app.action.AddPaymentProfileTask;
import app.action.PatchPaymentProfileTask;
import app.action.PushRegistrationTask;
import app.action.LogoutAction;
import app.action.UpdateEnrollmentCompleteAction;

import java.io.IOException;
import java.util.List;

import retrofit2.HttpException;

public class MaxTokenWelcomeBackActivity extends ZelleBaseActivity {
    /**
     * Extra keys shared by newIntent and onCreate. Renaming one side alone leaves the matching
     * field null.
     */
    private static final String EXTRA_RECEIVING_ACCOUNT = "EXTRA_RECEIVING_ACCOUNT";
    private static final String EXTRA_ERROR_CODE = "EXTRA_ERROR_CODE_ENUM";

    @BindView(R.id.header)
    TextView header;
    @BindView(com.gartavio.sdk.R.id.title)
    TextView title;
    @BindView(R.id.body1)
    TextView body1;
    @BindView(R.id.body2)
    TextView body2;
    @BindView(R.id.bullet_layout)
    LinearLayout bulletLayout;
    @BindView(R.id.negative_cta)
    Button negativeCta;
    @BindView(R.id.positive_cta)
    Button positiveCta;

    @BindString(R.string.activity_max_token_error_header_2)
    String headerString;
    @BindString(R.string.activity_max_token_error_title_3)
    String titleString;
    @BindString(R.string.activity_max_token_error_body_2)
    String bodyString;
    @BindString(R.string.activity_max_token_error_retry_cta)
    String ctaString;

    @Inject
    AddPaymentProfileTask addPaymentProfileAction;
    @Inject
    AppState sessionManager;
    @Inject
    LogoutAction enrollmentService;
    @Inject
    PushRegistrationTask profileStatusUpdater;
    @Inject
    PatchPaymentProfileTask patchTokenAction;
    @Inject
    UpdateEnrollmentCompleteAction paymentProfilesAction;
    @Inject
    BioAuthRepository biometricSettings;
    @Inject
    AccountRepository paymentProfileStore;

    /**
     * This is null when the screen starts without extras. In that case retryPaymentProfiles only
     * shows a generic error and makes no calls.
     */
    private DdaAccount receivingAccount;
    /**
     * Passed to both patch calls as the reassignment reason. It can be null if the extra is
     * missing.
     */
    private String errorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_max_token);
        // Injection and binding come after setContentView, because ButterKnife looks views up in
        // the inflated layout. They also come before the texts are set, because the bound strings
        // are null until bind runs.
        getAppComponent().inject(this);
        ButterKnife.bind(this);
        if(getIntent() != null && getIntent().getExtras() != null){
            Bundle extras = getIntent().getExtras();
            receivingAccount = (DdaAccount) getIntent().getSerializableExtra(EXTRA_RECEIVING_ACCOUNT);
            errorCode = extras.getString(EXTRA_ERROR_CODE);
        }
        // The shared layout is cut down to a header, a title, one body and one retry button. body2
        // and the bullets are INVISIBLE, so they keep their space, while the negative button is
        // GONE.
        body2.setVisibility(View.INVISIBLE);
        bulletLayout.setVisibility(View.INVISIBLE);
        negativeCta.setVisibility(View.GONE);
        header.setText(headerString);
        title.setText(titleString);
        body1.setText(bodyString);
        positiveCta.setText(ctaString);
    }

    /**
     * Back is ignored, so this screen is left only through a navigation that the retry flow
     * starts.
     */
    @Override
    public void onBackPressed() {
        //  no-op
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_primary_dark;
    }

    /**
     * needsDdaTransition picks the chain. When it is true, existing tokens are patched; when it is
     * false, new profiles are added starting with the session's token key. Only
     * submitPaymentProfile calls showLoading.
     */
    @OnClick(R.id.positive_cta)
    public void retryPaymentProfiles() {
        if (receivingAccount != null) {
            if(sessionManager.needsDdaTransition()){
                patchPhoneToken();
            } else {
                submitPaymentProfile(receivingAccount, sessionManager.getTokenKey());
            }

        } else {
            showGenericError();
        }
    }

    /**
     * Both values may be null. A null account makes the retry button show only a generic error.
     */
    public static Intent newIntent(Context context, DdaAccount receivingAccount, String errorCode) {
        Intent newIntent = new Intent(context, MaxTokenWelcomeBackActivity.class);
        newIntent.putExtra(EXTRA_RECEIVING_ACCOUNT, receivingAccount);
        newIntent.putExtra(EXTRA_ERROR_CODE, errorCode);
        return newIntent;
    }

    /**
     * Runs once per token pass. accountId is always the session's token key and institutionId
     * comes from getToken, while only the token argument changes between passes. Reassign stays
     * false here, unlike the patch calls, which pass true.
     */
    private void submitPaymentProfile(DdaAccount receivingAccount, String token) {
        showLoading();
        addPaymentProfileAction.setPaymentInstrument(receivingAccount);
        addPaymentProfileAction.setAccountId(sessionManager.getTokenKey());
        addPaymentProfileAction.setToken(token);
        addPaymentProfileAction.setReassign(false);
        addPaymentProfileAction.setInstitutionId(sessionManager.getToken());
        addPaymentProfileAction.subscribeWithCallbacks(
                response -> onPaymentProfileAdded(token, receivingAccount, response),
                throwable -> onAddPaymentProfileError(token, receivingAccount, throwable));
    }

    /**
     * Whether the token is an email tells which pass finished. Example: the first call uses a
     * token key that is not an email, so a DdaPaymentProfile is stored as the enrollment and the
     * add repeats with the user id. If that id is an email, the second success cancels the task
     * and reloads the profiles.
     */
    private void onPaymentProfileAdded(String token, DdaAccount receivingAccount, AddPaymentProfileResponse response) {
        hideLoading();
        if (ZelleTextUtils.isEmail(token)) {
            //if ZelleTextUtils.isEmail is true, I can make the assumption it is the 2nd loop through. This is an email token
            AppLogger.error("  Observation: Email token addPaymentProfileAction successful");
            addPaymentProfileAction.cancel();
            loadPaymentProfiles();
        } else {
            AppLogger.error("  Observation: Phone token addPaymentProfileAction successful");
            DdaPaymentProfile paymentProfile = new DdaPaymentProfile(response.getPaymentProfileId(),
                    new RecipientIdentifier(sessionManager.getTokenKey()), receivingAccount, false);
            // The enrollment is stored before the second pass, so navigateToEnrollmentComplete can
            // later read the account name from it.
            sessionManager.setEnrollment(paymentProfile);
            submitPaymentProfile(receivingAccount, sessionManager.getTransaction().getUserId());
        }
    }

    /**
     * Failures are sent to Crashlytics except the listed expected kinds. The task is then
     * cancelled, and handleError picks the next step using the failed token as the contact point.
     */
    private void onAddPaymentProfileError(String token, DdaAccount receivingAccount, Throwable throwable) {
        CrashlyticsHelper.recordExceptionExcept(throwable, EwsSdkException.class, RiskEngineException.class, RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
        if (ZelleTextUtils.isEmail(token)) {
            //if ZelleTextUtils.isEmail is true, I can make the assumption it is the 2nd loop through. This is an email token
            AppLogger.error("  Observation: Email token addPaymentProfileAction failed");
        } else {
            AppLogger.error("  Observation: Phone token addPaymentProfileAction failed");
        }
        addPaymentProfileAction.cancel();
        hideLoading();
        handleError(throwable, receivingAccount, token);
    }

    private void patchPhoneToken() {
        // The token is the session's phone number, with reassignment on and carrying errorCode.
        patchTokenAction.setToken(sessionManager.getTransaction().getPhoneNumber());
        patchTokenAction.setPaymentInstrument(receivingAccount);
        patchTokenAction.setSaveDefault(false);
        patchTokenAction.setReassignment(true, errorCode);
        patchTokenAction.subscribeWithCallbacks(
                response -> onPhoneTokenPatched(response),
                throwable -> onPhoneTokenPatchError(throwable));
    }

    /**
     * The patch callback yields the new profile id. The phone profile is set as the session
     * enrollment and added to the store before the email patch starts, so a later email failure
     * leaves the phone profile recorded.
     */
    private void onPhoneTokenPatched(String paymentProfileId) {
        DdaPaymentProfile paymentProfile = new DdaPaymentProfile(paymentProfileId,
                new RecipientIdentifier(sessionManager.getTransaction().getPhoneNumber()),
                receivingAccount, true);
        sessionManager.setEnrollment(paymentProfile);
        paymentProfileStore.addPaymentProfile(paymentProfile);
        patchEmailToken();
    }

    private void onPhoneTokenPatchError(Throwable throwable) {
        CrashlyticsHelper.recordExceptionExcept(throwable, EwsSdkException.class, RiskEngineException.class, RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
        AppLogger.error("PATCH PHONE TOKEN ERROR");
        hideLoading();
        // The phone number is passed as the contact point, so handleError takes its non-email
        // branches.
        handleError(throwable, receivingAccount, sessionManager.getTransaction().getPhoneNumber());
    }

    /**
     * Uses the same settings as the phone patch, but with the user id as the token. It reuses the
     * same patchTokenAction instance after the phone call has completed.
     */
    private void patchEmailToken() {
        patchTokenAction.setToken(sessionManager.getTransaction().getUserId());
        patchTokenAction.setPaymentInstrument(receivingAccount);
        patchTokenAction.setSaveDefault(false);
        patchTokenAction.setReassignment(true, errorCode);
        patchTokenAction.subscribeWithCallbacks(
                emailToken -> onEmailTokenPatched(emailToken),
                throwable -> onEmailTokenPatchError(throwable));
    }

    private void onEmailTokenPatched(String emailToken) {
        // The returned id is ignored, and only the profile reload follows.
        loadPaymentProfiles();
    }

    private void onEmailTokenPatchError(Throwable throwable) {
        CrashlyticsHelper.recordExceptionExcept(throwable, EwsSdkException.class, RiskEngineException.class, RiskTreatmentCanceledException.class, HttpException.class,IOException.class);
        AppLogger.error("PATCH EMAIL TOKEN ERROR");
        hideLoading();
        handleError(throwable, receivingAccount, sessionManager.getTransaction().getUserId());
    }

    /**
     * The reload result is not used. Success and failure both continue to proceedAfterProfiles, so
     * navigation goes ahead even when the fetch fails.
     */
    private void loadPaymentProfiles(){
        paymentProfilesAction.subscribeWithCallbacks(
                response -> onProfilesRetrieved(response),
                throwable -> onProfilesRetrieveFailed(throwable));
    }

    private void onProfilesRetrieved(List<?> paymentProfiles) {
        proceedAfterProfiles();
    }

    private void onProfilesRetrieveFailed(Throwable throwable) {
        CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
        proceedAfterProfiles();
    }

    /**
     * Only a DDA-transition session whose onboarding state is not NEEDS_TRANSITION_TO_DDA_PROFILE
     * goes straight to the migrate screen, and every other case goes through biometric setup. The
     * migrate branch reads receivingAccount, which is non-null because every chain starts from a
     * retry that checked it.
     */
    private void proceedAfterProfiles() {
        hideLoading();
        if (sessionManager.needsDdaTransition()){
            if(UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE == sessionManager.getTransaction().getOnboardingState()){
                navigateAfterBioSetup();
            } else {
                startMigrateEnrollment(sessionManager.getTransaction().getPhoneNumber(),
                        sessionManager.getTransaction().getUserId(), receivingAccount.getName());
            }
        } else{
            navigateAfterBioSetup();
        }
    }

    /**
     * Maps the failure to a take-over category. For the three token-owned-elsewhere cases, an
     * email contact point opens email take-over only during a DDA transition and otherwise skips
     * ahead to the reload. A non-email contact point opens phone take-over in the enrollment flow,
     * and both take-over launches close this screen.
     */
    public void handleError(Throwable throwable, DdaAccount ddaAccount, String contactPoint){
        TokenTakeOverErrorMapper.TokenTakeOverError error = TokenTakeOverErrorMapper.mapError(throwable);
        switch (error){
            case TOKEN_IS_MAPPED_TO_ANOTHER_ACCOUNT:
            case TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER:
            case TOKEN_IS_MAPPED_TO_ANOTHER_FI:
                if(ZelleTextUtils.isEmail(contactPoint)){
                    if (sessionManager.needsDdaTransition()) {
                        startActivity(EmailTokenTakeOverD2DActivity.newIntent(this, ddaAccount, error.name()));
                        finish();
                    } else {
                        loadPaymentProfiles();
                    }
                } else {
                    startActivity(PhoneTokenTakeOverActivity.createIntent(this, contactPoint, ddaAccount, error.name(), PhoneTokenTakeOverActivity.TokenTakeOverFlow.ENROLLMENT));
                    finish();
                }
                break;
            // This screen is not finished here, so it stays beneath the max-token retry screen.
            case MAX_TOKENS_MAPPED:
                startActivity(MaxTokenErrorActivity.newRetryIntent(this, ddaAccount, error.name(), true));
                break;
            // Other errors continue enrollment only if the session still accepts the contact
            // point. Otherwise a generic error is shown, and the user can tap retry again.
            default:
                if (sessionManager.canEnrollWith(contactPoint)){
                    loadPaymentProfiles();
                } else {
                    hideLoading();
                    showGenericError();
                }
                break;
        }
    }

    private void startMigrateEnrollment(String phoneNumber, String userId, String accountName) {
        startActivity(MigrateEnrollmentCompleteActivity.createIntent(this, phoneNumber, userId, accountName));
        finish();
    }

    /**
     * Biometric setup is opened when the SDK reports ready; otherwise the completion screens
     * follow at once. Both branches apply the same slide transition right after starting the next
     * screen.
     */
    private void navigateAfterBioSetup(){
        if (biometricSettings.isSdkReady()) {
            startActivity(BioAuthentifierSetupActivity.createIntent(this));
            finish();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            navigateToEnrollmentComplete();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Marks registration complete in analytics and sets the profile status to COMPLETE before
     * choosing a destination. DDA users in either transition state are switched to the DDA user
     * type and sent to migrate with the enrollment account's name. Other DDA users get the
     * new-enrollment screen with a null payment, and non-DDA users get the debit screen.
     */
    private void navigateToEnrollmentComplete(){
        MixPanelHelper.trackRegistrationComplete();
        profileStatusUpdater.onProfileStatusChanged(SessionResponse.ProfileStatusEnum.COMPLETE);
        if(sessionManager.isDdaUser()){
            Payment destinationName = null;
            if(UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE == sessionManager.getTransaction().getOnboardingState() || UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH == sessionManager.getTransaction().getOnboardingState()) {
                String phoneNumber = sessionManager.getTransaction().getPhoneNumber();
                String userId = sessionManager.getTransaction().getUserId();
                String accountName = sessionManager.getEnrollment().getDdaAccount().getName();
                sessionManager.getTransaction().setUserType(SessionResponse.UserTypeEnum.DDA);
                startMigrateEnrollment(phoneNumber, userId, accountName);
            } else {
                startActivity(NewEnrollmentCompleteActivity.createIntent(this, destinationName));
            }
        } else {
            startActivity(DebitEnrollmentCompleteActivity.createIntent(this));
        }
        // Closes this screen in every branch. In the migrate branch, startMigrateEnrollment has
        // already called finish.
        finish();
    }
}
