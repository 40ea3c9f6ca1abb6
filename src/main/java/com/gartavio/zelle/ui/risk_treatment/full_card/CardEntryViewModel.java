/*
 * Drives one card-verification request and publishes its progress as a LiveData state for the
 * screen to observe. submitCard sets IN_PROGRESS and subscribes to the repository's Single. Its
 * observer either stores the returned session and sets SUCCESS, or maps the server error code to a
 * failure state. The in-flight subscription is kept in disposable. cancel, reset, onCleared and
 * each new submitCard dispose it first, so a stale response cannot overwrite a later state.
 */
package com.gartavio.zelle.ui.risk_treatment.full_card;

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

public class CardEntryViewModel extends AndroidViewModel {

    /**
     * INCORRECT_CARD stands for two different server error codes, so an observer cannot tell an
     * unknown card from a wrong CVV.
     */
    public enum CardEntryState {
        WAITING_FOR_CARD_INFORMATION,
        IN_PROGRESS,
        SUCCESS,
        INCORRECT_CARD,
        TOO_MANY_ATTEMPTS,
        GENERIC_EXCEPTION,
        CANCELED
    }

    @Inject
    public CardRepository repository;

    /**
     * Never empty after construction, because the constructor seeds it with
     * WAITING_FOR_CARD_INFORMATION before any observer can attach.
     */
    private final MutableLiveData<CardEntryState> state = new MutableLiveData<>();
    /**
     * Set only in onSuccess and null until then, so getSession is only meaningful once the state
     * is SUCCESS.
     */
    private SessionResponse session;
    private Disposable disposable;

    public CardEntryViewModel(Application application) {
        super(application);
        ((ZelleApplication)application).getAppComponent().inject(this);
        state.setValue(CardEntryViewModel.CardEntryState.WAITING_FOR_CARD_INFORMATION);
    }

    private void disposeRequest() {
        // The guard makes calls before any request, or repeated calls, do nothing.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void onCleared() {
        disposeRequest();
    }

    public void cancel() {
        disposeRequest();
        state.setValue(CardEntryState.CANCELED);
    }

    public LiveData<CardEntryState> getState() {
        return state;
    }

    public SessionResponse getSession() {
        return session;
    }

    public void submitCard(String cardNumber, int expMon, int expYear, String cvv, String url, String jwtToken) {
        // Drops any earlier request first, so only the latest submission can move the state.
        disposeRequest();
        state.setValue(CardEntryState.IN_PROGRESS);
        repository.verifyCardDetailsAsync(cardNumber, expMon, expYear, cvv, url, jwtToken).subscribe(
            new SingleObserver<SessionResponse>() {
                @Override
                public void onError(Throwable e) {

                    // Record the exception unless it is an HttpException or IOException
                    CrashlyticsHelper.recordExceptionExcept(e, HttpException.class, IOException.class);

                    // check for error response
                    ErrorResponse errorResponse = ErrorHandler.toErrorResponse(e);
                    // A null response or a response without an error code goes to the else branch.
                    // Any code not listed goes to default. Both end as GENERIC_EXCEPTION.
                    if (errorResponse != null && errorResponse.getErrorCode() != null) {
                        switch (errorResponse.getErrorCode()) {
                            case "CARD_NOT_FOUND":
                                state.setValue(CardEntryState.INCORRECT_CARD);
                                break;
                            case "MAX_ATTEMPTS_FAILURE":
                                state.setValue(CardEntryState.TOO_MANY_ATTEMPTS);
                                break;
                            case "INVALID_CVV":
                                state.setValue(CardEntryState.INCORRECT_CARD);
                                break;
                            default:
                                state.setValue(CardEntryState.GENERIC_EXCEPTION);
                        }
                    } else {
                        state.setValue(CardEntryState.GENERIC_EXCEPTION);
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                    // Stored so disposeRequest can cancel this request before it completes.
                    disposable = d;
                }

                @Override
                public void onSuccess(SessionResponse sessionResponse) {
                    session = sessionResponse;
                    state.setValue(CardEntryState.SUCCESS);
                }
            }
        );
    }

    public void reset() {
        disposeRequest();
        state.setValue(CardEntryState.WAITING_FOR_CARD_INFORMATION);
    }
}
