/*
 * Checks a password for a risk step and publishes the outcome as a PasswordState on LiveData.
 * verifyPassword sends the password and session token through BioAuthRepository. The reply, or the
 * SDK result code carried by a failure, picks the next state. One SDK result instead starts a
 * session load through UserRepository, and that load's outcome decides which lockout state is
 * shown. Every public action disposes pending calls first, so a reply to an older request cannot
 * overwrite newer state.
 */
package com.gartavio.zelle.ui.risk_treatment.password;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.exception.ErrorResponse;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.UserRepository;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.HttpException;

public class PasswordViewModel extends AndroidViewModel {

    @Inject
    public BioAuthRepository authRepository;

    @Inject
    public UserRepository repository;

    /**
     * Written with setValue, which LiveData requires on the main thread, so repository results
     * must arrive there. The initial value is WAITING_FOR_PASSWORD.
     */
    private final MutableLiveData<PasswordState> state = new MutableLiveData<>();

    private Disposable verifyDisposable;
    private Disposable sessionDisposable;
    private Disposable pendingDisposable;

    /**
     * Injection must finish before any call reaches the repositories.
     */
    public PasswordViewModel(@NonNull Application application) {
        super(application);
        ((ZelleApplication)application).getAppComponent().inject(this);
        state.setValue(PasswordState.WAITING_FOR_PASSWORD);
    }

    /**
     * Disposes and clears each live handle, so cancel, resetToWaiting, transitionToChangePassword
     * and onCleared all stop both the password check and any session load it started.
     */
    private void disposeAll() {
        if(verifyDisposable != null && !verifyDisposable.isDisposed()) {
            verifyDisposable.dispose();
            verifyDisposable = null;
        }
        if(sessionDisposable != null && !sessionDisposable.isDisposed()) {
            sessionDisposable.dispose();
            sessionDisposable = null;
        }
        if(pendingDisposable != null && !pendingDisposable.isDisposed()) {
            pendingDisposable.dispose();
            pendingDisposable = null;
        }
    }

    @Override
    protected void onCleared() {
        disposeAll();
    }

    /**
     * TOO_MANY_ATTEMPTS, LOCKOUT_RESET_ACCOUNT and LOCKOUT_FULL come only from the session load in
     * startSession, never directly from the password check.
     */
    public enum PasswordState {
        WAITING_FOR_PASSWORD,
        VERIFICATION_IN_PROGRESS,
        SUCCESS,
        INCORRECT_PASSWORD,
        LOCKOUT_RESET_ACCOUNT,
        LOCKOUT_FULL,
        TOO_MANY_ATTEMPTS,
        GENERIC_EXCEPTION,
        TRANSITION_TO_CHANGE_PASSWORD,
        CANCELED,
    }

    public LiveData<PasswordState> getState() {
        return state;
    }

    public void cancel() {
        disposeAll();
        state.setValue(PasswordState.CANCELED);
    }

    /**
     * The screen calls this after an incorrect or failed attempt to return to input. Replacing the
     * stored state also keeps LiveData from replaying the error to a new observer.
     */
    public void resetToWaiting() {
        disposeAll();
        state.setValue(PasswordState.WAITING_FOR_PASSWORD);
    }

    /**
     * Only changes the state; the screen reacts by opening the new-password flow.
     */
    public void transitionToChangePassword() {
        disposeAll();
        state.setValue(PasswordState.TRANSITION_TO_CHANGE_PASSWORD);
    }

    /**
     * The same sessionToken is passed on to startSession, so one value reaches both repositories.
     */
    public void verifyPassword(String password, String sessionToken) {
        disposeAll();
        state.setValue(PasswordState.VERIFICATION_IN_PROGRESS);
        authRepository.fetchRiskStatus(password, sessionToken)
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        verifyDisposable = d;
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        // Only a result of 0 counts as success, and any other value is treated as
                        // a generic failure.
                        if (integer == 0) {
                            state.setValue(PasswordState.SUCCESS);
                        } else {
                            state.setValue(PasswordState.GENERIC_EXCEPTION);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashlyticsHelper.recordExceptionExcept(e, EwsSdkException.class);
                        // The null check comes first because switching on a null Integer would
                        // throw when it is unboxed. Non-SDK errors and SDK errors with no result
                        // go to GENERIC_EXCEPTION.
                        if(e instanceof EwsSdkException && ((EwsSdkException) e).getAsyncResult() != null) {
                            // Result 10 is a wrong password. Result 37 starts a session call that
                            // decides the lockout state. Any other SDK result is treated as a
                            // generic failure.
                            switch (((EwsSdkException) e).getAsyncResult()) {
                                case 10:
                                    state.setValue(PasswordState.INCORRECT_PASSWORD);
                                    break;
                                case 37:
                                    startSession(sessionToken);
                                    break;
                                default:
                                    state.setValue(PasswordState.GENERIC_EXCEPTION);
                                    break;
                            }
                        } else {
                            state.setValue(PasswordState.GENERIC_EXCEPTION);
                        }
                    }
                });
    }

    /**
     * Runs only from the password check's error path and does not call disposeAll. Its own handle
     * goes into sessionDisposable, so cancel or onCleared can still stop it.
     */
    private void startSession(String sessionToken) {
        repository.loadSessionRx(sessionToken).subscribe(new SingleObserver<SessionResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                sessionDisposable = d;
            }

            @Override
            public void onSuccess(SessionResponse sessionResponse) {
                // A session load that succeeds is also treated as LOCKOUT_RESET_ACCOUNT.
                state.setValue(PasswordState.LOCKOUT_RESET_ACCOUNT);
            }

            @Override
            public void onError(Throwable e) {
                CrashlyticsHelper.recordExceptionExcept(e, HttpException.class, IOException.class);
                // Only HTTP 428 with error code LOCKOUT_RESET_ACCOUNT or LOCKOUT_FULL selects a
                // specific lockout. A 428 with any other code, a 500 or a network IOException all
                // fall through to TOO_MANY_ATTEMPTS.
                if(e instanceof HttpException && ((HttpException)e).code() == 428) {
                    ErrorResponse errorResponse = ErrorHandler.toErrorResponse(e);
                    if(errorResponse != null && errorResponse.getErrorCode() != null){
                        if(errorResponse.getErrorCode().equals("LOCKOUT_RESET_ACCOUNT")) {
                            state.setValue(PasswordState.LOCKOUT_RESET_ACCOUNT);
                            // The early returns skip the TOO_MANY_ATTEMPTS fallback at the end.
                            return;
                        } else if(errorResponse.getErrorCode().equals("LOCKOUT_FULL")) {
                            state.setValue(PasswordState.LOCKOUT_FULL);
                            return;
                        }
                    }
                }
                state.setValue(PasswordState.TOO_MANY_ATTEMPTS);
            }
        });
    }
}
