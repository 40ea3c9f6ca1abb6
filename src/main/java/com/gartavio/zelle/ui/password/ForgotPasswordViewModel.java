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

import g.a.p;
import g.a.t.f_2;

/**
 * Submits a new password for the forgot-password flow and exposes the outcome and the last error.
 */
public class ForgotPasswordViewModel extends AndroidViewModel {
	AppState view;
	UserRepository forgotPasswordRepository;
	private final f_2 disposables  = new f_2();
	/**
	 * Keeps the most recent failure so the UI can read it after the state changes to
	 * PASSWORD_CHANGE_FAILED.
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
		((ZelleApplication)getApplication()).getAppComponent().injectForgotPasswordViewModel(this);
		state.l(ForgotPasswordState.UNINITIALIZED);
	}

	@Override
	protected void onCleared()
	{
		super.onCleared();
		// Disposes the request subscription collected in onSubscribe, so a late response cannot
		// post state after clearing.
		disposables.o();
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
		// Uses the asynchronous post, so the reset can be called off the main thread; it takes
		// effect after any pending set.
		state.j(ForgotPasswordState.INITIALIZE);
	}

	public void submitNewPassword(String newPassword) {
		state.l(ForgotPasswordState.PASSWORD_CHANGE_IN_PROGRESS);
		forgotPasswordRepository.forgotPassword(view.getTokenKey(), newPassword).a(new p<ForgotPasswordResponse>() {
			@Override
			public void d(g.a.t.b d) {
				disposables.b(d);
			}

			@Override
			public void a(ForgotPasswordResponse response) {
				state.l(ForgotPasswordState.TRANSITION_TO_GET_STARTED);
			}

			@Override
			public void b(Throwable t) {
				// The error is stored before the state changes, so an observer of the new state
				// can read it.
				lastError = t;
				if(t instanceof RiskTreatmentCanceledException) {
					// A cancelled risk check returns to UNINITIALIZED instead of reporting a
					// failure.
					state.l(ForgotPasswordState.UNINITIALIZED);
				}
				else {
					state.l(ForgotPasswordState.PASSWORD_CHANGE_FAILED);
				}
			}

		});
	}

}
