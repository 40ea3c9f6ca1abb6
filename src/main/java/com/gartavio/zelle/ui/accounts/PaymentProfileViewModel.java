/*
 * Adds a receiving token to a DDA account and reports the outcome to the UI through three LiveData
 * streams. addPaymentProfile first rejects an unparsable token or one already in the
 * AccountRepository. It then chains three async calls: the add-profile task, the
 * enrollment-complete action and the payment-profile reload. Each success callback stops its task
 * and starts the next, and only the last one emits SUCCESS. Failures become codes on resultEvent,
 * or a TokenTakeOverState on accountEvent when TokenTakeOverErrorMapper maps them. loadingEvent
 * carries the spinner state.
 */
package com.gartavio.zelle.ui.accounts;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.client.model.AddPaymentProfileResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.gartavio.zelle.model.TokenTakeOverState;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.model.account.DdaPaymentProfile;
import com.gartavio.zelle.ui.enroll.token_take_over.TokenTakeOverErrorMapper;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.util.AppLogger;
import com.gartavio.zelle.util.ConnectivityUtil;

import app.action.AddPaymentProfileTask;
import app.action.LoadPaymentProfilesTask;
import app.action.UpdateEnrollmentCompleteAction;
import app.once.ResourceWrapper;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

public class PaymentProfileViewModel extends AndroidViewModel {

    /**
     * Package-visible so PaymentProfileViewModelInjector's setters can assign them. All five are
     * dereferenced without null checks, so they must be set before addPaymentProfile or onCleared
     * runs.
     */
    AddPaymentProfileTask addPaymentProfileApi;
    LoadPaymentProfilesTask enrollmentUpdateApi;
    AppState userSession;
    UpdateEnrollmentCompleteAction enrollmentCompleteApi;
    AccountRepository existingTokenChecker;

    /**
     * Codes emitted on resultEvent. EXISTING_EMAIL also covers Zelle tokens, because the choice is
     * made with isEmailOrZelleToken.
     */
    public enum PaymentProfileResult {
        SUCCESS, EXISTING_EMAIL, EXISTING_PHONE, INVALID_TOKEN, INTERNET_CONNECTIVITY_ERROR, GENERIC_ERROR
    }

    /**
     * Every emission wraps its value in a new ResourceWrapper, so two GENERIC_ERROR results in a
     * row arrive as two distinct objects.
     */
    private final MutableLiveData<ResourceWrapper<PaymentProfileResult>> resultEvent = new MutableLiveData<>();
    private final MutableLiveData<ResourceWrapper<Boolean>> loadingEvent = new MutableLiveData<>();
    /**
     * Carries the mapped error together with the account and token that were sent, so its observer
     * has the same inputs.
     */
    private final MutableLiveData<ResourceWrapper<TokenTakeOverState>> accountEvent = new MutableLiveData<>();

    /**
     * The cast fails with ClassCastException unless the Application is a ZelleApplication.
     * Injection runs here, so the fields are set before any caller can reach this object.
     */
    public PaymentProfileViewModel(Application application) {
        super(application);
        ((ZelleApplication) getApplication()).getAppComponent().inject(this);
    }

    @Override
    protected void onCleared() {
        disposeApis();
    }

    /**
     * Uses setValue, so it must be called on the main thread. If RecipientIdentifier's constructor
     * throws anything, the result is INVALID_TOKEN, with no spinner and no request.
     */
    void addPaymentProfile(DdaAccount account, String token) {
        RecipientIdentifier recipientIdentifier;
        try {
            recipientIdentifier = new RecipientIdentifier(token);
        } catch (Exception e) {
            resultEvent.setValue(new ResourceWrapper<>(PaymentProfileResult.INVALID_TOKEN));
            return;
        }

        // A token already stored stops the flow before any request and before the spinner shows.
        Optional<DdaPaymentProfile> profile = existingTokenChecker.findPaymentProfile(recipientIdentifier);
        if (profile.isPresent()) {
            PaymentProfileResult event = recipientIdentifier.isEmailOrZelleToken() ?
                PaymentProfileResult.EXISTING_EMAIL :
                PaymentProfileResult.EXISTING_PHONE;
            resultEvent.setValue(new ResourceWrapper<>(event));
            return;
        }

        // Loading is shown only here. Every terminal path below hides it, except the mapped-error
        // branch of onAddProfileFailure.
        showLoading();
        // All five values are set before subscribeWithCallbacks so the request uses this call's
        // inputs. Reassign is always false, the account id comes from getTokenKey and the
        // institution id from getToken.
        addPaymentProfileApi.setPaymentInstrument(account);
        addPaymentProfileApi.setAccountId(userSession.getTokenKey());
        addPaymentProfileApi.setToken(token);
        addPaymentProfileApi.setReassign(false);
        addPaymentProfileApi.setInstitutionId(userSession.getToken());
        addPaymentProfileApi
            .subscribeWithCallbacks(
                (AddPaymentProfileResponse t) -> onAddProfileSuccess(account, token, t),
                t -> onAddProfileFailure(account, token, t));
    }

    /**
     * Cancels the finished add task before starting step two; the response itself is not used.
     */
    private void onAddProfileSuccess(DdaAccount account, String token, AddPaymentProfileResponse ignored) {
        AppLogger.error("  Observation: addPaymentProfileAction successful");
        addPaymentProfileApi.cancel();
        updateEnrollmentComplete(account, token);
    }

    /**
     * Branch order matters: a throwable that passes the connectivity test is reported as a
     * connectivity error even if it is also a timeout. A RiskTreatmentCanceledException only hides
     * the spinner and emits no result.
     */
    private void onAddProfileFailure(DdaAccount account, String token, Throwable value) {
        CrashlyticsHelper.recordExceptionExcept(value, EwsSdkException.class, RiskEngineException.class,
            RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
        AppLogger.error("  Observation: addPaymentProfileAction failed");
        addPaymentProfileApi.cancel();
        if(ConnectivityUtil.isConnectivityError(value)) {
            hideLoading();
            resultEvent.setValue(new ResourceWrapper<>(PaymentProfileResult.INTERNET_CONNECTIVITY_ERROR));
        } else if (value instanceof RiskTreatmentCanceledException) {
            hideLoading();
        } else if (value instanceof TimeoutException || value instanceof SocketTimeoutException){
            postGenericError();
        } else {
            TokenTakeOverErrorMapper.TokenTakeOverError error = TokenTakeOverErrorMapper.mapError(value);
            TokenTakeOverState uiState = new TokenTakeOverState(error, account, token);
            accountEvent.setValue(new ResourceWrapper<>(uiState));
        }
    }

    /**
     * Step two of the chain. account and token are only passed through so that step three's
     * failure path can build a TokenTakeOverState.
     */
    private void updateEnrollmentComplete(DdaAccount account, String token) {
        enrollmentCompleteApi
                .subscribeWithCallbacks(
                        (ads) -> onEnrollmentCompleted(account, token, ads),
                        this::onEnrollmentFailure);
    }

    /**
     * Cancels the enrollment-complete action before starting the reload; the returned raw List is
     * ignored.
     */
    private void onEnrollmentCompleted(DdaAccount account, String token, List ignored) {
        AppLogger.error("  Observation: updateEnrollmentCompleteAction successful");
        enrollmentCompleteApi.cancel();
        updateEnrollment(account, token);
    }

    /**
     * Every failure here, including a connectivity error, ends as GENERIC_ERROR.
     */
    private void onEnrollmentFailure(Throwable value) {
        CrashlyticsHelper.recordExceptionExcept(value, HttpException.class, IOException.class);
        AppLogger.error("  Observation: updateEnrollmentCompleteAction failed");
        enrollmentCompleteApi.cancel();
        postGenericError();
    }

    /**
     * Step three sets the owner id from getToken and the target id from getTokenKey, which is the
     * reverse of the pairing used for the add task. Success here is the only place SUCCESS is
     * emitted.
     */
    private void updateEnrollment(DdaAccount account, String token) {
        enrollmentUpdateApi.setOwnerId(userSession.getToken());
        enrollmentUpdateApi.setTargetId(userSession.getTokenKey());
        enrollmentUpdateApi
                .subscribeWith(
                        this::onEnrollmentUpdated,
                        (t) -> onEnrollmentUpdateFailure(account, token, t));
    }

    private void onEnrollmentUpdated() {
        hideLoading();
        resultEvent.setValue(new ResourceWrapper<>(PaymentProfileResult.SUCCESS));
    }

    /**
     * Hides the spinner before branching, unlike onAddProfileFailure, so even the mapped-error
     * branch leaves it off. The branches otherwise follow the same order as that method.
     */
    private void onEnrollmentUpdateFailure(DdaAccount account, String token, Throwable value) {
        CrashlyticsHelper.recordExceptionExcept(value, HttpException.class, IOException.class);
        hideLoading();
        if (ConnectivityUtil.isConnectivityError(value)) {
            resultEvent.setValue(new ResourceWrapper<>(PaymentProfileResult.INTERNET_CONNECTIVITY_ERROR));
        } else if (value instanceof RiskTreatmentCanceledException) {
            hideLoading();
        } else if (value instanceof TimeoutException || value instanceof SocketTimeoutException){
            postGenericError();
        } else {
            TokenTakeOverErrorMapper.TokenTakeOverError error = TokenTakeOverErrorMapper.mapError(value);
            TokenTakeOverState uiState = new TokenTakeOverState(error, account, token);
            accountEvent.setValue(new ResourceWrapper<>(uiState));
        }
    }

    private void postGenericError() {
        hideLoading();
        resultEvent.setValue(new ResourceWrapper<>(PaymentProfileResult.GENERIC_ERROR));
    }

    /**
     * Runs from onCleared and stops all three tasks; the load task is disposed rather than
     * cancelled.
     */
    private void disposeApis() {
        addPaymentProfileApi.cancel();
        enrollmentUpdateApi.dispose();
        enrollmentCompleteApi.cancel();
    }

    /**
     * Exposed as read-only LiveData, so only this class can emit on these streams.
     */
    LiveData<ResourceWrapper<PaymentProfileResult>> getResultEvent() {
        return resultEvent;
    }

    LiveData<ResourceWrapper<Boolean>> getLoadingEvent() {
        return loadingEvent;
    }

    LiveData<ResourceWrapper<TokenTakeOverState>> getAccountEvent() {
        return accountEvent;
    }

    /**
     * The spinner state is sent as a wrapped Boolean: false hides the spinner and true shows it.
     */
    private void hideLoading() {
        loadingEvent.setValue(new ResourceWrapper<>(false));
    }

    private void showLoading() {
        loadingEvent.setValue(new ResourceWrapper<>(true));
    }
}
