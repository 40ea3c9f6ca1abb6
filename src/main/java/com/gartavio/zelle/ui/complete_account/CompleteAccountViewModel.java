/*
 * Drives the final steps of enrollment: updating the user profile or creating a DDA account,
 * enrolling a password, updating the email, and attaching the user's phone and email tokens to a
 * bank account. Public and package methods configure an injected task instance from the session
 * and start it. Completable-returning methods leave completion to the caller, and the void ones
 * chain callbacks themselves. Progress goes to observers through four LiveData holders: loading,
 * enrollment state, profile data and token take-over errors. A risk-treatment cancel returns the
 * state to WAITING. Most other failures end in GENERIC_ERROR or a take-over error.
 */
package com.gartavio.zelle.ui.complete_account;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.client.model.AddPaymentProfileResponse;
import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileRequest;
import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.exception.ErrorResponse;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.model.account.DdaPaymentProfile;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.model.TokenTakeOverState;
import com.gartavio.zelle.ui.enroll.token_take_over.TokenTakeOverErrorMapper;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.util.AppLogger;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.analytics.mixpanel.MixPanelHelper;
import app.action.UpdateEnrollmentCompleteAction;
import app.action.UserProfileUpdateTask;
import app.action.CreateAccountAction;
import app.action.SaveDefaultPaymentProfileAction;
import app.action.UpdateEmailAction;
import app.action.PatchPaymentProfileTask;
import app.action.AddPaymentProfileTask;
import app.action.EnrollPasswordTask;
import app.once.ResourceWrapper;

import io.reactivex.Completable;

import java.io.IOException;
import java.util.List;

import retrofit2.HttpException;

public class CompleteAccountViewModel extends AndroidViewModel {
  /**
   * Each collaborator is one shared instance set by injection. Every method calls its setters
   * before starting it, so two overlapping calls on the same task share and overwrite one
   * configuration.
   */
  CreateAccountAction ddaAccountCreator;
  SaveDefaultPaymentProfileAction defaultPaymentProfileClient;
  AddPaymentProfileTask paymentProfileClient;
  PatchPaymentProfileTask patchTokenClient;
  public AppState session;
  public UpdateEnrollmentCompleteAction enrollmentCompleteClient;
  public UserProfileUpdateTask profileUpdateClient;
  public EnrollPasswordTask passwordClient;
  AccountRepository paymentProfileStore;
  public UpdateEmailAction emailUpdateClient;

  /**
   * Read only by the email-update error path to decode an HTTP error body. It is set to null in
   * onCleared.
   */
  private Context appContext;

  private MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
  /**
   * Starts at WAITING. It moves to COMPLETE, RESTRICTED or GENERIC_ERROR, and returns to WAITING
   * whenever risk treatment is cancelled.
   */
  private MutableLiveData<ResourceWrapper<EnrollmentState>> enrollmentState = new MutableLiveData<>();
  private MutableLiveData<ResourceWrapper<UserProfile>> profileData = new MutableLiveData<>();
  /**
   * Carries the mapped reason, the account and the token that failed, so a screen can handle the
   * token take-over.
   */
  private MutableLiveData<ResourceWrapper<TokenTakeOverState>> enrollmentError = new MutableLiveData<>();

  public enum EnrollmentState {
    WAITING,
    COMPLETE,
    RESTRICTED,
    GENERIC_ERROR
  }

  public CompleteAccountViewModel(Application application) {
    super(application);
    ZelleApplication zelleApplication = (ZelleApplication) application;
    appContext = zelleApplication.getApplicationContext();
    // Injection must run before any method reads the task fields, which are otherwise null.
    zelleApplication.getAppComponent().injectCompleteAccountViewModel(this);

    // Set synchronously with setValue, so observers attached later see false and WAITING at once
    // rather than no value.
    loadingState.setValue(false);
    enrollmentState.setValue(new ResourceWrapper<>(EnrollmentState.WAITING));
  }

  @Override
  protected void onCleared() {
    appContext = null;
    // Only the account-creation and profile-update tasks are cancelled here.
    ddaAccountCreator.cancel();
    profileUpdateClient.cancel();
  }

  public LiveData<ResourceWrapper<EnrollmentState>> getEnrollmentState() {
    return enrollmentState;
  }

  LiveData<ResourceWrapper<TokenTakeOverState>> getEnrollmentError() {
    return enrollmentError;
  }

  public LiveData<ResourceWrapper<UserProfile>> getProfileData() {
    return profileData;
  }

  public LiveData<Boolean> getLoadingState() {
    return loadingState;
  }

  /**
   * Writes only when the value differs, so observers do not get a repeat emission for the same
   * loading flag.
   */
  public void setLoading(Boolean state) {
    if (loadingState.getValue() != state) {
      loadingState.setValue(state);
    }
  }

  /**
   * Shows loading and configures the shared profile task: names are trimmed or turned into null,
   * session.getToken() is the user id and getTokenKey() the auth token, and fromSmsFlow forces the
   * update.
   */
  public Completable updateProfileData(String firstName,
                                 String lastName,
                                 String dataKey,
                                 boolean fromSmsFlow,
                                 boolean renew) {
    setLoading(true);

    UserProfileUpdateTask task = profileUpdateClient;
    task.setNamesAndOption(ZelleTextUtils.trimOrNull(firstName), ZelleTextUtils.trimOrNull(lastName), dataKey);
    task.setUserId(session.getToken());
    task.setAuthToken(session.getTokenKey());
    task.setForceUpdate(fromSmsFlow);

    // On success the profile is published with its analytics event, and loading is not cleared
    // here. On error the loading flag and state are updated. ignoreElement drops the profile from
    // the returned Completable, so callers see only completion or failure.
    return task
        .observe()
        .doOnSuccess(userProfile -> onProfileDataUpdated(renew, userProfile))
        .doOnError(this::onProfileDataUpdateError)
        .ignoreElement();
  }

  /**
   * Sends the recipient as the new contact info. getToken() is the device id and getTokenKey() the
   * session token.
   */
  public Completable updateUserEmail(RecipientIdentifier tokenRecipient) {
    setLoading(true);

    UpdateEmailAction task = emailUpdateClient;
    task.setContactInfo(tokenRecipient);
    task.setDeviceId(session.getToken());
    task.setSessionToken(session.getTokenKey());

    // ignoreElement runs before doOnError, so the error handler still sees any failure of the
    // underlying task.
    return task
        .observe()
        .ignoreElement()
        .doOnError(this::onUserEmailUpdateError);
  }

  /**
   * Unlike updateProfileData, getTokenKey() is passed as the device id and getToken() as the
   * username. Errors always end in GENERIC_ERROR.
   */
  Completable enrollPassword(String dataKey) {
    setLoading(true);

    EnrollPasswordTask task = passwordClient;
    task.setEnrollPassword(dataKey);
    task.setDeviceId(session.getTokenKey());
    task.setUsername(session.getToken());

    return task
        .prepare()
        .doOnError(this::onEnrollPasswordError);
  }

  /**
   * Entry point of the token chain. Transitioning profiles go phone patch, then email patch, then
   * the completion fetch. All others go add phone token, then save it as default, then add the
   * email token if there is one, then the completion update.
   */
  void enroll(DdaAccount ddaAccount, String userId) {
    setLoading(true);

    // Profiles moving to DDA get their phone token patched instead of a new payment profile
    UserProfile.OnboardingState onboardingState = session.getTransaction().getOnboardingState();
    if (onboardingState == UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE
        || onboardingState == UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH) {
      patchPhoneToken(ddaAccount);
    } else {
      addPaymentProfile(ddaAccount, userId);
    }
  }

  /**
   * Same name trimming as updateProfileData. On success the returned profile is published, and the
   * caller decides what happens next.
   */
  Completable createAccountDda(String firstName, String lastName, boolean fromSmsFlow) {
    setLoading(true);

    CreateAccountAction task = ddaAccountCreator;
    task.setFirstName(ZelleTextUtils.trimOrNull(firstName));
    task.setLastName(ZelleTextUtils.trimOrNull(lastName));
    task.setAccountId(session.getToken());
    task.setOwnerId(session.getTokenKey());

    return task
        .observe()
        .doOnSuccess(paymentProfile -> onCreateAccountDdaSuccess(fromSmsFlow, paymentProfile))
        .doOnError(this::onCreateAccountDdaError)
        .ignoreElement();
  }

  /**
   * Second step of the transition path: patches the transaction's user id token onto the account
   * without making it default. It then triggers the completion fetch on success, or a take-over
   * error for that user id on failure.
   */
  private void patchEmailToken(DdaAccount ddaAccount) {
    PatchPaymentProfileTask task = patchTokenClient;
    task.setToken(session.getTransaction().getUserId());
    task.setPaymentInstrument(ddaAccount);
    task.setSaveDefault(false);
    task.setReassignment(false, null);
    task.subscribeWithCallbacks(
        ignore -> onEmailTokenPatched(ignore),
        error -> onEmailTokenPatchError(ddaAccount, error));
  }

  /**
   * First step of the transition path: patches the phone number token and makes it default. The
   * patched token becomes the session's enrollment before the email step runs.
   */
  private void patchPhoneToken(DdaAccount ddaAccount) {
    PatchPaymentProfileTask task = patchTokenClient;
    task.setToken(session.getTransaction().getPhoneNumber());
    task.setPaymentInstrument(ddaAccount);
    task.setSaveDefault(true);
    task.setReassignment(false, null);
    task.subscribeWithCallbacks(
        paymentToken -> onPhoneTokenVerified(ddaAccount, paymentToken),
        error -> onPhoneTokenPatchError(ddaAccount, error));
  }

  /**
   * Used only after the email patch. Unlike updateEnrollmentComplete it does not set loading
   * itself, because loading is already on from enroll.
   */
  private void fetchEnrollmentComplete() {
    enrollmentCompleteClient.subscribeWithCallbacks(this::onEnrollmentCompleteLoaded,
        e -> onEnrollmentCompleteLoadError(e));
  }

  /**
   * Both completion calls run the same client. This one sets loading and reports failure through
   * onEnrollmentCompleteUpdateError.
   */
  void updateEnrollmentComplete() {
    setLoading(true);

    enrollmentCompleteClient.subscribeWithCallbacks(this::onEnrollmentCompleteUpdated,
        e -> onEnrollmentCompleteUpdateError(e));
  }

  /**
   * Builds a request holding only the new profile's id. Success persists the profile and moves on
   * to the email token, and failure is a generic error.
   */
  private void saveDefaultPaymentProfile(DdaPaymentProfile paymentProfile, DdaAccount ddaAccount) {
    SaveDefaultPaymentProfileRequest request = new SaveDefaultPaymentProfileRequest();
    request.setPaymentProfileId(paymentProfile.getPaymentProfileId());
    SaveDefaultPaymentProfileAction task = defaultPaymentProfileClient;
    task.setRequest(request);
    task.subscribeWithCallbacks(
        response -> onDefaultPaymentProfileSaved(paymentProfile, ddaAccount, response),
        error -> onDefaultPaymentProfileSaveError(error));
  }

  /**
   * The token's form decides the follow-up. A phone token leads to saving a default profile, and
   * an email token leads straight to completion. For example, userId from enroll adds the phone
   * token first, then onDefaultPaymentProfileSaved calls this again with the email.
   */
  private void addPaymentProfile(DdaAccount ddaAccount, String token) {
    setLoading(true);

    AddPaymentProfileTask task = paymentProfileClient;
    task.setPaymentInstrument(ddaAccount);
    task.setAccountId(session.getTokenKey());
    task.setToken(token);
    task.setReassign(false);
    task.setInstitutionId(session.getToken());
    task.subscribeWithCallbacks(
        response -> onPaymentProfileAdded(token, ddaAccount, response),
        error -> onPaymentProfileAddError(token, ddaAccount, error));
  }

  /**
   * Maps the error to a take-over reason and emits it with the account and the token that failed.
   */
  private void emitTokenTakeOverError(Throwable error, DdaAccount ddaAccount, String token) {
    TokenTakeOverErrorMapper.TokenTakeOverError reason = TokenTakeOverErrorMapper.mapError(error);
    enrollmentError.setValue(new ResourceWrapper<>(new TokenTakeOverState(reason, ddaAccount, token)));
  }

  /**
   * The list contents are not used; success alone marks enrollment COMPLETE.
   */
  private void onEnrollmentCompleteLoaded(List list) {
    setLoading(false);
    enrollmentState.setValue(new ResourceWrapper<>(EnrollmentState.COMPLETE));
  }

  private void onEnrollmentCompleteLoadError(Throwable error) {
    CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
    AppLogger.info("ENROLLMENT COMPLETE ERROR");
    setLoading(false);
    emitGenericError();
  }

  private void onEnrollmentCompleteUpdated(List list) {
    AppLogger.info("  Observation: updateEnrollmentCompleteAction successful");
    setLoading(false);
    enrollmentState.setValue(new ResourceWrapper<>(EnrollmentState.COMPLETE));
  }

  private void onEnrollmentCompleteUpdateError(Throwable error) {
    CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
    AppLogger.errorThrowable("  Observation: updateEnrollmentCompleteAction failed", error);
    emitGenericError();
  }

  /**
   * The patched token becomes the profile id, marked as not default in this object even though the
   * patch asked for default, and is stored in the session before the email step starts.
   */
  private void onPhoneTokenVerified(DdaAccount ddaAccount, String paymentToken) {
    DdaPaymentProfile paymentProfile = new DdaPaymentProfile(paymentToken,
        new RecipientIdentifier(session.getTokenKey()), ddaAccount, false);
    session.setEnrollment(paymentProfile);
    patchEmailToken(ddaAccount);
  }

  private void onPhoneTokenPatchError(DdaAccount ddaAccount, Throwable error) {
    CrashlyticsHelper.recordExceptionExcept(error, EwsSdkException.class, RiskEngineException.class,
        RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
    AppLogger.info("PATCH PHONE TOKEN ERROR");
    setLoading(false);
    // A cancelled risk treatment puts the flow back to WAITING so the user can retry. Other errors
    // offer a take-over of the phone number.
    if (error instanceof RiskTreatmentCanceledException) {
      enrollmentState.setValue(new ResourceWrapper<>(EnrollmentState.WAITING));
    } else {
      emitTokenTakeOverError(error, ddaAccount, session.getTransaction().getPhoneNumber());
    }
  }

  private void onEmailTokenPatched(String ignore) {
    fetchEnrollmentComplete();
  }

  private void onEmailTokenPatchError(DdaAccount ddaAccount, Throwable error) {
    CrashlyticsHelper.recordExceptionExcept(error, EwsSdkException.class, RiskEngineException.class,
        RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
    AppLogger.info("PATCH EMAIL TOKEN ERROR");
    setLoading(false);
    if (error instanceof RiskTreatmentCanceledException) {
      enrollmentState.setValue(new ResourceWrapper<>(EnrollmentState.WAITING));
    } else {
      emitTokenTakeOverError(error, ddaAccount, session.getTransaction().getUserId());
    }
  }

  private void onUserEmailUpdateError(Throwable error) {
    CrashlyticsHelper.recordExceptionExcept(error, EwsSdkException.class, RiskEngineException.class,
        RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
    // Cancels the email task before deciding the outcome.
    emailUpdateClient.cancel();
    AppLogger.info("  Observation: userEmailUpdateAction failed");
    setLoading(false);
    if (error instanceof RiskTreatmentCanceledException) {
      enrollmentState.setValue(new ResourceWrapper<>(EnrollmentState.WAITING));
    } else if (error instanceof HttpException) {
      ErrorResponse errorResponse = ErrorHandler.toErrorResponse(appContext, error);
      if (errorResponse != null && !TextUtils.isEmpty(errorResponse.getErrorCode())) {
        String code = errorResponse.getErrorCode();
        if (!code.equals("RESTRICTED")) {
          emitGenericError();
        } else {
          setLoading(false);
          enrollmentState.setValue(new ResourceWrapper<>(EnrollmentState.RESTRICTED));
        }
      } else {
        emitGenericError();
      }
    } else {
      emitGenericError();
    }
  }

  /**
   * Any password failure becomes GENERIC_ERROR through emitGenericError, which also clears
   * loading.
   */
  private void onEnrollPasswordError(Throwable error) {
    CrashlyticsHelper.recordExceptionExcept(error, EwsSdkException.class);
    AppLogger.errorThrowable("  Observation: enrollPasswordAction failed", error);
    emitGenericError();
  }

  /**
   * Persists the default profile and then moves on to the email token. If there is no email token,
   * enrollment is completed without adding one.
   */
  private void onDefaultPaymentProfileSaved(DdaPaymentProfile paymentProfile, DdaAccount ddaAccount,
                                            SaveDefaultPaymentProfileResponse response) {
    session.setEnrollment(paymentProfile);
    // The profile is written both to the session and to the account store before the email token
    // step.
    paymentProfileStore.addPaymentProfile(paymentProfile);
    String emailToken = session.getTransaction().getUserId();
    // The transaction user id counts as an email token only if it has email form. Otherwise the
    // flow finishes with just the phone token.
    if (ZelleTextUtils.isEmail(emailToken)) {
      addPaymentProfile(ddaAccount, emailToken);
    } else {
      updateEnrollmentComplete();
    }
  }

  /**
   * Any error saving the default profile ends in GENERIC_ERROR, and the email token step does not
   * run.
   */
  private void onDefaultPaymentProfileSaveError(Throwable error) {
    CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
    AppLogger.errorThrowable("Error saving default payment profile", error);
    emitGenericError();
  }

  // The phone token is added first and made default; the email token follows it
  private void onPaymentProfileAdded(String token, DdaAccount ddaAccount, AddPaymentProfileResponse response) {
    if (ZelleTextUtils.isEmail(token)) {
      AppLogger.info("  Observation: Email token addPaymentProfileAction successful");
      updateEnrollmentComplete();
    } else {
      AppLogger.info("  Observation: Phone token addPaymentProfileAction successful");
      // The profile id from the add response identifies the new phone profile, which is then saved
      // as default.
      DdaPaymentProfile paymentProfile = new DdaPaymentProfile(response.getPaymentProfileId(),
          new RecipientIdentifier(session.getTokenKey()), ddaAccount, false);
      session.setEnrollment(paymentProfile);
      saveDefaultPaymentProfile(paymentProfile, ddaAccount);
    }
  }

  /**
   * Loading is cleared first, but an email-token failure turns it on again through
   * updateEnrollmentComplete. A phone-token failure emits a take-over error for that token.
   */
  private void onPaymentProfileAddError(String token, DdaAccount ddaAccount, Throwable error) {
    CrashlyticsHelper.recordExceptionExcept(error, EwsSdkException.class, RiskEngineException.class,
        RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
    setLoading(false);
    if (error instanceof RiskTreatmentCanceledException) {
      enrollmentState.setValue(new ResourceWrapper<>(EnrollmentState.WAITING));
      return;
    }
    // A failed email token does not block completing the enrollment
    if (ZelleTextUtils.isEmail(token)) {
      AppLogger.info("  Observation: Email token addPaymentProfileAction failed");
      updateEnrollmentComplete();
    } else {
      AppLogger.info("  Observation: Phone token addPaymentProfileAction failed");
      emitTokenTakeOverError(error, ddaAccount, token);
    }
  }

  /**
   * renew is passed as the analytics flag. The last argument is true when the token enrolled to
   * the device is not an email.
   */
  private void onProfileDataUpdated(boolean renew, UserProfile userProfile) {
    AppLogger.info("  Observation: updateProfileDataAction successful");
    MixPanelHelper.trackAccountCompleted(userProfile, renew, session.hasVerifiedAccount(), !ZelleTextUtils.isEmail(session.getTokenEnrolledToDevice()));
    profileData.setValue(new ResourceWrapper<>(userProfile));
  }

  /**
   * Same outcome rules as account creation: a cancelled risk treatment gives WAITING, and any
   * other error gives GENERIC_ERROR.
   */
  private void onProfileDataUpdateError(Throwable error) {
    CrashlyticsHelper.recordExceptionExcept(error, EwsSdkException.class, RiskEngineException.class,
        RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
    AppLogger.info("  Observation: updateProfileDataAction failed");
    setLoading(false);
    if (error instanceof RiskTreatmentCanceledException) {
      enrollmentState.setValue(new ResourceWrapper<>(EnrollmentState.WAITING));
    } else {
      emitGenericError();
    }
  }

  /**
   * Mirrors onProfileDataUpdated but passes fromSmsFlow as the analytics flag. Loading is not
   * cleared here either.
   */
  private void onCreateAccountDdaSuccess(boolean fromSmsFlow, UserProfile userProfile) {
    AppLogger.info("  Observation: createAccountMobileDDAAction successful");
    MixPanelHelper.trackAccountCompleted(userProfile, fromSmsFlow, session.hasVerifiedAccount(), !ZelleTextUtils.isEmail(session.getTokenEnrolledToDevice()));
    profileData.setValue(new ResourceWrapper<>(userProfile));
  }

  private void onCreateAccountDdaError(Throwable error) {
    CrashlyticsHelper.recordExceptionExcept(error, EwsSdkException.class, RiskEngineException.class,
        RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
    AppLogger.info("  Observation: createAccountMobileDDAAction failed");
    setLoading(false);
    if (error instanceof RiskTreatmentCanceledException) {
      enrollmentState.setValue(new ResourceWrapper<>(EnrollmentState.WAITING));
    } else {
      emitGenericError();
    }
  }

  /**
   * Public so callers can force the error state. It clears loading before emitting, so observers
   * never see the error while loading is still on.
   */
  public void emitGenericError() {
    setLoading(false);
    enrollmentState.setValue(new ResourceWrapper<>(EnrollmentState.GENERIC_ERROR));
  }

}
