/*
 * Saves a deposit account from a routing number, an account number and a type, and exposes
 * progress as a single LiveData state. submitDepositAccount adds a new payment profile when
 * AppState holds no device relationship and edits the stored one otherwise. On success it fetches
 * the profile back from the repository, stores it in AppState and reports success. Errors are
 * logged to Crashlytics with HTTP and IO failures (and, for the submit, risk-engine ones) passed
 * as exclusions. They then map to a dedicated state for one server error code, or to
 * GENERIC_EXCEPTION. Both running calls are kept as disposables so cancel, reset, a new submit and
 * onCleared can stop them.
 */
package com.gartavio.zelle.ui.deposit_account;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.exception.ErrorResponse;
import com.gartavio.zelle.model.profile.AccountType;
import com.gartavio.zelle.model.profile.SecondaryPaymentProfile;
import com.gartavio.zelle.service.repository.SecondaryPaymentProfileRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.HttpException;

public class SaveDepositAccountViewModel extends AndroidViewModel {
    public enum SaveDepositAccountState {
        WAITING_FOR_ROUTING_AND_ACCOUNT_NUMBER,
        SAVING_DEPOSIT_ACCOUNT_IN_PROGRESS,
        SAVE_DEPOSIT_ACCOUNT_SUCCESSFUL,
        SAVE_DEPOSIT_ACCOUNT_ERROR_IN_NETWORK_NOT_ALLOWED,
        GENERIC_EXCEPTION,
        CANCELED
    }

    @Inject
    public SecondaryPaymentProfileRepository repository;

    @Inject
    public AppState profileStore;

    /**
     * Each is filled by its observer's onSubscribe: routingSubscription holds the add or edit
     * call, and saveSubscription holds the follow-up profile fetch.
     */
    private Disposable saveSubscription;
    private Disposable routingSubscription;
    private final MutableLiveData<SaveDepositAccountState> state = new MutableLiveData<>();

    public SaveDepositAccountViewModel(@NonNull Application application) {
        super(application);
        ((ZelleApplication) application).getAppComponent().inject(this);

        state.setValue(SaveDepositAccountState.WAITING_FOR_ROUTING_AND_ACCOUNT_NUMBER);
    }

    /**
     * Disposes and nulls each subscription only when it is set and still live; one that already
     * finished keeps its reference until it is replaced.
     */
    private void disposeSubscriptions() {
        if (routingSubscription != null && !routingSubscription.isDisposed()) {
            routingSubscription.dispose();
            routingSubscription = null;
        }

        if (saveSubscription != null && !saveSubscription.isDisposed()) {
            saveSubscription.dispose();
            saveSubscription = null;
        }
    }

    @Override
    protected void onCleared() {
        disposeSubscriptions();
    }

    /**
     * Stops both calls before posting CANCELED, so a disposed call delivers no later result over
     * it.
     */
    public void cancel() {
        disposeSubscriptions();

        state.setValue(SaveDepositAccountState.CANCELED);
    }

    /**
     * Second step of a submit: reloads the payment profile so that AppState holds the copy whose
     * id a later submit uses to choose edit over add.
     */
    private void saveDepositAccount() {
        repository.getPaymentProfile().subscribe(new SingleObserver<SecondaryPaymentProfile>() {
            @Override
            public void onSubscribe(Disposable d) {
                saveSubscription = d;
            }

            @Override
            public void onSuccess(SecondaryPaymentProfile profile) {
                profileStore.setDeviceRelationship(profile);
                state.setValue(SaveDepositAccountState.SAVE_DEPOSIT_ACCOUNT_SUCCESSFUL);

            }

            @Override
            public void onError(Throwable throwable) {
                CrashlyticsHelper.recordExceptionExcept(throwable,
                        HttpException.class,
                        IOException.class);

                state.setValue(SaveDepositAccountState.GENERIC_EXCEPTION);
            }
        });
    }

    public LiveData<SaveDepositAccountState> getState() {
        return state;
    }

    /**
     * Stops any running call and returns to the entry state that waits for input.
     */
    public void reset() {
        disposeSubscriptions();
        state.setValue(SaveDepositAccountState.WAITING_FOR_ROUTING_AND_ACCOUNT_NUMBER);
    }

    /**
     * Disposing first means a second submit while one is running drops the first call's result;
     * the same observer serves both the add path and the edit path.
     */
    public void submitDepositAccount(String routingNumber, String accountNumber, AccountType type) {
        disposeSubscriptions();
        state.setValue(SaveDepositAccountState.SAVING_DEPOSIT_ACCOUNT_IN_PROGRESS);


        SingleObserver<String> saveTransaction = new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                routingSubscription = disposable;
            }

            @Override
            public void onSuccess(String result) {
                // action is complete. fetch the updated profile and save it for later
                saveDepositAccount();
            }

            @Override
            public void onError(Throwable exception) {
                CrashlyticsHelper.recordExceptionExcept(exception,
                        RiskEngineException.class,
                        RiskTreatmentCanceledException.class,
                        HttpException.class,
                        IOException.class);

                // A null ErrorResponse skips the switch and ends in GENERIC_EXCEPTION.
                ErrorResponse errorResponse = ErrorHandler.toErrorResponse(exception);

                if (errorResponse != null) {
                    switch(errorResponse.getErrorCode()) {
                        // Only this error code gets its own state; the return keeps the generic
                        // state below from overwriting it.
                        case "IN_NETWORK_USER_NOT_ALLOWED":
                            state.setValue(SaveDepositAccountState.SAVE_DEPOSIT_ACCOUNT_ERROR_IN_NETWORK_NOT_ALLOWED);
                            return;
                    }
                }

                state.setValue(SaveDepositAccountState.GENERIC_EXCEPTION);
            }
        };

        // Example: with no relationship stored, the account is added. After that add succeeds, the
        // fetched profile is stored, so a second submit edits that profile by its id.
        if (profileStore.getDeviceRelationship() == null) {
            repository.addPaymentProfile(routingNumber, accountNumber, type).subscribe(saveTransaction);
        } else {
            String profileId = profileStore.getDeviceRelationship().getPaymentProfileId();
            repository.editPaymentProfile(profileId, routingNumber, accountNumber, type).subscribe(saveTransaction);
        }
    }
}
