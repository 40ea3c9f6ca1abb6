/*
 * Drives a one-time-passcode step and reports each step as an OtpState on LiveData for the screen
 * to observe. It keeps the session token and the list of destinations a code can go to. Through
 * UserRepository it sends or resends a code to the chosen destination and verifies the code the
 * user enters. setup must run first, because it stores the token and either picks the only
 * destination or asks the user to choose. Every public action first disposes any request still
 * running, so only one call is live and a late reply cannot overwrite newer state. Known server
 * error codes map to their own states, and anything else maps to a generic failure state.
 */
package com.gartavio.zelle.ui.risk_treatment.otp;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.zelle.client.model.MessageResponse;
import com.gartavio.zelle.client.model.OtpDestination;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.exception.ErrorResponse;
import com.gartavio.zelle.service.repository.UserRepository;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.HttpException;

public class OtpViewModel extends AndroidViewModel {

    /**
     * Filled by the application component's inject call in the constructor and used for every
     * send, resend and verify request.
     */
    @Inject
    public UserRepository repository;

    @Inject
    public AppState helper;

    /**
     * Set only by setup and passed with every repository call, so it is null until setup runs.
     */
    private String sessionToken;
    /**
     * Written with setValue, which LiveData requires on the main thread, so the repository results
     * have to be delivered there.
     */
    private final MutableLiveData<OtpState> state = new MutableLiveData<>();
    /**
     * resendCode reuses this destination's token. setup sets it when there is exactly one
     * destination, and sendCode sets it otherwise.
     */
    private final MutableLiveData<OtpDestination> selectedDestination = new MutableLiveData<>();
    /**
     * Never empty after setup, because a null or empty list is replaced by a single placeholder.
     */
    private final MutableLiveData<List<OtpDestination>> destinations = new MutableLiveData<>();

    /**
     * There is one handle per kind of request, kept so that disposeAll and onCleared can stop a
     * call that is still in flight.
     */
    private Disposable verifyDisposable;
    private Disposable resendDisposable;
    private Disposable sendDisposable;

    /**
     * Injection has to finish before anything uses repository. The state stays UNINITIALIZED until
     * setup is called.
     */
    public OtpViewModel(@NonNull Application application) {
        super(application);
        ((ZelleApplication)application).getAppComponent().inject(this);
        state.setValue(OtpState.UNINITIALIZED);
    }

    /**
     * Stops any running send, resend or verify call and drops its handle. A handle that already
     * reports disposed is left as it is.
     */
    private void disposeAll() {
        if(sendDisposable != null && !sendDisposable.isDisposed()) {
            sendDisposable.dispose();
            sendDisposable = null;
        }
        if(resendDisposable != null && !resendDisposable.isDisposed()) {
            resendDisposable.dispose();
            resendDisposable = null;
        }
        if(verifyDisposable != null && !verifyDisposable.isDisposed()) {
            verifyDisposable.dispose();
            verifyDisposable = null;
        }
    }

    /**
     * Stops pending calls when the ViewModel is cleared, so no callback writes state after it is
     * gone.
     */
    @Override
    protected void onCleared() {
        disposeAll();
    }

    public LiveData<List<OtpDestination>> getDestinations() {
        return destinations;
    }

    public LiveData<OtpDestination> getSelectedDestination() {
        return selectedDestination;
    }

    public LiveData<OtpState> getState() {
        return state;
    }

    /**
     * Example: a list of three destinations is stored and moves the flow to
     * WAITING_FOR_TOKEN_SELECTION with nothing selected. A list of one selects that entry and goes
     * straight to WAITING_FOR_CODE without sending anything. Null or empty input becomes a single
     * placeholder whose display value and token are empty strings, so it takes the one-destination
     * path.
     */
    public void setup(String sessionToken, ArrayList<OtpDestination> destinations) {
        this.sessionToken = sessionToken;
        if(destinations == null || destinations.isEmpty()) {
            OtpDestination defaultDestination = new OtpDestination();
            defaultDestination.setDisplayValue("");
            defaultDestination.setToken("");
            destinations = new ArrayList<>();
            destinations.add(defaultDestination);
        }
        this.destinations.setValue(destinations);
        // After the placeholder step the list holds at least one entry, so one of these two
        // branches always runs.
        if(destinations.size() > 1) {
            state.setValue(OtpState.WAITING_FOR_TOKEN_SELECTION);
        } else if(destinations.size() == 1) {
            OtpDestination destination = destinations.get(0);
            selectedDestination.setValue(destination);
            state.setValue(OtpState.WAITING_FOR_CODE);
        }
    }

    /**
     * Pending work is stopped before CANCELED is published, so no late reply can replace it.
     */
    public void cancel() {
        disposeAll();
        state.setValue(OtpState.CANCELED);
    }

    /**
     * Needs a destination already selected by setup or sendCode, because its token is read here
     * and sent with the stored session token. On success the state becomes RESEND_CODE_SUCCESS
     * rather than WAITING_FOR_CODE, so the screen can tell a resend from a first send.
     */
    public void resendCode() {
        disposeAll();
        String destination = selectedDestination.getValue().getToken();
        state.setValue(OtpState.RESEND_CODE_IN_PROGRESS);
        repository.createVerificationCodeRx(destination, sessionToken)
                .subscribe(new SingleObserver<MessageResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that a later disposeAll or onCleared can cancel this resend.
                        resendDisposable = d;
                    }

                    @Override
                    public void onSuccess(MessageResponse messageResponse) {
                        state.setValue(OtpState.RESEND_CODE_SUCCESS);
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashlyticsHelper.recordExceptionExcept(e, HttpException.class, IOException.class);
                        ErrorResponse errorResponse = ErrorHandler.toErrorResponse(e);
                        // ErrorHandler may return null or a response with no error code, and both
                        // cases end in the generic resend failure.
                        if(errorResponse != null && errorResponse.getErrorCode() != null){
                            switch (errorResponse.getErrorCode()) {
                                // Only MAX_VERIFICATION_CODE_SENT gets its own state. The send
                                // path maps it to the same state, so the screen handles the limit
                                // the same way for both.
                                case "MAX_VERIFICATION_CODE_SENT":
                                    state.setValue(OtpState.MAX_VERIFICATION_CODES_SENT);
                                    break;
                                default:
                                    state.setValue(OtpState.RESEND_CODE_GENERIC_EXCEPTION);
                            }
                        } else {
                            state.setValue(OtpState.RESEND_CODE_GENERIC_EXCEPTION);
                        }
                    }
                });
    }

    /**
     * Returns to code entry without sending anything, after cancelling any pending call.
     */
    public void showWaitingForCode() {
        disposeAll();
        state.setValue(OtpState.WAITING_FOR_CODE);
    }

    /**
     * Lets the user pick another destination. selectedDestination keeps its old value until
     * sendCode replaces it.
     */
    public void showTokenSelection() {
        disposeAll();
        state.setValue(OtpState.WAITING_FOR_TOKEN_SELECTION);
    }

    /**
     * Sends only the entered code and the session token; the selected destination is not part of
     * this call.
     */
    public void verifyCode(String code) {
        disposeAll();
        state.setValue(OtpState.CODE_VERIFICATION_IN_PROGRESS);
        repository.verifyOtpRx(code, sessionToken)
                .subscribe(new SingleObserver<MessageResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        verifyDisposable = d;
                    }

                    @Override
                    public void onSuccess(MessageResponse messageResponse) {
                        state.setValue(OtpState.CODE_VERIFICATION_SUCCESS);
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashlyticsHelper.recordExceptionExcept(e, HttpException.class, IOException.class);
                        ErrorResponse errorResponse = ErrorHandler.toErrorResponse(e);
                        // Four server codes have their own states. Any other code, a null response
                        // or a missing code gives CODE_VERIFICATION_GENERIC_EXCEPTION.
                        if(errorResponse != null && errorResponse.getErrorCode() != null){
                            switch (errorResponse.getErrorCode()) {
                                case "EXPIRED_OTP":
                                    state.setValue(OtpState.CODE_VERIFICATION_EXPIRED_OTP);
                                    break;
                                case "INCORRECT_OTP":
                                    state.setValue(OtpState.CODE_VERIFICATION_INCORRECT_OTP);
                                    break;
                                case "TOO_MANY_ATTEMPTS":
                                    state.setValue(OtpState.CODE_VERIFICATION_TOO_MANY_ATTEMPTS);
                                    break;
                                case "HARD_LOCK_ATTEMPTS_REACHED":
                                    state.setValue(OtpState.CODE_VERIFICATION_HARD_LOCK_ATTEMPTS_REACHED);
                                    break;
                                default:
                                    state.setValue(OtpState.CODE_VERIFICATION_GENERIC_EXCEPTION);
                            }
                        } else {
                            state.setValue(OtpState.CODE_VERIFICATION_GENERIC_EXCEPTION);
                        }
                    }
                });
    }

    /**
     * The destination is published before the request so that resendCode can reuse its token
     * later. Unlike the other calls, this one keeps the Disposable returned by subscribe instead
     * of the one passed to onSubscribe.
     */
    public void sendCode(OtpDestination destination) {
        disposeAll();
        selectedDestination.setValue(destination);
        String value = destination.getToken();
        state.setValue(OtpState.SEND_CODE_IN_PROGRESS);
        sendDisposable = repository.createVerificationCodeRx(value, sessionToken)
                .subscribe(this::onSendCodeSuccess, this::onSendCodeError);
    }

    /**
     * A successful send moves the flow to WAITING_FOR_CODE. The response body is not used.
     */
    private void onSendCodeSuccess(MessageResponse message) {
        state.setValue(OtpState.WAITING_FOR_CODE);
    }

    /**
     * Uses the same mapping as the resend path, except that other failures give
     * SEND_CODE_GENERIC_EXCEPTION, which keeps first-send and resend failures apart.
     */
    private void onSendCodeError(Throwable e) {
        CrashlyticsHelper.recordExceptionExcept(e, HttpException.class, IOException.class);
        ErrorResponse errorResponse = ErrorHandler.toErrorResponse(e);
        if(errorResponse != null && errorResponse.getErrorCode() != null){
            switch (errorResponse.getErrorCode()) {
                case "MAX_VERIFICATION_CODE_SENT":
                    state.setValue(OtpState.MAX_VERIFICATION_CODES_SENT);
                    break;
                default:
                    state.setValue(OtpState.SEND_CODE_GENERIC_EXCEPTION);
            }
        } else {
            state.setValue(OtpState.SEND_CODE_GENERIC_EXCEPTION);
        }
    }

    /**
     * Send, resend and verify each have an in-progress state, a result state and failure states.
     * MAX_VERIFICATION_CODES_SENT is shared by send and resend.
     */
    public enum OtpState {
        UNINITIALIZED,
        WAITING_FOR_TOKEN_SELECTION,
        SEND_CODE_IN_PROGRESS,
        SEND_CODE_GENERIC_EXCEPTION,
        RESEND_CODE_IN_PROGRESS,
        RESEND_CODE_SUCCESS,
        RESEND_CODE_GENERIC_EXCEPTION,
        MAX_VERIFICATION_CODES_SENT,
        WAITING_FOR_CODE,
        CODE_VERIFICATION_IN_PROGRESS,
        CODE_VERIFICATION_SUCCESS,
        CODE_VERIFICATION_HARD_LOCK_ATTEMPTS_REACHED,
        CODE_VERIFICATION_INCORRECT_OTP,
        CODE_VERIFICATION_TOO_MANY_ATTEMPTS,
        CODE_VERIFICATION_EXPIRED_OTP,
        CODE_VERIFICATION_GENERIC_EXCEPTION,
        CANCELED
    }
}
