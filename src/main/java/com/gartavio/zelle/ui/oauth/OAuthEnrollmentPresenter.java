/*
 * Runs the enrollment steps that follow a bank OAuth login as a chain of asynchronous requests,
 * where each success callback decides which request runs next. The usual path goes saveAuthInfo,
 * sending accounts, receiving accounts, an optional customer-info step, bank info and payment
 * profiles. It then ends in home navigation, an account list on the view, or phone-then-email
 * token patching followed by enrollment completion. Routing reads the onboarding state kept in the
 * shared userSession and the lists held in profileData, not callback arguments. Every request
 * field must be set and setView called before the first request, because callbacks use both
 * without null checks.
 */
package com.gartavio.zelle.ui.oauth;

import android.text.TextUtils;

import com.gartavio.zelle.client.model.SaveAuthInfoApiBankRequest;
import com.gartavio.zelle.client.model.SaveAuthInfoApiBankResponse;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.ApiBankClientErrorMessageResponse;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.model.account.DdaPaymentProfile;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentPatchPaymentProfilesFailureActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenD2DErrorActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.EmailTokenTakeOverD2DActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.PhoneTokenTakeOverActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.TokenTakeOverErrorMapper;
import com.gartavio.zelle.util.AppLogger;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.analytics.mixpanel.MixPanelHelper;
import app.action.BankLookupTask;
import app.action.LoadPaymentProfilesTask;
import app.action.UpdateEnrollmentCompleteAction;
import app.action.CustomerInfoAction;
import app.action.UpdatePaymentProfileAction;
import app.action.LoadSendingAccountsAction;
import app.action.SaveAuthInfoAction;
import app.action.PatchPaymentProfileTask;

import java.io.IOException;
import java.util.List;

import retrofit2.HttpException;

public class OAuthEnrollmentPresenter {

    /**
     * Used as the Context for every navigation helper, and to start and finish the next screens on
     * token errors.
     */
    private final ZelleBaseActivity activity;

    /**
     * Each request object is configured through setters and then subscribed, and the same instance
     * is reused, so running a step again overwrites the parameters set last time.
     */
    BankLookupTask bankInfoRequest;
    CustomerInfoAction customerInfoRequest;
    LoadPaymentProfilesTask paymentProfileRequest;
    UpdatePaymentProfileAction receivingAccountsRequest;
    LoadSendingAccountsAction sendingAccountsRequest;
    PatchPaymentProfileTask patchTokenRequest;
    UpdateEnrollmentCompleteAction enrollmentCompleteRequest;
    SaveAuthInfoAction saveAuthInfoRequest;
    /**
     * Supplies the two identifiers, getToken and getTokenKey, passed to almost every request, and
     * the onboarding state that picks each branch; bank info, names, user type and device binding
     * are written back into it.
     */
    AppState userSession;
    /**
     * After each load, the routing methods read sending accounts, receiving accounts, payment
     * profiles and enrolled tokens from here.
     */
    AccountRepository profileData;

    /**
     * Null until setView; error handlers and several routing branches call it directly.
     */
    private OAuthEnrollmentView view;

    /**
     * Nothing here assigns the request fields; they are left to the inject(this) call on the
     * activity's app component.
     */
    OAuthEnrollmentPresenter(ZelleBaseActivity activity) {
        this.activity = activity;
        activity.getAppComponent().inject(this);
    }

    public void setView(OAuthEnrollmentView view) {
        this.view = view;
    }

    /**
     * Entry point after OAuth. Success continues with the sending-accounts load, and failure goes
     * to handleSaveAuthError.
     */
    public void saveAuthInfo(SaveAuthInfoApiBankRequest request) {
        saveAuthInfoRequest.setAccountId(userSession.getToken());
        saveAuthInfoRequest.setToken(userSession.getTokenKey());
        saveAuthInfoRequest.setRequest(request);
        // The setters above must run before subscribing, since the request is sent with whatever
        // values it holds at that moment.
        saveAuthInfoRequest.subscribeWithCallbacks(this::onSaveAuthInfoSuccess, this::onSaveAuthInfoError);
    }

    private void onSaveAuthInfoSuccess(SaveAuthInfoApiBankResponse saveAuthInfoApiBankResponse) {
        // The response body is ignored; only the fact that the save succeeded moves the chain on.
        requestSendingAccounts();
    }

    private void onSaveAuthInfoError(Throwable error) {
        CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
        AppLogger.errorThrowable("Error saving OAuth information", error);
        handleSaveAuthError(error);
    }

    /**
     * Public, so the chain can also start here without saving auth info first.
     */
    public void requestSendingAccounts() {
        sendingAccountsRequest.setToken(userSession.getToken());
        sendingAccountsRequest.setTicket(userSession.getTokenKey());
        sendingAccountsRequest.subscribeWith(this::routeAfterSendingAccounts, this::onSendingAccountsError);
    }

    private void routeAfterSendingAccounts() {
        // With no sending accounts the flow stops at the contact-bank screen, and loading is not
        // hidden on this path.
        if (profileData.getSendingAccounts().size() > 0) {
            requestReceivingAccounts();
        } else {
            ZelleTextUtils.goToContactBank(activity);
        }
    }

    private void onSendingAccountsError(Throwable error) {
        CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
        AppLogger.errorThrowable("GET SENDING ACCOUNTS Error", error);
        // Loading is hidden before the retry screen opens; every retry-screen call in this class
        // passes false.
        view.hideLoading();
        ZelleTextUtils.openRetryEnrollment(activity, false);
    }

    private void requestReceivingAccounts() {
        receivingAccountsRequest.setAccountId(userSession.getToken());
        receivingAccountsRequest.setRecipientId(userSession.getTokenKey());
        receivingAccountsRequest.subscribeWith(this::routeAfterReceivingAccounts,
                this::onReceivingAccountsError);
    }

    /**
     * The two transition-to-DDA states skip straight to payment profiles. Otherwise at least one
     * receiving account is required. Customer info is fetched first only when the state is neither
     * COMPLETE nor NEEDS_PAYMENT_PROFILE and the email is verified; both branches reach
     * requestBankInfo, because onCustomerInfoSuccess calls it. Example: NEEDS_USER_INFO with a
     * verified email goes customer info, then bank info, then payment profiles, while COMPLETE
     * goes bank info, then payment profiles.
     */
    private void routeAfterReceivingAccounts() {
        if (UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA != userSession.getTransaction().getOnboardingState()
                && UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_AFTER_OAUTH
                != userSession.getTransaction().getOnboardingState()) {
            if (profileData.getReceivingAccounts().size() > 0) {
                UserProfile.OnboardingState onboardingState =
                        userSession.getTransaction().getOnboardingState();
                if (UserProfile.OnboardingState.COMPLETE != onboardingState
                        && UserProfile.OnboardingState.NEEDS_PAYMENT_PROFILE != onboardingState
                        && userSession.isEmailVerified()) {
                    requestCustomerInfo();
                } else {
                    requestBankInfo();
                }
            } else {
                ZelleTextUtils.goToContactBank(activity);
            }
        } else {
            requestPaymentProfile();
        }
    }

    private void onReceivingAccountsError(Throwable error) {
        CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
        AppLogger.errorThrowable("GET RECEIVING ACCOUNTS Error", error);
        view.hideLoading();
        ZelleTextUtils.openRetryEnrollment(activity, false);
    }

    private void requestBankInfo() {
        bankInfoRequest.setBankIdentifier(userSession.getBankOrgId());
        bankInfoRequest.setUseRemote(true);
        bankInfoRequest.subscribeWithCallbacks(this::onBankInfoReceived, this::onBankInfoError);
    }

    /**
     * Bank info is stored in the session before the payment-profile load, so anything reading
     * userSession.getBankInfo afterwards sees this response.
     */
    private void onBankInfoReceived(Payment bankResponse) {
        MixPanelHelper.trackDdaBankLinked(bankResponse.getStatusText());
        userSession.setBankInfo(bankResponse);
        requestPaymentProfile();
    }

    private void onBankInfoError(Throwable error) {
        CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
        AppLogger.errorThrowable("Error in getting Bank Info", error);
        view.hideLoading();
        ZelleTextUtils.openRetryEnrollment(activity, false);
    }

    private void requestPaymentProfile() {
        paymentProfileRequest.setOwnerId(userSession.getToken());
        paymentProfileRequest.setTargetId(userSession.getTokenKey());
        paymentProfileRequest.subscribeWith(this::routeAfterPaymentProfile, this::onPaymentProfileError);
    }

    /**
     * Four routes. The two transition-to-DDA states go to token patching. NEEDS_USER_INFO,
     * NEEDS_TRANSITION_TO_DDA_PROFILE, NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH and
     * NEEDS_INITIALIZATION show the account list. NEEDS_PAYMENT_PROFILE checks whether the
     * session's token key already has a profile. Any other state tracks a login and goes home.
     */
    private void routeAfterPaymentProfile() {
        UserProfile.OnboardingState onboardingState =
                userSession.getTransaction().getOnboardingState();

        List<String> enrolledTokens = profileData.getEnrolledTokens();
        if (UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA != userSession.getTransaction().getOnboardingState()
                && UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_AFTER_OAUTH
                != userSession.getTransaction().getOnboardingState()) {
            if (UserProfile.OnboardingState.NEEDS_USER_INFO != onboardingState
                    && UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE != onboardingState
                    && UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH
                    != onboardingState
                    && UserProfile.OnboardingState.NEEDS_INITIALIZATION != onboardingState) {
                if (UserProfile.OnboardingState.NEEDS_PAYMENT_PROFILE == onboardingState) {
                    List<DdaPaymentProfile> ddaPaymentProfiles = profileData.getPaymentProfiles();
                    if (ddaPaymentProfiles.size() > 0) {
                        // Stays true unless some profile's token equals a RecipientIdentifier
                        // built from the session token key. Example: with profiles for A and B and
                        // a session key B, the loop breaks at B and the flow goes home; with key C
                        // the account list is shown.
                        boolean hasUnenrolledSessionAccount = true;
                        for (DdaPaymentProfile ddaPaymentProfile : ddaPaymentProfiles) {
                            RecipientIdentifier recipientIdentifier
                                    = new RecipientIdentifier(userSession.getTokenKey());
                            if (ddaPaymentProfile.getToken().equals(recipientIdentifier)) {
                                hasUnenrolledSessionAccount = false;
                                break;
                            }
                        }

                        if (hasUnenrolledSessionAccount) {
                            view.showAccounts(enrolledTokens);
                        } else {
                            proceedToNextStep();
                        }
                    } else { // no paymentProfiles
                        view.showAccounts(enrolledTokens);
                    }
                } else {
                    MixPanelHelper.trackLogin();
                    proceedToNextStep();
                }
            } else {
                view.showAccounts(enrolledTokens);
            }
        } else {
            patchSingleProfileToken();
        }

    }

    private void onPaymentProfileError(Throwable error) {
        CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
        AppLogger.error("GET PAYMENT PAYMENT ERROR");
        view.hideLoading();
        ZelleTextUtils.openRetryEnrollment(activity, false);
    }

    /**
     * With exactly one receiving account its phone token is patched straight away as the default;
     * with zero or several, the user picks through the token-selection view. The cast assumes the
     * list holds DdaAccount instances.
     */
    private void patchSingleProfileToken() {
        if (profileData.getReceivingAccounts().size() == 1) {
            final DdaAccount account = (DdaAccount) profileData.getReceivingAccounts().get(0);
            // The session's phone number is patched first, and only its success starts the email
            // patch on the same account.
            patchTokenRequest.setToken(userSession.getTransaction().getPhoneNumber());
            patchTokenRequest.setPaymentInstrument(account);
            patchTokenRequest.setSaveDefault(true);
            patchTokenRequest.setReassignment(false, null);
            patchTokenRequest.subscribeWithCallbacks(
                    token -> onPhonePatchSuccess(account, token),
                    error -> onPhonePatchError(account, error));
        } else {
            view.showTokenSelection();
        }
    }

    /**
     * The token here is the session's user id, which handleTokenError checks with isEmail; unlike
     * the phone patch, it is not saved as the default.
     */
    private void patchEmailToken(final DdaAccount account) {
        patchTokenRequest.setToken(userSession.getTransaction().getUserId());
        patchTokenRequest.setPaymentInstrument(account);
        patchTokenRequest.setSaveDefault(false);
        patchTokenRequest.setReassignment(false, null);
        patchTokenRequest.subscribeWithCallbacks(
                token -> onEmailPatchSuccess(account, token),
                error -> onEmailPatchError(account, error));
    }

    /**
     * Sets deviceBound to false if any profile's normalized token equals the session token key,
     * compared as is or with its country code stripped, and to true when none match. Every
     * non-matching profile writes true before the next one is checked. Example: for profiles [X,
     * Y] with a match at Y, X writes true and Y writes false and breaks. An empty list leaves
     * deviceBound unchanged.
     */
    private void updateUnmatchedStatus() {
        List<DdaPaymentProfile> list = profileData.getPaymentProfiles();
        if (list.size() > 0) {
            for (DdaPaymentProfile ddaPaymentProfile : list) {
                if (userSession.getTokenKey().equals(
                        ddaPaymentProfile.getToken().getNormalizedValue()) ||
                        userSession.getTokenKey().equals(
                                ZelleTextUtils.stripCountryCode(
                                        ddaPaymentProfile.getToken().getNormalizedValue()))) {
                    userSession.setDeviceBound(false);
                    break;
                }
                userSession.setDeviceBound(true);
            }
        }
    }

    private void requestCustomerInfo() {
        customerInfoRequest.setCustomerId(userSession.getToken());
        customerInfoRequest.setEmail(userSession.getTokenKey());
        customerInfoRequest.subscribeWithCallbacks(this::onCustomerInfoSuccess, this::onCustomerInfoError);
    }

    /**
     * The session id is always overwritten, while first name, last name and user id are filled
     * only when empty, so values already in the transaction take priority.
     */
    private void onCustomerInfoSuccess(UserProfile userProfile) {
        AppLogger.error("GET CUSTOMER INFO SUCCESS");
        userSession.getTransaction().setSessionId(userProfile.getSessionId());
        if (TextUtils.isEmpty(userSession.getTransaction().getFirstName())) {
            userSession.getTransaction().setFirstName(userProfile.getFirstName());
        }
        if (TextUtils.isEmpty(userSession.getTransaction().getLastName())) {
            userSession.getTransaction().setLastName(userProfile.getLastName());
        }
        if (TextUtils.isEmpty(userSession.getTransaction().getUserId())) {
            userSession.getTransaction().setUserId(userProfile.getUserId());
        }
        requestBankInfo();
    }

    private void onCustomerInfoError(Throwable error) {
        CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
        AppLogger.errorThrowable("GET CUSTOMER INFO Error", error);
        view.hideLoading();
        ZelleTextUtils.openRetryEnrollment(activity, false);
    }

    /**
     * The returned token is ignored; the email patch always follows a successful phone patch.
     */
    private void onPhonePatchSuccess(DdaAccount account, String token) {
        patchEmailToken(account);
    }

    private void onPhonePatchError(DdaAccount account, Throwable error) {
        CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
        AppLogger.error("PATCH PHONE TOKEN ERROR");
        view.hideLoading();
        // Passing the phone number means isEmail is false in handleTokenError, so this failure
        // leads to the phone takeover or failure screens.
        handleTokenError(error, account, userSession.getTransaction().getPhoneNumber());
    }

    /**
     * Public, so callers outside the save callback can reuse it. A parsed error whose getP2pToken
     * is BANK_CUSTOMER_ID_MISMATCH shows the mismatch notice; an error that cannot be parsed,
     * returning null, and any other code open the retry screen.
     */
    public void handleSaveAuthError(Throwable error) {
        ApiBankClientErrorMessageResponse errorResponse =
                ApiBankClientErrorMessageResponse.fromThrowable(activity, error);
        if (errorResponse != null && "BANK_CUSTOMER_ID_MISMATCH".equals(errorResponse.getP2pToken())) {
            view.showBankCustomerMismatch();
        } else {
            ZelleTextUtils.openRetryEnrollment(activity, false);
        }
    }

    /**
     * MAX_TOKENS_MAPPED opens its error screen without finishing this activity, unlike the other
     * branches. The three takeover cases choose the email or phone takeover screen by whether the
     * token looks like an email. In the default case an email failure still completes enrollment,
     * because the email patch only runs after the phone patch succeeded, while a phone failure
     * opens the patch-failure screen.
     */
    private void handleTokenError(Throwable error, DdaAccount dprInfo, String token) {
        TokenTakeOverErrorMapper.TokenTakeOverError tokenTakeOverError = TokenTakeOverErrorMapper.mapError(error);
        switch (tokenTakeOverError) {
            case MAX_TOKENS_MAPPED:
                activity.startActivity(MaxTokenD2DErrorActivity
                        .newIntent(activity, dprInfo, tokenTakeOverError.name()));
                break;
            case TOKEN_IS_MAPPED_TO_ANOTHER_ACCOUNT:
            case TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER:
            case TOKEN_IS_MAPPED_TO_ANOTHER_FI:
                // prompt for token takeover
                if (ZelleTextUtils.isEmail(token)) {
                    activity.startActivity(EmailTokenTakeOverD2DActivity
                            .newIntent(activity, dprInfo, tokenTakeOverError.name()));
                    activity.finish();
                } else {
                    activity.startActivity(PhoneTokenTakeOverActivity
                            .createIntent(activity, userSession.getTokenKey(), dprInfo,
                                    tokenTakeOverError.name(),
                                    PhoneTokenTakeOverActivity.TokenTakeOverFlow.ENROLLMENT));
                    activity.finish();
                }
                break;

            default:
                if (ZelleTextUtils.isEmail(token)) {
                    completeEnrollment(dprInfo);
                } else {
                    activity.startActivity(EnrollmentPatchPaymentProfilesFailureActivity
                            .newIntent(activity, true, token, dprInfo));
                    activity.finish();
                }
                break;
        }
    }

    private void onEmailPatchSuccess(DdaAccount dprInfo, String token) {
        completeEnrollment(dprInfo);
    }

    /**
     * Marks the user as DDA before the view is told. The view gets phone number, user id and
     * account name in that order, even though the interface names its first two parameters token
     * and profileName.
     */
    private void onEnrollmentComplete(DdaAccount dprInfo, List phoneNumberTokens) {
        String phoneNumber = userSession.getTransaction().getPhoneNumber();
        String email = userSession.getTransaction().getUserId();
        String dsplname = dprInfo.getName();
        userSession.getTransaction().setUserType(SessionResponse.UserTypeEnum.DDA);
        view.showEnrollmentComplete(phoneNumber, email, dsplname);
    }

    private void onEnrollmentCompleteError(Throwable error) {
        CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
        AppLogger.error("ENROLLMENT COMPLETE ERROR");
        view.hideLoading();
        // Enrollment-complete failures show the view's generic error rather than the retry screen
        // used by the other steps.
        view.showGenericError();
    }

    private void onEmailPatchError(DdaAccount account, Throwable error) {
        CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
        AppLogger.error("PATCH EMAIL TOKEN ERROR");
        view.hideLoading();
        handleTokenError(error, account, userSession.getTransaction().getUserId());
    }

    /**
     * No parameters are set on this request; the account is captured only so its name can be shown
     * when the call succeeds.
     */
    private void completeEnrollment(final DdaAccount dprInfo) {
        enrollmentCompleteRequest
                .subscribeWithCallbacks(
                        phoneNumberTokens -> onEnrollmentComplete(dprInfo, phoneNumberTokens),
                        this::onEnrollmentCompleteError);
    }

    /**
     * Device binding is recalculated from the current payment profiles before navigating home.
     */
    public void proceedToNextStep() {
        updateUnmatchedStatus();
        ZelleTextUtils.goToHome(activity);
    }
}
