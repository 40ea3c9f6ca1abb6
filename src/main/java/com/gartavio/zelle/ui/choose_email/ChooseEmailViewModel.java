/*
 * Holds the email submission flow as a LiveData State that starts, and resets, at
 * WAITING_FOR_EMAIL. submitEmail moves to IN_PROGRESS, loads the injected UpdateEmailAction with
 * the recipient identifier and the device and session tokens from AppState, and subscribes with
 * success and error callbacks. Success marks the email verified, moves to SUCCESS and records an
 * analytics event. Errors, whether thrown at once or delivered to the callback, go to crash
 * reporting unless they are of the listed expected types, and handleError maps them to a state.
 * submitEmail uses both injected fields, so the constructor's inject call must run first.
 */
package com.gartavio.zelle.ui.choose_email;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.client.model.UserResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.exception.ErrorResponse;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

import app.action.UpdateEmailAction;
import app.analytics.mixpanel.MixPanelHelper;

@SuppressWarnings("unused")
public class ChooseEmailViewModel extends AndroidViewModel  {

    /**
     * Public so ChooseEmailViewModelInjector can assign it.
     */
    public UpdateEmailAction enrollmentClient;
    public AppState deviceInfo;

    private Context appContext;

    private Disposable disposable;
    private final MutableLiveData<State> stateData = new MutableLiveData<>();

    /**
     * Only WAITING_FOR_EMAIL allows input; RESTRICTED and GENERIC_EXCEPTION are shown once by the
     * activity, which then calls resetState.
     */
    public enum State {
        WAITING_FOR_EMAIL,
        IN_PROGRESS,
        SUCCESS,
        RESTRICTED,
        GENERIC_EXCEPTION,
    }


    /* Class Functions */
    public ChooseEmailViewModel(Application application) {
        super(application);
        ((ZelleApplication)getApplication()).getAppComponent().inject(this);
        appContext = ((ZelleApplication)getApplication()).getApplicationContext();
        stateData.setValue(State.WAITING_FOR_EMAIL);
    }

    @Override
    protected void onCleared() {
        // Dropped so the cleared view model holds no context.
        appContext = null;
        cancelRequest();
    }

    public LiveData<State> getState() {
        return stateData;
    }

    public void resetState() {
        stateData.setValue(State.WAITING_FOR_EMAIL);
    }

    public void submitEmail(String email) {
        // Set before the request starts, so the activity disables input even if the request fails
        // right away.
        stateData.setValue(State.IN_PROGRESS);
        try {
            enrollmentClient.setContactInfo(new RecipientIdentifier(email));
            enrollmentClient.setDeviceId(deviceInfo.getToken());
            enrollmentClient.setSessionToken(deviceInfo.getTokenKey());

            enrollmentClient.subscribeWithCallbacks(
                    response -> onEnrollSuccess(email, response),
                    throwable -> onEnrollError(throwable));
        } catch (Throwable thr) {
            // Failures raised while building the request take the same reporting and mapping path
            // as errors delivered to the callback.
            CrashlyticsHelper.recordExceptionExcept(thr,
                    EwsSdkException.class, RiskEngineException.class, RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
            handleError(thr);
        }
    }

    private void onEnrollSuccess(String email, UserResponse response) {
        // Marked verified before the state changes to SUCCESS and the activity moves on.
        deviceInfo.setEmailVerified(true);
        stateData.setValue(State.SUCCESS);
        MixPanelHelper.trackEmailEntered(email);
    }

    private void onEnrollError(Throwable thr) {
        CrashlyticsHelper.recordExceptionExcept(thr,
                EwsSdkException.class, RiskEngineException.class, RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
        handleError(thr);
    }

    private void handleError(Throwable thr) {
        if (thr instanceof RiskTreatmentCanceledException) {
            // A canceled risk treatment returns straight to input with no dialog.
            stateData.setValue(State.WAITING_FOR_EMAIL);
        } else if (thr instanceof HttpException) {
            ErrorResponse errorResponse = ErrorHandler.toErrorResponse(appContext, thr);
            // An HTTP error with no parsed body or an empty code falls back to the generic error.
            if (errorResponse==null || TextUtils.isEmpty(errorResponse.getErrorCode())) {
                stateData.setValue(State.GENERIC_EXCEPTION); //stop and display error dialog
            } else {
                final String errorCode = errorResponse.getErrorCode();
                // Only the exact code "RESTRICTED" leads to the restricted dialog; every other
                // code is generic.
                switch (errorCode) {
                    case "RESTRICTED":
                        stateData.setValue(State.RESTRICTED); //stop and display error dialog
                        break;
                    default:
                        stateData.setValue(State.GENERIC_EXCEPTION); //stop and display error dialog
                        break;
                }
            }
        } else {
            // Every non-HTTP failure, such as an IOException or an EwsSdkException, ends here.
            stateData.setValue(State.GENERIC_EXCEPTION); //stop and display error dialog
        }
    }

    private void cancelRequest() {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
                disposable = null;
            }
        }
    }
}
