/*
 * Runs one CVV check at a time through CardRepository and exposes its progress as a LiveData state
 * that starts at WAITING_FOR_CVV. verifyCvv disposes any earlier request and moves to
 * VERIFICATION_IN_PROGRESS. The result then lands in SUCCESS, after the session is stored, or in
 * an error state chosen from the server error code. cancel and resetState also dispose the pending
 * request before moving to CANCELED or WAITING_FOR_CVV, and onCleared disposes it when the owner
 * goes away. The application component fills the repository in the constructor, before the first
 * state is set.
 */
package com.gartavio.zelle.ui.risk_treatment.cvv;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.exception.ErrorResponse;
import com.gartavio.zelle.service.repository.CardRepository;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.HttpException;

public class RiskTreatmentCvvViewModel extends AndroidViewModel {

    public enum CvvVerificationState {
        WAITING_FOR_CVV,
        VERIFICATION_IN_PROGRESS,
        SUCCESS,
        INCORRECT_CVV,
        LOCKOUT_RESET_ACCOUNT,
        TOO_MANY_ATTEMPTS,
        GENERIC_EXCEPTION,
        CANCELED;
    }

    /**
     * Public so that CvvViewModelInjector can assign it as well as the component.
     */
    @Inject
    public CardRepository repository;

    // Session returned by a successful CVV verification.
    private SessionResponse sessionResponse;

    // Current disposable request. If we enter CVV number again we should cancel the request ongoing.
    private Disposable pendingRequest;

    // The internal state of the VM.
    private final MutableLiveData<CvvVerificationState> state = new MutableLiveData<>();


    public RiskTreatmentCvvViewModel(Application app) {
        super(app);
        ((ZelleApplication)app).getAppComponent().inject(this);
        // Set synchronously, so the first observer immediately receives WAITING_FOR_CVV.
        state.setValue(CvvVerificationState.WAITING_FOR_CVV);
    }

    // CVV verification should stop when this ViewModel is cleared.
    @Override
    protected void onCleared() {
        cancelPendingRequest();
    }

    private void cancelPendingRequest() {
        if (pendingRequest != null && !pendingRequest.isDisposed()) {
            pendingRequest.dispose();
            pendingRequest = null;
        }
    }

    public LiveData<CvvVerificationState> getState() {
        return state;
    }

    public SessionResponse getSessionResponse() {
        return sessionResponse;
    }

    public void verifyCvv(String cvv, String riskUrl, String jwtToken) {
        // Dropping the previous request first means a late result from an earlier attempt cannot
        // overwrite the state of this one.
        cancelPendingRequest();
        state.setValue(CvvVerificationState.VERIFICATION_IN_PROGRESS);

        // setValue in these callbacks is only legal on the main thread, so the Single returned by
        // verifyCvvAsync has to signal there.
        repository.verifyCvvAsync(riskUrl, jwtToken, cvv).subscribe(new SingleObserver<SessionResponse>() {
            @Override
            public void onSuccess(SessionResponse sessionResponse) {
                // Stored before SUCCESS is published, so an observer calling getSessionResponse
                // while handling SUCCESS sees this value.
                RiskTreatmentCvvViewModel.this.sessionResponse = sessionResponse;
                state.setValue(CvvVerificationState.SUCCESS);
            }

            @Override
            public void onError(Throwable e) {
                // Logs unexpected failures, leaving out HTTP and I/O errors.
                CrashlyticsHelper.recordExceptionExcept(e, HttpException.class, IOException.class);
                ErrorResponse errorResponse = ErrorHandler.toErrorResponse(e);

                // A null response or a null code falls to GENERIC_EXCEPTION. For example,
                // "VERIFY_CARD_FAILURE" maps to INCORRECT_CVV, while "CARD_NOT_FOUND" and any
                // unlisted code map to GENERIC_EXCEPTION.
                if (errorResponse != null && errorResponse.getErrorCode() != null) {
                    switch (errorResponse.getErrorCode()) {
                        case "INVALID_CVV":
                        case "VERIFY_CARD_FAILURE":
                            // failed to verify, prompt user to enter again
                            state.setValue(CvvVerificationState.INCORRECT_CVV);
                            break;
                        case "MAX_ATTEMPTS_FAILURE":
                            state.setValue(CvvVerificationState.TOO_MANY_ATTEMPTS);
                            break;
                        case "LOCKOUT_RESET_ACCOUNT":
                            state.setValue(CvvVerificationState.LOCKOUT_RESET_ACCOUNT);
                            break;
                        case "CARD_NOT_FOUND":
                        default:
                            state.setValue(CvvVerificationState.GENERIC_EXCEPTION);
                            break;
                    }
                } else {
                    state.setValue(CvvVerificationState.GENERIC_EXCEPTION);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that a later verifyCvv, cancel, resetState or onCleared can dispose it.
                pendingRequest = d;
            }
        });
    }

    public void cancel() {
        cancelPendingRequest();
        state.setValue(CvvVerificationState.CANCELED);
    }

    public void resetState() {
        cancelPendingRequest();
        state.setValue(CvvVerificationState.WAITING_FOR_CVV);
    }
}
