package com.gartavio.zelle.ui.get_started;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.client.model.EnrollDeviceResponse;
import com.gartavio.zelle.client.model.TermsAndConditionsResponse;
import com.gartavio.zelle.client.model.UnacceptedTermsAndConditionsWithFlag;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.FirstRunPrefs;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.model.FinancialInstitution;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.ContactRepository;
import com.gartavio.zelle.service.repository.UserRepository;
import com.gartavio.zelle.ui.myinfo.TokenInfoItem;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.util.InputValidation;
import com.gartavio.zelle.util.ZelleLogger;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.common.ContactAlerts;
import app.analytics.mixpanel.MixPanelHelper;
import app.action.BankLookupTask;
import app.action.DeviceEnrollTask;
import app.action.PushRegistrationTask;
import app.action.SessionCreateTask;
import app.action.TermsAndConditionsAction;
import app.action.TermsAndConditionsTask;
import app.action.UserTokenListLoader;

import g.a.d_2;
import g.a.p;
import g.a.r;
import g.a.t.b;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import retrofit2.HttpException;

/**
 * This drives the login and enrollment sequence: device enrollment, then session creation, terms,
 * bank status and user tokens. Each outcome is published as a LoginState. Every failure that
 * publishes LOGIN_FAILED is first logged with Crashlytics, and most also store the error for
 * getError.
 */
public class GetStartedViewModel extends AndroidViewModel {

    @Inject
    public BioAuthRepository authRepository;
    @Inject
    AppState preferences;
    @Inject
    DeviceEnrollTask deviceEnrollmentUseCase;
    @Inject
    SessionCreateTask loginUseCase;
    @Inject
    TermsAndConditionsTask termsUseCase;
    @Inject
    UserTokenListLoader myInfoUseCase;
    @Inject
    UserRepository passwordResetUseCase;
    @Inject
    BankLookupTask userProfileUseCase;
    @Inject
    TermsAndConditionsAction acceptTermsUseCase;
    @Inject
    ContactAlerts sessionCache;
    @Inject
    ContactRepository userDataCache;
    @Inject
    AccountRepository dataStore;
    @Inject
    PushRegistrationTask pushRegistrar;
    @Inject
    SchedulerProvider mainThreadScheduler;
    @Inject
    Executor backgroundExecutor;
    @Inject
    FirstRunPrefs sessionFlags;

    /**
     * Each flow step sets this as it starts. After LOGIN_FAILED, getLoginFlow tells whether device
     * enrollment or session creation was the last step to begin.
     */
    private LoginFlow currentFlow;
    private Throwable lastError;
    private boolean termsOptional;
    /**
     * This stays null until checkTerms succeeds, and acceptTermsAndConditions passes it on
     * unchanged.
     */
    private List<TermsAndConditionsResponse> unacceptedTerms;
    private MutableLiveData<LoginState> state = new MutableLiveData<>();
    // User token for which the legal disclosure has just been accepted
    private String pendingUsername = "";

    public GetStartedViewModel(Application app) {
        super(app);
        ((ZelleApplication) app).getAppComponent().inject(this);
        // Observers see UNINITIALIZED until the first action changes the state.
        state.l(LoginState.UNINITIALIZED);
    }

    private void createSession(String username) {
        currentFlow = LoginFlow.SESSIONS;
        loginUseCase.setUserToken(username);
        loginUseCase.execute(new p<UserProfile>() {
            @Override
            public void b(Throwable error) {
                lastError = error;
                CrashlyticsHelper.logException(error, EwsSdkException.class, RiskEngineException.class,
                        RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
                state.l(LoginState.LOGIN_FAILED);
            }

            @Override
            public void a(UserProfile profile) {
                UserProfile.Status status = profile.getStatus();
                // The token and profile are stored before any branch. Later steps, such as
                // checkTerms and routeByProfileStatus, read the status back from preferences.
                preferences.setAuthenticatedToken(username);
                preferences.setUserProfile(profile);
                if (status == UserProfile.Status.COMPLETE) {
                    sessionFlags.setHasLoggedIn(true);
                }
                // This check comes before the enrollment check, so a profile that needs
                // initialization always goes to terms. Clearing both bank prompt timestamps makes
                // the bank reminders start fresh for this profile.
                if (status == UserProfile.Status.NEEDS_INITIALIZATION) {
                    preferences.setLastBankPromptTimestamp(null);
                    preferences.setNextBankPromptTimestamp(null);
                    MixPanelHelper.trackEnrollmentStarted();
                    checkTerms(username);
                    return;
                }
                // A complete profile whose enrollment is not yet confirmed cannot continue. The
                // tokens are cleared, and ENROLLMENT_PENDING then replaces the
                // WAITING_FOR_USER_TOKEN_LOGIN state that logout sets.
                if (!profile.isEnrollmentConfirmed() && status == UserProfile.Status.COMPLETE) {
                    logout();
                    state.l(LoginState.ENROLLMENT_PENDING);
                    return;
                }
                checkTerms(username);
            }

            @Override
            public void d(b disposable) {}
        });
    }

    private void checkTerms(String username) {
        termsUseCase.execute(new p<UnacceptedTermsAndConditionsWithFlag>() {
            @Override
            public void b(Throwable error) {
                lastError = error;
                CrashlyticsHelper.logException(error, HttpException.class, IOException.class);
                state.l(LoginState.LOGIN_FAILED);
            }

            @Override
            public void a(UnacceptedTermsAndConditionsWithFlag terms) {
                unacceptedTerms = terms.getUnacceptedTermsAndConditionsList();
                // Terms are accepted together with the legal disclosure
                if (isLegalDisclosureAcceptedFor(username)) {
                    acceptTermsAndConditions();
                    return;
                }
                switch (terms.getUnacceptedTermsAndConditionsFlag()) {
                    case "MANDATORY":
                        termsOptional = false;
                        state.l(LoginState.PROMPT_FOR_UPDATED_TERMS_AND_CONDITIONS_ACCEPTANCE);
                        break;
                    case "OPTIONAL":
                        termsOptional = true;
                        state.l(LoginState.PROMPT_FOR_UPDATED_TERMS_AND_CONDITIONS_ACCEPTANCE);
                        break;
                    default:
                        // Any flag other than MANDATORY or OPTIONAL means no terms prompt is
                        // shown. Both reconnection statuses stop the login here, before normal
                        // routing.
                        if (preferences.getUserProfile().getStatus() == UserProfile.Status.NEED_TOKEN_RECONNECTION
                                || preferences.getUserProfile().getStatus()
                                == UserProfile.Status.NEED_PROFILE_TOKEN_RECONNECTION) {
                            state.l(LoginState.TOKEN_RECONNECTION_REQUIRED);
                            return;
                        }
                        routeByProfileStatus();
                        break;
                }
            }

            @Override
            public void d(b disposable) {}
        });
    }

    private Boolean isLegalDisclosureAcceptedFor(String username) {
        return TextUtils.equals(pendingUsername, username);
    }

    /**
     * The reset result is ignored. Only the credential deletion matters to the chain.
     */
    private r deleteBiometricCredentials(String result) {
        return authRepository.deleteCredentials();
    }

    private boolean shouldPromptUseZelleWithBank() {
        Long nextPrompt = preferences.getNextBankPromptTimestamp();
        // A null timestamp means no reminder is scheduled yet, so the prompt is due.
        return nextPrompt == null || org.joda.time.b.G0().i0(nextPrompt);
    }

    private void enrollDevice(String username) {
        currentFlow = LoginFlow.DEVICE_ENROLLMENT;
        deviceEnrollmentUseCase.setUserToken(username);
        deviceEnrollmentUseCase.execute(new p<Optional<EnrollDeviceResponse>>() {
            @Override
            public void b(Throwable error) {
                lastError = error;
                CrashlyticsHelper.logException(error, EwsSdkException.class, RiskEngineException.class,
                        RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
                state.l(LoginState.LOGIN_FAILED);
            }

            @Override
            public void a(Optional<EnrollDeviceResponse> result) {
                UserProfile profile = preferences.getUserProfile();
                // An empty result leaves the stored profile and device data unchanged and goes
                // straight to session creation.
                if (result.isPresent()) {
                    EnrollDeviceResponse response = result.get();
                    preferences.setDeviceRelationshipId(response.getDeviceRelationshipId());
                    preferences.setSessionToken(response.getSessionToken());
                    preferences.setEnrollDeviceResponse(response);
                    preferences.setEmailVerified(Boolean.TRUE == response.isEmailVerified());
                    profile.setStatus(UserProfile.Status.fromValue(response.getProfileStatus()));
                    // A profile needing initialization goes to terms without creating a session.
                    // Every other status continues with createSession.
                    if (profile.getStatus() == UserProfile.Status.NEEDS_INITIALIZATION) {
                        MixPanelHelper.trackEnrollmentStarted();
                        checkTerms(username);
                        return;
                    }
                }
                createSession(username);
            }

            @Override
            public void d(b disposable) {}
        });
    }

    /**
     * This clears the stored user token, the device enrollment, the session, contacts, the
     * institution, the bank prompt timestamps and the three caches. The auth tokens are not
     * cleared here.
     */
    private void clearUserData() {
        preferences.setAuthenticatedToken(null);
        preferences.clearDeviceEnrollment();
        preferences.clearSession();
        preferences.clearContactData();
        preferences.setFinancialInstitution(null);
        preferences.setLastBankPromptTimestamp(null);
        preferences.setNextBankPromptTimestamp(null);
        userDataCache.clearCache();
        sessionCache.clear();
        dataStore.clear();
    }

    private void routeByProfileStatus() {
        UserProfile.Status status = preferences.getUserProfile().getStatus();
        if (status == UserProfile.Status.NEEDS_INITIALIZATION) {
            state.l(LoginState.TRANSITION_TO_BANK_LIST);
            return;
        }
        // The bank status is checked only for complete profiles, and only when preferences ask for
        // it. Every other case goes straight to loading user tokens.
        if (preferences.shouldCheckBankStatus() && status == UserProfile.Status.COMPLETE) {
            checkBankStatus();
            return;
        }
        loadUserTokens();
    }

    private void loadFinancialInstitutionForMigration() {
        userProfileUseCase.setFinancialInstitutionId(preferences.getFinancialInstitutionId());
        // A forced refresh makes the migration screens see the institution's current data rather
        // than a cached copy.
        userProfileUseCase.setForceRefresh(true);
        userProfileUseCase.execute(new p<FinancialInstitution>() {
            @Override
            public void b(Throwable error) {
                lastError = error;
                CrashlyticsHelper.logException(error, HttpException.class, IOException.class);
                state.l(LoginState.LOGIN_FAILED);
            }

            @Override
            public void a(FinancialInstitution institution) {
                UserProfile profile = preferences.getUserProfile();
                MixPanelHelper.trackLoginCompleted();
                preferences.setFinancialInstitution(institution);
                UserProfile.Status status = profile.getStatus();
                // Both after-OAuth DDA statuses continue through the OAuth processor. The other
                // transition statuses go to the bank migration screen.
                if (status != UserProfile.Status.NEEDS_TRANSITION_TO_DDA_AFTER_OAUTH
                        && status != UserProfile.Status.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH) {
                    state.l(LoginState.TRANSITION_TO_LINK_BANK_MIGRATE);
                    return;
                }
                state.l(LoginState.TRANSITION_TO_OAUTH_PROCESSOR);
            }

            @Override
            public void d(b disposable) {}
        });
    }

    private void loadUserTokens() {
        UserProfile.Status status = preferences.getUserProfile().getStatus();
        // Profile completion takes priority, except for the two DDA transition statuses that are
        // named here. Those continue to the token list so they can reach the migration branch.
        if (preferences.requiresProfileCompletion() && status != UserProfile.Status.NEEDS_TRANSITION_TO_DDA
                && status != UserProfile.Status.NEEDS_TRANSITION_TO_DDA_AFTER_OAUTH) {
            if (preferences.isOAuthEnabled()) {
                state.l(LoginState.TRANSITION_TO_OAUTH_PROCESSOR);
                return;
            }
            state.l(LoginState.TRANSITION_TO_COMPLETE_ACCOUNT);
            return;
        }
        // This branch applies only when preferences do not already require completion. Otherwise
        // the branch above would have handled it.
        if (status == UserProfile.Status.NEEDS_USER_INFO && !preferences.requiresProfileCompletion()) {
            MixPanelHelper.trackEnrollmentStarted();
            state.l(LoginState.TRANSITION_TO_COMPLETE_ACCOUNT);
            return;
        }
        myInfoUseCase.load().a(new p<List<TokenInfoItem>>() {
            @Override
            public void b(Throwable error) {
                lastError = error;
                CrashlyticsHelper.logException(error, HttpException.class, IOException.class);
                state.l(LoginState.LOGIN_FAILED);
            }

            @Override
            public void a(List<TokenInfoItem> tokens) {
                UserProfile.Status status = preferences.getUserProfile().getStatus();
                // Only the four DDA transition statuses go on to the institution lookup.
                // Everything else finishes the login at home.
                if (status != UserProfile.Status.NEEDS_TRANSITION_TO_DDA
                        && status != UserProfile.Status.NEEDS_TRANSITION_TO_DDA_AFTER_OAUTH
                        && status != UserProfile.Status.NEEDS_TRANSITION_TO_DDA_PROFILE
                        && status != UserProfile.Status.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH) {
                    MixPanelHelper.trackLoginCompleted();
                    state.l(LoginState.TRANSITION_TO_HOME);
                    return;
                }
                loadFinancialInstitutionForMigration();
            }

            @Override
            public void d(b disposable) {}
        });
    }

    public LiveData<LoginState> getState() {
        return state;
    }

    public Throwable getError() {
        return lastError;
    }

    public LoginFlow getLoginFlow() {
        return currentFlow;
    }

    public List<TermsAndConditionsResponse> getUnacceptedTerms() {
        return unacceptedTerms;
    }

    public FinancialInstitution getFinancialInstitution() {
        return preferences.getFinancialInstitution();
    }

    public void waitForUserTokenLogin() {
        state.l(LoginState.WAITING_FOR_USER_TOKEN_LOGIN);
    }

    public void resetUser(String userToken, String code) {
        state.j(LoginState.USER_RESET_IN_PROGRESS);
        // Deleting the biometric credentials is chained after the reset, so it runs only if the
        // reset succeeds.
        passwordResetUseCase.resetUser(userToken, code)
                .m(result -> deleteBiometricCredentials(result))
                .w(g.a.z.a.b(backgroundExecutor))
                .r(mainThreadScheduler.mainThread())
                .a(new g.a.w.b<Integer>() {
                    @Override
                    public void b(Throwable error) {
                        // The auth tokens are cleared whether or not the reset succeeds. Only
                        // success also wipes the user's cached data.
                        preferences.clearAuthTokens();
                        lastError = error;
                        CrashlyticsHelper.logException(error, HttpException.class, IOException.class);
                        state.j(LoginState.USER_RESET_FAILED);
                    }

                    @Override
                    public void a(Integer result) {
                        preferences.clearAuthTokens();
                        clearUserData();
                        state.j(LoginState.WAITING_FOR_USER_TOKEN_ENROLLMENT);
                    }
                });
    }

    public void login(String userToken) {
        state.l(LoginState.LOGIN_IN_PROGRESS);
        // A stored token of null counts as empty. So an empty userToken counts as the same user
        // when no token has been stored yet.
        boolean sameUser = ZelleTextUtils.nullToEmpty(preferences.getUserToken()).equals(userToken);
        if (!sameUser) {
            // A different user is logging in: drop the previous user's push registration and data
            pushRegistrar.unregister().a(new d_2() {
                @Override
                public void b(Throwable error) {
                    ZelleLogger.error("Error deleting pushId", error);
                }

                @Override
                public void c() {
                    ZelleLogger.debug("Deleted pushId");
                }

                @Override
                public void d(b disposable) {}
            });
            // This must run before setUserToken. Otherwise the new token would be wiped along with
            // the previous user's data.
            clearUserData();
        }
        preferences.setUserToken(userToken);
        preferences.getUserProfile().setUserTokenType(preferences.getUserTokenType());
        MixPanelHelper.identifyUser(userToken);
        CrashlyticsHelper.setUserIdentifier(userToken);
        MixPanelHelper.registerSuperProperties(getApplication());
        MixPanelHelper.trackReturningUser(sameUser);
        // A returning user on this device skips the legal disclosure. So does a new token that has
        // already accepted it in this view model. Every other new token must accept it before any
        // network step starts.
        if (!sameUser && !isLegalDisclosureAcceptedFor(userToken)) {
            state.l(LoginState.PROMPT_FOR_LEGAL_DISCLOSURE_ACCEPTANCE);
        } else {
            enrollDevice(userToken);
        }
    }

    public void refreshBlockDatePrompt() {
        userProfileUseCase.setFinancialInstitutionId(preferences.getFinancialInstitutionId());
        userProfileUseCase.execute(new g.a.w.b<FinancialInstitution>() {
            @Override
            public void b(Throwable error) {
                // Unlike the other error paths, this one leaves lastError unchanged. getError may
                // then return an earlier error, or null.
                CrashlyticsHelper.logException(error, HttpException.class, IOException.class);
                state.l(LoginState.LOGIN_FAILED);
            }

            @Override
            public void a(FinancialInstitution institution) {
                preferences.setFinancialInstitution(institution);
                state.l(LoginState.BLOCK_DATE_REACHED_PROMPT);
            }
        });
    }

    public void declineTerms() {
        // Optional terms can be skipped and the login continues. Declining mandatory terms ends
        // the session.
        if (termsOptional) {
            routeByProfileStatus();
        } else {
            logout();
        }
    }

    /**
     * The stored user token and device enrollment are kept, so the next login by the same user
     * skips the legal disclosure.
     */
    public void logout() {
        preferences.clearAuthTokens();
        preferences.clearSession();
        state.j(LoginState.WAITING_FOR_USER_TOKEN_LOGIN);
    }

    public void recordBankPromptShown() {
        preferences.setLastBankPromptTimestamp(System.currentTimeMillis());
    }

    public void acceptTermsAndConditions() {
        acceptTermsUseCase.setTerms(unacceptedTerms);
        acceptTermsUseCase.execute(new d_2() {
            @Override
            public void b(Throwable error) {
                lastError = error;
                CrashlyticsHelper.logException(error, HttpException.class, IOException.class);
                state.l(LoginState.LOGIN_FAILED);
            }

            @Override
            public void c() {
                // Routing after acceptance mirrors checkTerms. Initialization goes to the bank
                // list, reconnection statuses stop, and all others take the normal route.
                if (preferences.getUserProfile().getStatus() == UserProfile.Status.NEEDS_INITIALIZATION) {
                    state.l(LoginState.TRANSITION_TO_BANK_LIST);
                } else if (preferences.getUserProfile().getStatus() != UserProfile.Status.NEED_TOKEN_RECONNECTION
                        && preferences.getUserProfile().getStatus()
                        != UserProfile.Status.NEED_PROFILE_TOKEN_RECONNECTION) {
                    routeByProfileStatus();
                } else {
                    state.l(LoginState.TOKEN_RECONNECTION_REQUIRED);
                }
            }

            @Override
            public void d(b disposable) {}
        });
    }

    /**
     * The parameter shadows the field, so the assignment must go through this.
     */
    public void acceptLegalDisclosure(String pendingUsername) {
        // This records the token before enrollment starts, so checkTerms can recognise that this
        // token has just accepted the disclosure.
        this.pendingUsername = pendingUsername;
        state.l(LoginState.LOGIN_IN_PROGRESS);
        enrollDevice(pendingUsername);
    }

    public void continueLogin() {
        state.l(LoginState.LOGIN_IN_PROGRESS);
        routeByProfileStatus();
    }

    public void checkBankStatus() {
        userProfileUseCase.setFinancialInstitutionId(preferences.getFinancialInstitutionId());
        userProfileUseCase.execute(new g.a.w.b<FinancialInstitution>() {
            @Override
            public void b(Throwable error) {
                CrashlyticsHelper.logException(error, HttpException.class, IOException.class);
                // A failed bank lookup does not fail the login. It is logged and the login
                // continues as if no prompt were due.
                loadUserTokens();
            }

            @Override
            public void a(FinancialInstitution institution) {
                preferences.setFinancialInstitution(institution);
                if (institution.getBlockDate() != null) {
                    org.joda.time.b blockDate = new org.joda.time.b(institution.getBlockDate());
                    // The block date counts as reached from that exact instant onward, because
                    // equality also triggers the prompt.
                    if (org.joda.time.b.G0().compareTo(blockDate) >= 0) {
                        state.l(LoginState.BLOCK_DATE_REACHED_PROMPT);
                        return;
                    }
                }
                BankMigrationDeadline.Stage stage = BankMigrationDeadline.fromInstitution(institution);
                if (stage == BankMigrationDeadline.Stage.NO_DEADLINE) {
                    // Institutions without a deadline use the scheduled reminder. Institutions
                    // with a deadline let their stage decide, based on when the prompt was last
                    // shown.
                    if (shouldPromptUseZelleWithBank()) {
                        // Schedule the next reminder, using a different interval for the first one
                        org.joda.time.y interval = preferences.getNextBankPromptTimestamp() == null
                                ? InputValidation.INITIAL_PROMPT_INTERVAL : InputValidation.REPEAT_PROMPT_INTERVAL;
                        org.joda.time.z.d_2 nextPrompt = org.joda.time.b.G0().K0(interval);
                        // The next reminder is stored before the prompt is shown. This keeps the
                        // prompt from repeating on every login until the interval passes.
                        preferences.setNextBankPromptTimestamp(nextPrompt.j());
                        state.l(LoginState.PROMPT_USER_TO_USE_ZELLE_WITH_THEIR_BANK);
                        return;
                    }
                } else {
                    Long lastPrompt = preferences.getLastBankPromptTimestamp();
                    // A null last timestamp is passed through as null, which stands for a prompt
                    // that has never been shown.
                    if (stage.shouldPrompt(lastPrompt == null ? null : new org.joda.time.b(lastPrompt))) {
                        state.l(LoginState.PROMPT_USER_TO_USE_ZELLE_WITH_THEIR_BANK_DEADLINE);
                        return;
                    }
                }
                loadUserTokens();
            }
        });
    }

    enum LoginFlow {
        DEVICE_ENROLLMENT,
        SESSIONS
    }

    public enum LoginState {
        PROMPT_FOR_LEGAL_DISCLOSURE_ACCEPTANCE,
        UNINITIALIZED,
        WAITING_FOR_USER_TOKEN_LOGIN,
        WAITING_FOR_USER_TOKEN_ENROLLMENT,
        LOGIN_IN_PROGRESS,
        PROMPT_FOR_UPDATED_TERMS_AND_CONDITIONS_ACCEPTANCE,
        TOKEN_RECONNECTION_REQUIRED,
        ENROLLMENT_PENDING,
        PROMPT_USER_TO_USE_ZELLE_WITH_THEIR_BANK,
        PROMPT_USER_TO_USE_ZELLE_WITH_THEIR_BANK_DEADLINE,
        BLOCK_DATE_REACHED_PROMPT,
        LOGIN_FAILED,
        TRANSITION_TO_BANK_LIST,
        TRANSITION_TO_OAUTH_PROCESSOR,
        TRANSITION_TO_COMPLETE_ACCOUNT,
        TRANSITION_TO_LINK_BANK_MIGRATE,
        TRANSITION_TO_HOME,
        USER_RESET_IN_PROGRESS,
        USER_RESET_FAILED
    }
}
