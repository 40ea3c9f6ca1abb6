/*
 * Runs the sign-in flow for a user token and reports each outcome as a LoginState on one LiveData
 * that the screen observes. login either asks for the legal disclosure or starts device
 * enrollment. Enrollment leads to session creation or straight to the terms check, and the terms
 * check leads to routing by the stored profile's onboarding state. Routing may check bank
 * deadlines, load user tokens, or look up the institution for migration. The callbacks share
 * lastError, currentFlow, unacceptedTerms, termsOptional and pendingUsername, which the screen
 * reads through the getters once a state appears. checkTerms must succeed before
 * acceptTermsAndConditions or declineTerms can use what it stored.
 */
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
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.ContactRepository;
import com.gartavio.zelle.service.repository.UserRepository;
import com.gartavio.zelle.ui.myinfo.TokenInfoItem;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.util.InputValidation;
import com.gartavio.zelle.util.AppLogger;

import app.common.ContactAlerts;
import app.analytics.mixpanel.MixPanelHelper;
import app.action.BankLookupTask;
import app.action.DeviceEnrollTask;
import app.action.PushRegistrationTask;
import app.action.SessionCreateTask;
import app.action.TermsAndConditionsAction;
import app.action.TermsAndConditionsTask;
import app.action.UserTokenListLoader;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import retrofit2.HttpException;

/**
 * Each network step ends by posting a state or by handing off to the next private step, so the UI
 * only ever learns about a step through state changes.
 */
public class GetStartedViewModel extends AndroidViewModel {

    /**
     * All injected fields are filled by inject(this) in the constructor, so none of them can be
     * used before construction finishes.
     */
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
     * Set to DEVICE_ENROLLMENT or SESSIONS when those steps start, and null before either runs;
     * read with lastError, it tells the screen which step a LOGIN_FAILED came from.
     */
    private LoginFlow currentFlow;
    /**
     * Overwritten by most failing callbacks but never cleared on success, so it can hold an error
     * from an earlier attempt; refreshBlockDatePrompt and checkBankStatus do not set it.
     */
    private Throwable lastError;
    /**
     * Written only when the terms flag is MANDATORY or OPTIONAL and read by declineTerms; it stays
     * false until an OPTIONAL flag is seen.
     */
    private boolean termsOptional;
    /**
     * Null until checkTerms succeeds; passed as-is to the accept step.
     */
    private List<TermsAndConditionsResponse> unacceptedTerms;
    /**
     * Callbacks use postValue, so they can run on any thread; the public methods that call
     * setValue must run on the main thread.
     */
    private MutableLiveData<LoginState> state = new MutableLiveData<>();
    // User token for which the legal disclosure has just been accepted
    private String pendingUsername = "";

    public GetStartedViewModel(Application app) {
        super(app);
        ((ZelleApplication) app).getAppComponent().inject(this);
        // postValue queues delivery to the main thread, and LiveData keeps the latest value, so an
        // observer attached after construction still receives UNINITIALIZED unless a newer state
        // has been posted.
        state.postValue(LoginState.UNINITIALIZED);
    }

    /**
     * Creates a session for the token, stores the returned profile, and then either logs out a
     * disabled account or moves on to the terms check.
     */
    private void createSession(String username) {
        currentFlow = LoginFlow.SESSIONS;
        // The use case holds the token as state, so it must be set before subscribe.
        loginUseCase.setToken(username);
        loginUseCase.subscribe(new SingleObserver<UserProfile>() {
            @Override
            public void onError(Throwable error) {
                lastError = error;
                // Errors of the listed expected types are not reported; every error still ends in
                // LOGIN_FAILED.
                CrashlyticsHelper.recordExceptionExcept(error, EwsSdkException.class, RiskEngineException.class,
                        RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
                state.postValue(LoginState.LOGIN_FAILED);
            }

            @Override
            public void onSuccess(UserProfile profile) {
                UserProfile.OnboardingState status = profile.getOnboardingState();
                // The token and profile must be stored before branching, because checkTerms and
                // routeByProfileStatus read the profile back from preferences.
                preferences.setTokenKey(username);
                preferences.setTransaction(profile);
                if (status == UserProfile.OnboardingState.COMPLETE) {
                    sessionFlags.setHasLoggedIn(true);
                }
                // A profile that still needs initialization clears both prompt timestamps so the
                // bank reminders start fresh for the new registration.
                if (status == UserProfile.OnboardingState.NEEDS_INITIALIZATION) {
                    preferences.setDeadlinePromptLastShown(null);
                    preferences.setReturningUserPromptTime(null);
                    MixPanelHelper.trackRegistrationStart();
                    checkTerms(username);
                    return;
                }
                // A COMPLETE profile that is not enabled is logged out. logout sets
                // WAITING_FOR_USER_TOKEN_LOGIN at once and ENROLLMENT_PENDING is posted after it,
                // so ENROLLMENT_PENDING is the state observers end with.
                if (!profile.isEnabled() && status == UserProfile.OnboardingState.COMPLETE) {
                    logout();
                    state.postValue(LoginState.ENROLLMENT_PENDING);
                    return;
                }
                // Every other onboarding state also goes through the terms check.
                checkTerms(username);
            }

            @Override
            public void onSubscribe(Disposable disposable) {}
        });
    }

    /**
     * Fetches unaccepted terms and chooses between auto-accepting them, prompting for them, or
     * continuing to route the login.
     */
    private void checkTerms(String username) {
        termsUseCase.subscribe(new SingleObserver<UnacceptedTermsAndConditionsWithFlag>() {
            @Override
            public void onError(Throwable error) {
                lastError = error;
                CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
                state.postValue(LoginState.LOGIN_FAILED);
            }

            @Override
            public void onSuccess(UnacceptedTermsAndConditionsWithFlag terms) {
                // Stored before any branch so acceptTermsAndConditions and getUnacceptedTerms see
                // this result.
                unacceptedTerms = terms.getUnacceptedTermsAndConditionsList();
                // Terms are accepted together with the legal disclosure
                if (isLegalDisclosureAcceptedFor(username)) {
                    acceptTermsAndConditions();
                    return;
                }
                // Any flag other than the two exact strings falls to default, which means no
                // prompt is needed.
                switch (terms.getUnacceptedTermsAndConditionsFlag()) {
                    case "MANDATORY":
                        termsOptional = false;
                        state.postValue(LoginState.PROMPT_FOR_UPDATED_TERMS_AND_CONDITIONS_ACCEPTANCE);
                        break;
                    case "OPTIONAL":
                        termsOptional = true;
                        state.postValue(LoginState.PROMPT_FOR_UPDATED_TERMS_AND_CONDITIONS_ACCEPTANCE);
                        break;
                    default:
                        // Both reconnection states stop the flow here; routeByProfileStatus is not
                        // reached for them.
                        if (preferences.getTransaction().getOnboardingState() == UserProfile.OnboardingState.NEED_TOKEN_RECONNECTION
                                || preferences.getTransaction().getOnboardingState()
                                == UserProfile.OnboardingState.NEED_PROFILE_TOKEN_RECONNECTION) {
                            state.postValue(LoginState.TOKEN_RECONNECTION_REQUIRED);
                            return;
                        }
                        routeByProfileStatus();
                        break;
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {}
        });
    }

    /**
     * True only when the token passed to acceptLegalDisclosure equals this username, compared with
     * TextUtils.equals.
     */
    private Boolean isLegalDisclosureAcceptedFor(String username) {
        return TextUtils.equals(pendingUsername, username);
    }

    /**
     * Used in resetUser's flatMap, so that chain completes with the Integer from getSdkStatus.
     */
    private SingleSource<Integer> deleteBiometricCredentials(String result) {
        return authRepository.getSdkStatus();
    }

    /**
     * True when no reminder time is stored or the current time is past it; for example, a stored
     * time one day ago gives true and one a day ahead gives false.
     */
    private boolean shouldPromptUseZelleWithBank() {
        Long nextPrompt = preferences.getReturningUserPromptTime();
        return nextPrompt == null || org.joda.time.DateTime.now().isAfter(nextPrompt);
    }

    /**
     * Enrolls the device for the token and applies the enrollment response to preferences, then
     * either goes to the terms check or creates a session.
     */
    private void enrollDevice(String username) {
        currentFlow = LoginFlow.DEVICE_ENROLLMENT;
        // The phone number is set on the use case before subscribing because the use case holds it
        // as state.
        deviceEnrollmentUseCase.setPhoneNumber(username);
        deviceEnrollmentUseCase.subscribe(new SingleObserver<Optional<EnrollDeviceResponse>>() {
            @Override
            public void onError(Throwable error) {
                lastError = error;
                CrashlyticsHelper.recordExceptionExcept(error, EwsSdkException.class, RiskEngineException.class,
                        RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
                state.postValue(LoginState.LOGIN_FAILED);
            }

            @Override
            public void onSuccess(Optional<EnrollDeviceResponse> result) {
                UserProfile profile = preferences.getTransaction();
                // An empty Optional skips every preference update and goes straight to session
                // creation.
                if (result.isPresent()) {
                    EnrollDeviceResponse response = result.get();
                    preferences.setDeviceRelationshipUuid(response.getDeviceRelationshipId());
                    preferences.setToken(response.getSessionToken());
                    preferences.applyEnrollment(response);
                    preferences.getTransaction().setPhoneNumber(username);
                    preferences.setEmailVerified(Boolean.TRUE == response.isEmailVerified());
                    // The onboarding state is replaced by the one mapped from the enrollment's
                    // profile status; NEEDS_INITIALIZATION then skips session creation.
                    profile.setOnboardingState(UserProfile.OnboardingState.fromEnrollProfileStatus(response.getProfileStatus()));
                    if (profile.getOnboardingState() == UserProfile.OnboardingState.NEEDS_INITIALIZATION) {
                        MixPanelHelper.trackRegistrationStart();
                        checkTerms(username);
                        return;
                    }
                }
                // Reached for an empty result and for every mapped state other than
                // NEEDS_INITIALIZATION.
                createSession(username);
            }

            @Override
            public void onSubscribe(Disposable disposable) {}
        });
    }

    /**
     * Wipes the stored identity, device binding, session, bank info and prompt timestamps, plus
     * three caches. It is called when a different user logs in and after a successful reset.
     */
    private void clearUserData() {
        preferences.setTokenKey(null);
        preferences.clearDeviceBound();
        preferences.clearSession();
        preferences.setContactPermissionRequested(false);
        preferences.setBankInfo(null);
        preferences.setDeadlinePromptLastShown(null);
        preferences.setReturningUserPromptTime(null);
        userDataCache.clearRecentRecipients();
        sessionCache.clearAlerts();
        dataStore.clear();
    }

    /**
     * Chooses the bank list for new profiles and the bank status check for non-DDA COMPLETE
     * profiles; every other case loads user tokens.
     */
    private void routeByProfileStatus() {
        UserProfile.OnboardingState status = preferences.getTransaction().getOnboardingState();
        if (status == UserProfile.OnboardingState.NEEDS_INITIALIZATION) {
            state.postValue(LoginState.TRANSITION_TO_BANK_LIST);
            return;
        }
        if (!preferences.isDdaUser() && status == UserProfile.OnboardingState.COMPLETE) {
            checkBankStatus();
            return;
        }
        loadUserTokens();
    }

    /**
     * Fetches the institution by the stored org id with useRemote set to true, then sends
     * post-OAuth DDA transition states to the OAuth processor and everything else to the link-bank
     * migration.
     */
    private void loadFinancialInstitutionForMigration() {
        userProfileUseCase.setBankIdentifier(preferences.getBankOrgId());
        userProfileUseCase.setUseRemote(true);
        userProfileUseCase.subscribe(new SingleObserver<Payment>() {
            @Override
            public void onError(Throwable error) {
                lastError = error;
                CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
                state.postValue(LoginState.LOGIN_FAILED);
            }

            @Override
            public void onSuccess(Payment institution) {
                UserProfile profile = preferences.getTransaction();
                MixPanelHelper.trackLogin();
                // Stored before posting so getFinancialInstitution returns it to the next screen.
                preferences.setBankInfo(institution);
                UserProfile.OnboardingState status = profile.getOnboardingState();
                if (status != UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_AFTER_OAUTH
                        && status != UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH) {
                    state.postValue(LoginState.TRANSITION_TO_LINK_BANK_MIGRATE);
                    return;
                }
                state.postValue(LoginState.TRANSITION_TO_OAUTH_PROCESSOR);
            }

            @Override
            public void onSubscribe(Disposable disposable) {}
        });
    }

    /**
     * Decides between finishing the account, OAuth, home and migration. For example, an unverified
     * email with status COMPLETE sends a DDA user to OAuth and any other user to complete account.
     */
    private void loadUserTokens() {
        UserProfile.OnboardingState status = preferences.getTransaction().getOnboardingState();
        if (!preferences.isEmailVerified() && status != UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA
                && status != UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_AFTER_OAUTH) {
            if (preferences.isDdaUser()) {
                state.postValue(LoginState.TRANSITION_TO_OAUTH_PROCESSOR);
                return;
            }
            state.postValue(LoginState.TRANSITION_TO_COMPLETE_ACCOUNT);
            return;
        }
        // A verified user who still needs user info counts as a registration start and goes to
        // complete account.
        if (status == UserProfile.OnboardingState.NEEDS_USER_INFO && preferences.isEmailVerified()) {
            MixPanelHelper.trackRegistrationStart();
            state.postValue(LoginState.TRANSITION_TO_COMPLETE_ACCOUNT);
            return;
        }
        // On success the state is read from preferences again; any of the four DDA transition
        // states leads to the institution lookup, and all others go home.
        myInfoUseCase.loadUserTokens().subscribe(new SingleObserver<List<TokenInfoItem>>() {
            @Override
            public void onError(Throwable error) {
                lastError = error;
                CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
                state.postValue(LoginState.LOGIN_FAILED);
            }

            @Override
            public void onSuccess(List<TokenInfoItem> tokens) {
                UserProfile.OnboardingState status = preferences.getTransaction().getOnboardingState();
                if (status != UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA
                        && status != UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_AFTER_OAUTH
                        && status != UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE
                        && status != UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH) {
                    MixPanelHelper.trackLogin();
                    state.postValue(LoginState.TRANSITION_TO_HOME);
                    return;
                }
                loadFinancialInstitutionForMigration();
            }

            @Override
            public void onSubscribe(Disposable disposable) {}
        });
    }

    public LiveData<LoginState> getState() {
        return state;
    }

    /**
     * May be stale; see lastError.
     */
    public Throwable getError() {
        return lastError;
    }

    public LoginFlow getLoginFlow() {
        return currentFlow;
    }

    /**
     * Null until checkTerms has succeeded once.
     */
    public List<TermsAndConditionsResponse> getUnacceptedTerms() {
        return unacceptedTerms;
    }

    /**
     * Filled by any of the three institution lookups; it is cleared by clearUserData, so it can be
     * null.
     */
    public Payment getFinancialInstitution() {
        return preferences.getBankInfo();
    }

    public void waitForUserTokenLogin() {
        state.postValue(LoginState.WAITING_FOR_USER_TOKEN_LOGIN);
    }

    /**
     * Must be called on the main thread because it uses setValue. The reset and SDK status calls
     * run on backgroundExecutor and the callbacks run on the main thread, which is why they can
     * use setValue too. Both outcomes clear stored preferences, but only success also clears user
     * data and moves to enrollment.
     */
    public void resetUser(String userToken, String code) {
        state.setValue(LoginState.USER_RESET_IN_PROGRESS);
        passwordResetUseCase.resetUserRx(userToken, code)
                .flatMap(result -> deleteBiometricCredentials(result))
                .subscribeOn(Schedulers.from(backgroundExecutor))
                .observeOn(mainThreadScheduler.mainThread())
                .subscribe(new DisposableSingleObserver<Integer>() {
                    @Override
                    public void onError(Throwable error) {
                        preferences.clearAll();
                        lastError = error;
                        CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
                        state.setValue(LoginState.USER_RESET_FAILED);
                    }

                    @Override
                    public void onSuccess(Integer result) {
                        preferences.clearAll();
                        clearUserData();
                        state.setValue(LoginState.WAITING_FOR_USER_TOKEN_ENROLLMENT);
                    }
                });
    }

    public void login(String userToken) {
        state.postValue(LoginState.LOGIN_IN_PROGRESS);
        // A null enrolled token becomes an empty string before comparing, so with no enrolled
        // token any non-empty userToken counts as a different user.
        boolean sameUser = Objects.toString(preferences.getTokenEnrolledToDevice(), "").equals(userToken);
        if (!sameUser) {
            // A different user is logging in: drop the previous user's push registration and data
            pushRegistrar.deleteInstanceId().subscribe(new CompletableObserver() {
                @Override
                public void onError(Throwable error) {
                    AppLogger.errorThrowable("Error deleting pushId", error);
                }

                @Override
                public void onComplete() {
                    AppLogger.debug("Deleted pushId");
                }

                @Override
                public void onSubscribe(Disposable disposable) {}
            });
            clearUserData();
        }
        // Set after clearUserData, which nulls the token key, so the new token survives.
        preferences.setTokenKey(userToken);
        preferences.getTransaction().setPhoneNumber(userToken);
        MixPanelHelper.setUserIdentity(userToken);
        CrashlyticsHelper.setUserIdentifier(userToken);
        MixPanelHelper.trackDeviceState(getApplication());
        MixPanelHelper.trackGetStarted(sameUser);
        // A new user who has not accepted the disclosure is prompted, and acceptLegalDisclosure
        // resumes from there; everyone else goes straight to enrollment.
        if (!sameUser && !isLegalDisclosureAcceptedFor(userToken)) {
            state.postValue(LoginState.PROMPT_FOR_LEGAL_DISCLOSURE_ACCEPTANCE);
        } else {
            enrollDevice(userToken);
        }
    }

    /**
     * Refreshes the institution and always posts BLOCK_DATE_REACHED_PROMPT on success, without
     * rechecking dates; errors leave lastError unchanged.
     */
    public void refreshBlockDatePrompt() {
        userProfileUseCase.setBankIdentifier(preferences.getBankOrgId());
        userProfileUseCase.subscribe(new DisposableSingleObserver<Payment>() {
            @Override
            public void onError(Throwable error) {
                CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
                state.postValue(LoginState.LOGIN_FAILED);
            }

            @Override
            public void onSuccess(Payment institution) {
                preferences.setBankInfo(institution);
                state.postValue(LoginState.BLOCK_DATE_REACHED_PROMPT);
            }
        });
    }

    /**
     * Relies on termsOptional from the last checkTerms: optional terms continue the login, and
     * anything else logs out.
     */
    public void declineTerms() {
        if (termsOptional) {
            routeByProfileStatus();
        } else {
            logout();
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread, which includes its call from
     * createSession's callback.
     */
    public void logout() {
        preferences.clearAll();
        preferences.clearSession();
        state.setValue(LoginState.WAITING_FOR_USER_TOKEN_LOGIN);
    }

    /**
     * This epoch-millis stamp is what checkBankStatus passes to the deadline stage's date match.
     */
    public void recordBankPromptShown() {
        preferences.setDeadlinePromptLastShown(System.currentTimeMillis());
    }

    /**
     * Sends the stored unaccepted terms. On completion it goes to the bank list for new profiles,
     * to reconnection for the two reconnection states, and otherwise through routeByProfileStatus.
     */
    public void acceptTermsAndConditions() {
        acceptTermsUseCase.setTerms(unacceptedTerms);
        acceptTermsUseCase.subscribe(new CompletableObserver() {
            @Override
            public void onError(Throwable error) {
                lastError = error;
                CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
                state.postValue(LoginState.LOGIN_FAILED);
            }

            @Override
            public void onComplete() {
                if (preferences.getTransaction().getOnboardingState() == UserProfile.OnboardingState.NEEDS_INITIALIZATION) {
                    state.postValue(LoginState.TRANSITION_TO_BANK_LIST);
                } else if (preferences.getTransaction().getOnboardingState() != UserProfile.OnboardingState.NEED_TOKEN_RECONNECTION
                        && preferences.getTransaction().getOnboardingState()
                        != UserProfile.OnboardingState.NEED_PROFILE_TOKEN_RECONNECTION) {
                    routeByProfileStatus();
                } else {
                    state.postValue(LoginState.TOKEN_RECONNECTION_REQUIRED);
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {}
        });
    }

    /**
     * Remembers the token so later terms checks for it auto-accept, then continues with enrollment
     * as login would have done.
     */
    public void acceptLegalDisclosure(String pendingUsername) {
        this.pendingUsername = pendingUsername;
        state.postValue(LoginState.LOGIN_IN_PROGRESS);
        enrollDevice(pendingUsername);
    }

    /**
     * Resumes routing from the stored profile, for example after a bank prompt is dismissed.
     */
    public void continueLogin() {
        state.postValue(LoginState.LOGIN_IN_PROGRESS);
        routeByProfileStatus();
    }

    /**
     * Looks up the institution; a lookup error is reported but still continues to loadUserTokens
     * instead of failing the login. On success it checks, in order: the block date, the periodic
     * reminder, the deadline-stage reminder, and then loading tokens.
     */
    public void checkBankStatus() {
        userProfileUseCase.setBankIdentifier(preferences.getBankOrgId());
        userProfileUseCase.subscribe(new DisposableSingleObserver<Payment>() {
            @Override
            public void onError(Throwable error) {
                CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
                loadUserTokens();
            }

            @Override
            public void onSuccess(Payment institution) {
                preferences.setBankInfo(institution);
                if (institution.getDueDate() != null) {
                    org.joda.time.DateTime blockDate = new org.joda.time.DateTime(institution.getDueDate());
                    // compareTo of 0 or more means the block date is now or already past, so the
                    // block prompt also shows on the exact instant.
                    if (org.joda.time.DateTime.now().compareTo(blockDate) >= 0) {
                        state.postValue(LoginState.BLOCK_DATE_REACHED_PROMPT);
                        return;
                    }
                }
                BankDeadlines.DeadlineType stage = BankDeadlines.deadlineFor(institution);
                if (stage == BankDeadlines.DeadlineType.NO_DEADLINE) {
                    if (shouldPromptUseZelleWithBank()) {
                        // Schedule the next reminder, using a different interval for the first one
                        org.joda.time.Weeks interval = preferences.getReturningUserPromptTime() == null
                                ? InputValidation.minDate : InputValidation.maxDate;
                        // Stored as epoch millis and read back by shouldPromptUseZelleWithBank; if
                        // it runs at time T with an interval of w weeks, the next reminder shows
                        // on the first check after T plus w weeks.
                        org.joda.time.DateTime nextPrompt = org.joda.time.DateTime.now().plus(interval);
                        preferences.setReturningUserPromptTime(nextPrompt.getMillis());
                        state.postValue(LoginState.PROMPT_USER_TO_USE_ZELLE_WITH_THEIR_BANK);
                        return;
                    }
                } else {
                    Long lastPrompt = preferences.getDeadlinePromptLastShown();
                    // A null last-shown time is passed as null, so the stage decides how to treat
                    // a prompt that has never been shown.
                    if (stage.matchesDate(lastPrompt == null ? null : new org.joda.time.DateTime(lastPrompt))) {
                        state.postValue(LoginState.PROMPT_USER_TO_USE_ZELLE_WITH_THEIR_BANK_DEADLINE);
                        return;
                    }
                }
                // Reached when no prompt is due, including the NO_DEADLINE case whose reminder
                // time has not yet passed.
                loadUserTokens();
            }
        });
    }

    /**
     * Marks which network step was last started, so the screen can tell enrollment failures from
     * session failures.
     */
    enum LoginFlow {
        DEVICE_ENROLLMENT,
        SESSIONS
    }

    /**
     * Every value the state LiveData can carry; the screen reacts to each one, usually by
     * navigating or showing a prompt.
     */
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
