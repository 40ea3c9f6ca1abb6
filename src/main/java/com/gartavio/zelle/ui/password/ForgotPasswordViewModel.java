/*
 * Submits a new password for the forgot-password flow and exposes its progress as a
 * ForgotPasswordState in LiveData. submitNewPassword posts PASSWORD_CHANGE_IN_PROGRESS, then sends
 * AppState's token key with the password. Success maps to TRANSITION_TO_GET_STARTED, a cancelled
 * risk treatment goes back to UNINITIALIZED, and any other error maps to PASSWORD_CHANGE_FAILED,
 * with the error kept for getLastError. Each request's subscription is tracked in a
 * CompositeDisposable that onCleared disposes.
 */
package com.gartavio.zelle.ui.password;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.zelle.client.model.ForgotPasswordResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.service.repository.UserRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ForgotPasswordViewModel extends AndroidViewModel {
	AppState view;
	UserRepository forgotPasswordRepository;
	private final CompositeDisposable disposables  = new CompositeDisposable();
	/**
	 * Set only in onError and never reset, so after a later success it still holds the earlier
	 * failure.
	 */
	private Throwable lastError;


	public enum ForgotPasswordState {
		UNINITIALIZED,
		INITIALIZE,
		PASSWORD_CHANGE_IN_PROGRESS,
		PASSWORD_CHANGE_FAILED,
		TRANSITION_TO_GET_STARTED
	}

	private MutableLiveData<ForgotPasswordState> state = new MutableLiveData();

	public ForgotPasswordViewModel(@NonNull Application application)
	{
		super(application);
		((ZelleApplication)getApplication()).getAppComponent().inject(this);
		state.postValue(ForgotPasswordState.UNINITIALIZED);
	}

	@Override
	protected void onCleared()
	{
		super.onCleared();
		// Unlike clear, dispose makes the container dispose anything added later, so a request
		// started after this point is cancelled at once.
		disposables.dispose();
	}

	public LiveData<ForgotPasswordState> getState()
	{
		return state;
	}
	public Throwable getLastError()
	{
		return lastError;
	}
	public void resetState(){
		state.postValue(ForgotPasswordState.INITIALIZE);
	}

	public void submitNewPassword(String newPassword) {
		state.postValue(ForgotPasswordState.PASSWORD_CHANGE_IN_PROGRESS);
		forgotPasswordRepository.forgotPasswordRx(view.getTokenKey(), newPassword).subscribe(new SingleObserver<ForgotPasswordResponse>() {
			@Override
			public void onSubscribe(Disposable d) {
				// Registering the subscription here lets onCleared cancel a request that is still
				// running.
				disposables.add(d);
			}

			@Override
			public void onSuccess(ForgotPasswordResponse response) {
				state.postValue(ForgotPasswordState.TRANSITION_TO_GET_STARTED);
			}

			@Override
			public void onError(Throwable t) {
				lastError = t;
				if(t instanceof RiskTreatmentCanceledException) {
					state.postValue(ForgotPasswordState.UNINITIALIZED);
				}
				else {
					state.postValue(ForgotPasswordState.PASSWORD_CHANGE_FAILED);
				}
			}

		});
	}

}
