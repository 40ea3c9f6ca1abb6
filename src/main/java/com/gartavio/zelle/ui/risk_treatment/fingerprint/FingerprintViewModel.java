/*
 * Drives one fingerprint check through BioAuthRepository and publishes its result as LiveData,
 * starting at NOT_STARTED. startFingerprint moves to IN_PROGRESS, then goes straight to
 * STEP_UP_TO_PASSWORD when the repository reports no pending challenge. Otherwise it asks the
 * repository for the authenticator with a prompt string from resources. Result code 0 maps to
 * SUCCESS, any other code to STEP_UP_TO_PASSWORD, and an error to EXCEPTION. The request's
 * disposable is kept so that onCleared can dispose it.
 */
package com.gartavio.zelle.ui.risk_treatment.fingerprint;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.service.repository.BioAuthRepository;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class FingerprintViewModel extends AndroidViewModel {

    public enum FingerprintState {
        NOT_STARTED,
        IN_PROGRESS,
        SUCCESS,
        EXCEPTION,
        STEP_UP_TO_PASSWORD;
    }

    /**
     * Public so that FingerprintViewModelInjector can assign it; the constructor also has the
     * component inject it.
     */
    public BioAuthRepository repository;

    private Disposable pendingRequest;
    private final MutableLiveData<FingerprintState> state = new MutableLiveData<>();

    public FingerprintViewModel(Application app) {
        super(app);
        ((ZelleApplication)app).getAppComponent().inject(this);
        // This initial value is what makes the observing activity call startFingerprint.
        state.setValue(FingerprintState.NOT_STARTED);
    }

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

    public LiveData<FingerprintState> getState() {
        return state;
    }

    public void startFingerprint(Activity activity, String riskUrl) {
        // Leaving NOT_STARTED right away keeps a re-delivered state from starting a second check.
        state.setValue(FingerprintState.IN_PROGRESS);
        if (!repository.hasPendingChallenge()) {
            state.setValue(FingerprintState.STEP_UP_TO_PASSWORD);
            return;
        }

        String fingerText = activity.getString(R.string.msdk_show_finger_print_dialog);
        repository.fetchNeededAuthentifier(activity, fingerText, riskUrl).subscribe(new SingleObserver<Integer>() {
            @Override
            public void onSuccess(Integer resultCode) {
                // Only 0 counts as success; any other code, for example 1, steps up to password.
                if (resultCode == 0) { //Finger print success.
                    state.setValue(FingerprintState.SUCCESS);
                } else {
                    state.setValue(FingerprintState.STEP_UP_TO_PASSWORD);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Logs the error unless it is an EwsSdkException; every error still moves to
                // EXCEPTION.
                CrashlyticsHelper.recordExceptionExcept(throwable, EwsSdkException.class);
                state.setValue(FingerprintState.EXCEPTION);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                pendingRequest = disposable;
            }
        });
    }

}
