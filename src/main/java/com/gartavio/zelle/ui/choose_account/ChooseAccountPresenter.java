/*
 * Runs the enrollment steps that follow picking a DDA account. Users whose onboarding state needs
 * a DDA transition have their phone and user-id payment profiles patched onto the account.
 * Everyone else has profiles added, then the default sending account and default payment profile
 * saved, before enrollment completes. Each step configures a shared injected client and subscribes
 * with a success and an error callback, and the success callback starts the next step, so the
 * chain runs strictly in order. Token failures go to handleTokenError, which opens a take-over or
 * max-token screen, completes enrollment anyway, or aborts to home. The view from setView is
 * dereferenced throughout, so it must be set before any public call, and detach clears it.
 */
package com.gartavio.zelle.ui.choose_account;

import android.app.Activity;

import com.gartavio.zelle.client.model.AddPaymentProfileResponse;
import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileRequest;
import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileResponse;
import com.gartavio.zelle.client.model.SaveDefaultSendingAccountRequest;
import com.gartavio.zelle.client.model.SaveDefaultSendingAccountResponse;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.gartavio.zelle.model.UserProfile.OnboardingState;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.model.account.DdaPaymentProfile;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenD2DErrorActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenErrorActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.EmailTokenTakeOverD2DActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.PhoneTokenTakeOverActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.TokenTakeOverErrorMapper;
import com.gartavio.zelle.util.AppLogger;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.action.AddPaymentProfileTask;
import app.action.PatchPaymentProfileTask;
import app.action.SaveDefaultPaymentProfileAction;
import app.action.SaveDefaultSendingAccountAction;
import app.action.UpdateEnrollmentCompleteAction;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import retrofit2.HttpException;

public class ChooseAccountPresenter {

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until setView and again after detach; nearly every step and callback calls into it.
     */
    private ChooseAccountView view;
    private final ZelleBaseActivity activity;

    @Inject
    AddPaymentProfileTask addPaymentProfileClient;
    @Inject
    UpdateEnrollmentCompleteAction enrollCompleteClient;
    /**
     * One shared instance serves both migration patches: it is set up with the phone number first,
     * and only reconfigured with the user id inside the phone patch's success callback.
     */
    @Inject
    PatchPaymentProfileTask patchEmailProfileClient;
    @Inject
    AccountRepository profileRepository;
    @Inject
    SaveDefaultPaymentProfileAction saveDefaultPaymentProfileClient;
    @Inject
    SaveDefaultSendingAccountAction saveDefaultSendingAccountClient;
    @Inject
    AppState session;

    public ChooseAccountPresenter(ZelleBaseActivity activity) {
        this.activity = activity;
        // Fills the @Inject fields here, so every client is usable as soon as the constructor
        // returns.
        activity.getAppComponent().inject(this);
    }

    public void setView(ChooseAccountView view) {
        this.view = view;
    }

    /**
     * Success path of completeEnrollment; the response list is not read, the client is cancelled
     * and the loading state is shown then hidden.
     */
    private void onEnrollmentCompleted(final List response) {
        AppLogger.error(" Observation: updateEnrollmentCompleteAction successful");
        enrollCompleteClient.cancel();
        view.showLoading();
        view.hideLoading();
    }

    /**
     * Ends the same way as success, so a failed enrollment-complete call still releases the
     * loading state.
     */
    private void onEnrollmentCompleteFailed(Throwable e) {
        CrashlyticsHelper.recordExceptionExcept(e, HttpException.class, IOException.class);
        AppLogger.errorThrowable(" Observation: updateEnrollmentCompleteAction failed", e);
        enrollCompleteClient.cancel();
        view.showLoading();
        view.hideLoading();
    }

    /**
     * Second migration step, run only from onPhoneTokenPatched. It patches the user-id token onto
     * the account with setSaveDefault false, whereas the phone patch was saved as default.
     */
    private void migrateDebitUserEmailToDda(DdaAccount selectedAccount) {
        AppLogger.debug("ChooseAccountPresenter#migrateDebitUserEmailToDda selectedAccount: " + selectedAccount);
        final PatchPaymentProfileTask patchPaymentProfileAction = patchEmailProfileClient;
        patchPaymentProfileAction.setToken(session.getTransaction().getUserId());
        patchPaymentProfileAction.setPaymentInstrument(selectedAccount);
        patchPaymentProfileAction.setSaveDefault(false);
        patchPaymentProfileAction.setReassignment(false, null);

        patchPaymentProfileAction.subscribeWithCallbacks(
                paymentProfileId -> onEmailTokenPatched(selectedAccount, paymentProfileId),
                throwable -> onEmailTokenPatchError(selectedAccount, throwable)
        );
    }

    /**
     * The returned id is only logged; unlike the phone profile, no profile is stored in the
     * session or repository for this token.
     */
    private void onEmailTokenPatched(DdaAccount selectedAccount, String paymentProfileId) {
        AppLogger.debug("migrateDebitUserEmailToDda#patchPaymentProfileAction#onNext id: " + paymentProfileId);
        migrateDebitUserEnrollCompleteToDda(selectedAccount);
    }

    /**
     * The user id is passed as the token, so handleTokenError's email check decides between its
     * email and phone branches on that id.
     */
    private void onEmailTokenPatchError(DdaAccount selectedAccount, Throwable throwable) {
        CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
        AppLogger.errorThrowable("PATCH EMAIL TOKEN ERROR", throwable);
        view.showLoading();
        handleTokenError(throwable, selectedAccount, session.getTransaction().getUserId());
    }

    /**
     * Third migration step; both the success and the error callback lead to
     * continueAfterEnrollment.
     */
    private void migrateDebitUserEnrollCompleteToDda(DdaAccount selectedAccount) {
        AppLogger.debug("ChooseAccountPresenter#migrateDebitUserEnrollCompleteToDda selectedAccount: " + selectedAccount);
        enrollCompleteClient.subscribeWithCallbacks(
                response -> onEnrollCompleteForMigration(selectedAccount, response),
                throwable -> onEnrollCompleteIgnored(selectedAccount, throwable)
        );
    }

    private void onEnrollCompleteForMigration(DdaAccount selectedAccount, List response) {
        AppLogger.debug("migrateDebitUserEnrollCompleteToDda#updateEnrollmentCompleteAction#onNext");
        continueAfterEnrollment(selectedAccount);
    }

    /**
     * During migration an enrollment-complete failure is recorded but does not stop the flow.
     */
    private void onEnrollCompleteIgnored(DdaAccount selectedAccount, Throwable throwable) {
        CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
        AppLogger.error("ENROLLMENT COMPLETE ERROR - Ignore");
        continueAfterEnrollment(selectedAccount);
    }

    /**
     * First migration step: patches the phone-number token onto the selected account as the
     * default profile (setSaveDefault true).
     */
    private void migratePaymentProfiles(DdaAccount selectedAccount) {
        AppLogger.debug("ChooseAccountPresenter#migratePaymentProfiles selectedAccount: " + selectedAccount);
        final PatchPaymentProfileTask patchPaymentProfileAction = patchEmailProfileClient;
        patchPaymentProfileAction.setToken(session.getTransaction().getPhoneNumber());
        patchPaymentProfileAction.setPaymentInstrument(selectedAccount);
        patchPaymentProfileAction.setSaveDefault(true);
        patchPaymentProfileAction.setReassignment(false, null);

        patchPaymentProfileAction.subscribeWithCallbacks(
                paymentProfileId -> onPhoneTokenPatched(selectedAccount, paymentProfileId),
                throwable -> onPhoneTokenPatchError(selectedAccount, throwable)
        );
    }

    private void onPhoneTokenPatched(DdaAccount selectedAccount, String paymentProfileId) {
        AppLogger.debug("migratePaymentProfiles#patchPaymentProfileAction#onNext id: " + paymentProfileId);
        // Wraps the returned id with the phone number as recipient and the selected account, and
        // stores it as the session enrollment and in the repository before the email patch starts.
        DdaPaymentProfile phoneProfile = new DdaPaymentProfile(paymentProfileId, new RecipientIdentifier(session.getTransaction().getPhoneNumber()), selectedAccount, true);
        session.setEnrollment(phoneProfile);
        profileRepository.addPaymentProfile(phoneProfile);
        migrateDebitUserEmailToDda(selectedAccount);
    }

    /**
     * The token handed on is the session phone number.
     */
    private void onPhoneTokenPatchError(DdaAccount selectedAccount, Throwable throwable) {
        CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
        AppLogger.error("PATCH PHONE TOKEN ERROR");
        view.showLoading();
        handleTokenError(throwable, selectedAccount, session.getTransaction().getPhoneNumber());
    }

    /**
     * Also reached from the add path, from onDefaultPaymentProfileSaved when the user id is not an
     * email, and from handleTokenError.
     */
    public void completeEnrollment() {
        view.showLoading();
        enrollCompleteClient.subscribeWithCallbacks(
                res -> onEnrollmentCompleted(res),
                th -> onEnrollmentCompleteFailed(th)
        );
    }

    /**
     * The request carries only the payment profile id; the token, account name and flag appear
     * only in the log.
     */
    private void saveDefaultPaymentProfile(DdaPaymentProfile profile, DdaAccount account, boolean isPrimaryPhoneNumberRemoved) {
        AppLogger.info("Saving profile with token " + profile.getToken() + " as default for account " + account.getName() + " with isPrimaryPhoneNumberRemoved: " + isPrimaryPhoneNumberRemoved);
        SaveDefaultPaymentProfileRequest request = new SaveDefaultPaymentProfileRequest();
        request.setPaymentProfileId(profile.getPaymentProfileId());
        SaveDefaultPaymentProfileAction action = saveDefaultPaymentProfileClient;
        action.setRequest(request);
        action.subscribeWithCallbacks(
                res -> onDefaultPaymentProfileSaved(profile, isPrimaryPhoneNumberRemoved, account, res),
                th -> onSavePaymentProfileError(th)
        );
    }

    private void onDefaultPaymentProfileSaved(DdaPaymentProfile profile, boolean isPrimaryPhoneNumberRemoved, DdaAccount account, SaveDefaultPaymentProfileResponse ope) {
        session.setEnrollment(profile);
        profileRepository.addPaymentProfile(profile);
        // When the primary phone number was removed, only the phone profile is set up and the
        // screen closes; otherwise the email token (user id) is added next, and without one
        // enrollment is completed.
        if (isPrimaryPhoneNumberRemoved) {
            view.showLoading();
            this.activity.finish();
        } else if (ZelleTextUtils.isEmail(session.getTransaction().getUserId()))
            createPaymentProfiles(account, session.getTransaction().getUserId(), isPrimaryPhoneNumberRemoved);
        else
            completeEnrollment();
    }

    /**
     * Any failure here ends the flow through abortEnrollment: generic error, then home.
     */
    private void onSavePaymentProfileError(Throwable e) {
        CrashlyticsHelper.recordExceptionExcept(e, HttpException.class, IOException.class);
        AppLogger.errorThrowable("Error saving default payment profile", e);
        abortEnrollment();
    }

    /**
     * Accounts that cannot send skip the sending-account request and go straight to saving the
     * default payment profile, so markDefaultAccount is never called for them.
     */
    private void setDefaultSendingAccount(final DdaAccount account, final DdaPaymentProfile profile, boolean isPrimaryPhoneNumberRemoved) {
        AppLogger.debug("ChooseAccountPresenter#setDefaultSendingAccount isPrimaryPhoneNumberRemoved: " + isPrimaryPhoneNumberRemoved);
        if (!account.isCanSend()) {
            AppLogger.debug("Not setting default isCanSend is false");
            saveDefaultPaymentProfile(profile, account, isPrimaryPhoneNumberRemoved);
            return;
        }
        AppLogger.debug("Setting default sending account to " + account.getName());
        SaveDefaultSendingAccountRequest request = new SaveDefaultSendingAccountRequest();
        request.setSendingAccountId(account.getAccountId());
        SaveDefaultSendingAccountAction action = saveDefaultSendingAccountClient;
        action.setRequest(request);

        action.subscribeWithCallbacks(
                res -> onDefaultSendingAccountSaved(account, profile, isPrimaryPhoneNumberRemoved, res),
                th -> onSaveSendingAccountError(th)
        );
    }

    /**
     * The account is marked default locally only after the server accepted the request.
     */
    private void onDefaultSendingAccountSaved(DdaAccount account, DdaPaymentProfile profile, boolean isPrimaryPhoneNumberRemoved, SaveDefaultSendingAccountResponse res) {
        profileRepository.markDefaultAccount(account);
        saveDefaultPaymentProfile(profile, account, isPrimaryPhoneNumberRemoved);
    }

    private void onSaveSendingAccountError(Throwable e) {
        CrashlyticsHelper.recordExceptionExcept(e, HttpException.class, IOException.class);
        AppLogger.errorThrowable("Error saving default sending account", e);
        abortEnrollment();
    }

    /**
     * Add path. The account id is taken from session.getTokenKey() and the institution id from
     * session.getToken() whichever token is being added, and reassignment is off.
     */
    private void addPaymentProfiles(DdaAccount account, String token, boolean isPrimaryPhoneNumberRemoved) {
        AppLogger.debug("ChooseAccountPresenter#addPaymentProfiles isPrimaryPhoneNumberRemoved: " + isPrimaryPhoneNumberRemoved);
        final AddPaymentProfileTask addPaymentProfileTask = addPaymentProfileClient;
        addPaymentProfileTask.setPaymentInstrument(account);
        addPaymentProfileTask.setAccountId(session.getTokenKey());
        addPaymentProfileTask.setToken(token);
        addPaymentProfileTask.setReassign(false);
        addPaymentProfileTask.setInstitutionId(session.getToken());
        addPaymentProfileTask.subscribeWithCallbacks(res -> onPaymentProfileAdded(token, account, isPrimaryPhoneNumberRemoved, res),
                th -> onAddPaymentProfileError(token, account, th));
    }

    /**
     * An email token is the last add and goes straight to completeEnrollment; any other token is
     * treated as the phone token. Its profile uses the response id with session.getTokenKey() as
     * recipient and starts the default-setting chain. Example: phone token added, account can
     * send, primary phone not removed, user id an email. Then the sending account is saved, the
     * profile is saved, createPaymentProfiles runs with the user id, the email add runs and
     * completeEnrollment follows.
     */
    private void onPaymentProfileAdded(String token, DdaAccount account, boolean isPrimaryPhoneNumberRemoved, AddPaymentProfileResponse res) {
        view.showLoading();
        if (ZelleTextUtils.isEmail(token)) {
            AppLogger.error(" Observation: Email token addPaymentProfileAction successful");
            addPaymentProfileClient.cancel();
            completeEnrollment();
        } else {
            AppLogger.error(" Observation: Phone token addPaymentProfileAction successful");
            DdaPaymentProfile newDdaPaymentProfile = new DdaPaymentProfile(res.getPaymentProfileId(), new RecipientIdentifier(session.getTokenKey()), account, true);
            setDefaultSendingAccount(account, newDdaPaymentProfile, isPrimaryPhoneNumberRemoved);
        }
    }

    /**
     * Non-email tokens go to handleTokenError; after either branch has started, the add client is
     * cancelled and loading is shown.
     */
    private void onAddPaymentProfileError(String token, DdaAccount account, Throwable th) {
        CrashlyticsHelper.recordExceptionExcept(th, HttpException.class, IOException.class);
        if (ZelleTextUtils.isEmail(token)) {
            // Email token failures are silent: enrollment goes on
            AppLogger.errorThrowable(" Observation: Email token addPaymentProfileAction failed, but proceed silently", th);
            completeEnrollment();
        } else {
            AppLogger.errorThrowable(" Observation: Phone token addPaymentProfileAction failed", th);
            handleTokenError(th, account, token);
        }

        addPaymentProfileClient.cancel();
        view.showLoading();
    }

    /**
     * The token argument is used only on the add path; migration reads the phone number and user
     * id from the session instead. onDefaultPaymentProfileSaved re-enters here with the user id as
     * token.
     */
    public void createPaymentProfiles(DdaAccount account, String token, boolean isPrimaryPhoneNumberRemoved) {
        AppLogger.debug("ChooseAccountPresenter#createPaymentProfiles isPrimaryPhoneNumberRemoved: " + isPrimaryPhoneNumberRemoved);
        view.showLoading();
        AppLogger.debug("ChooseAccountPresenter#createPaymentProfiles userStatus: " + session.getTransaction().getOnboardingState());

        // Users that still need the DDA transition get their existing profiles patched instead of added
        if (OnboardingState.NEEDS_TRANSITION_TO_DDA == session.getTransaction().getOnboardingState() ||
                OnboardingState.NEEDS_TRANSITION_TO_DDA_AFTER_OAUTH == session.getTransaction().getOnboardingState() ||
                OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE == session.getTransaction().getOnboardingState() ||
                OnboardingState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH == session.getTransaction().getOnboardingState()) {
            migratePaymentProfiles(account);
        } else {
            addPaymentProfiles(account, token, isPrimaryPhoneNumberRemoved);
        }
    }

    /**
     * Shared failure exit: keeps the loading state, shows the generic error and navigates home.
     */
    private void abortEnrollment() {
        view.showLoading();
        view.showGenericError();
        view.navigateToHome();
    }

    /**
     * Null checks let this run even if a client was never injected. Afterwards view is null, so
     * setView must be called again before any other public method.
     */
    public void detach() {
        // The two save actions are cancelled here as well.
        if (saveDefaultPaymentProfileClient != null) {
            saveDefaultPaymentProfileClient.cancel();
        }

        if (saveDefaultSendingAccountClient != null) {
            saveDefaultSendingAccountClient.cancel();
        }

        if (addPaymentProfileClient != null) {
            addPaymentProfileClient.cancel();
        }

        if (enrollCompleteClient != null) {
            enrollCompleteClient.cancel();
        }

        if (patchEmailProfileClient != null) {
            patchEmailProfileClient.cancel();
        }

        disposables.dispose();
        view = null;
    }

    /**
     * Only the two profile-transition states end with a bare loading toggle. Every other state
     * marks the transaction's user type as DDA and shows the phone number, user id and account
     * name.
     */
    private void continueAfterEnrollment(DdaAccount account) {
        if (OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE == session.getTransaction().getOnboardingState() || OnboardingState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH == session.getTransaction().getOnboardingState()) {
            view.showLoading();
            view.hideLoading();
        } else {
            final String phoneNumber = session.getTransaction().getPhoneNumber();
            final String email = session.getTransaction().getUserId();
            final String bank = account.getName();
            session.getTransaction().setUserType(SessionResponse.UserTypeEnum.DDA);
            view.showAccountInfo(phoneNumber, email, bank);
        }
    }

    /**
     * For the three "token taken" errors, an email token opens the D2D email take-over screen and
     * finishes this one when a DDA transition is needed, and otherwise completes enrollment. Any
     * other token opens the phone take-over screen in the enrollment flow with
     * session.getTokenKey(), and this screen is not finished.
     */
    public void handleTokenError(final Throwable th, final DdaAccount selectedAccount, final String token) {
        TokenTakeOverErrorMapper.TokenTakeOverError error = TokenTakeOverErrorMapper.mapError(th);
        switch (error) {
            case TOKEN_IS_MAPPED_TO_ANOTHER_ACCOUNT:
            case TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER:
            case TOKEN_IS_MAPPED_TO_ANOTHER_FI:
                if (ZelleTextUtils.isEmail(token)) {
                    if (session.needsDdaTransition()) {
                        activity.startActivity(EmailTokenTakeOverD2DActivity.newIntent(activity, selectedAccount, error.name()));
                        activity.finish();
                    } else {
                        completeEnrollment();
                    }

                } else {
                    activity.startActivity(PhoneTokenTakeOverActivity.createIntent(activity, session.getTokenKey(), selectedAccount, error.name(), PhoneTokenTakeOverActivity.TokenTakeOverFlow.ENROLLMENT));
                }
                break;
            // Picks the D2D or plain max-token screen by the same transition check; this screen is
            // not finished.
            case MAX_TOKENS_MAPPED:
                if (session.needsDdaTransition()) {
                    activity.startActivity(MaxTokenD2DErrorActivity.newIntent(activity, selectedAccount, error.name()));
                } else
                    activity.startActivity(MaxTokenErrorActivity.newIntent(activity, selectedAccount, error.name()));
                break;
            // Any other mapped error completes enrollment if the session accepts this token, and
            // otherwise aborts to home.
            default:
                if (session.canEnrollWith(token)) {
                    completeEnrollment();
                } else {
                    abortEnrollment();
                }

        }
    }
}
