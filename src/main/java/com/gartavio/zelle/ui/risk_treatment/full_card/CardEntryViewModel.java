package com.gartavio.zelle.ui.risk_treatment.full_card;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.a;
import androidx.lifecycle.s;

import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.exception.ErrorResponse;
import com.gartavio.zelle.service.repository.CardRepository;

import g.a.p;
import g.a.t.b;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.HttpException;

/**
 * Holds the card-verification request and its state, so an in-flight call and its result survive
 * configuration changes of the activity.
 */
public class CardEntryViewModel extends a {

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

    private final s<CardEntryState> state = new s<>();
    private SessionResponse session;
    private b disposable;

    public CardEntryViewModel(Application application) {
        super(application);
        ((ZelleApplication)application).getAppComponent().inject(this);
        // The first state is set when the model is built, so a new observer always gets a state at
        // once.
        state.l(CardEntryViewModel.CardEntryState.WAITING_FOR_CARD_INFORMATION);
    }

    private void disposeRequest() {
        // Only a live subscription is disposed and cleared; one that has already finished is left
        // in the field.
        if (disposable != null && !disposable.l()) {
            disposable.o();
            disposable = null;
        }
    }

    @Override
    protected void d() {
        disposeRequest();
    }

    public void cancel() {
        disposeRequest();
        state.l(CardEntryState.CANCELED);
    }

    public LiveData<CardEntryState> getState() {
        return state;
    }

    public SessionResponse getSession() {
        return session;
    }

    public void submitCard(String cardNumber, int expMon, int expYear, String cvv, String url, String jwtToken) {
        // Any earlier request is dropped first, so only the latest submission can change the
        // state.
        disposeRequest();
        state.l(CardEntryState.IN_PROGRESS);
        repository.verifyCardDetailsAsync(cardNumber, expMon, expYear, cvv, url, jwtToken).a(
            new p<SessionResponse>() {
                @Override
                public void b(Throwable e) {

                    // Record the exception unless it is an HttpException or IOException
                    CrashlyticsHelper.recordExceptionExcept(e, HttpException.class, IOException.class);

                    // check for error response
                    ErrorResponse errorResponse = ErrorHandler.toErrorResponse(e);
                    // A missing error response or error code, like any code not listed, maps to
                    // GENERIC_EXCEPTION. An unknown card and a wrong CVV both map to
                    // INCORRECT_CARD.
                    if (errorResponse != null && errorResponse.getErrorCode() != null) {
                        switch (errorResponse.getErrorCode()) {
                            case "CARD_NOT_FOUND":
                                state.l(CardEntryState.INCORRECT_CARD);
                                break;
                            case "MAX_ATTEMPTS_FAILURE":
                                state.l(CardEntryState.TOO_MANY_ATTEMPTS);
                                break;
                            case "INVALID_CVV":
                                state.l(CardEntryState.INCORRECT_CARD);
                                break;
                            default:
                                state.l(CardEntryState.GENERIC_EXCEPTION);
                        }
                    } else {
                        state.l(CardEntryState.GENERIC_EXCEPTION);
                    }
                }

                @Override
                public void d(b d) {
                    // Keeps the subscription so cancel, reset or clearing the model can dispose
                    // it.
                    disposable = d;
                }

                @Override
                public void a(SessionResponse sessionResponse) {
                    // The session is stored before SUCCESS is posted, because the observer reads
                    // it through getSession at that moment.
                    session = sessionResponse;
                    state.l(CardEntryState.SUCCESS);
                }
            }
        );
    }

    public void reset() {
        disposeRequest();
        state.l(CardEntryState.WAITING_FOR_CARD_INFORMATION);
    }
}
