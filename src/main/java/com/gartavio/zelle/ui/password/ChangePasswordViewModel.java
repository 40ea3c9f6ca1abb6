/*
 * Drives a password change as a chain of asynchronous calls and reports each outcome as a
 * ChangePasswordState posted to LiveData. changePassword starts with fetchRiskProfileAsync, and
 * its result code either ends the flow, starts a session at once, or first calls editPasswordRx
 * and then starts a session. Session creation reads the user id and token key from the shared
 * AppState, sets them on the LogoutAction, and on success stores the new session token back into
 * AppState. All subscriptions go into one CompositeDisposable that onCleared clears, and the
 * constructor requests field injection before posting the first state.
 */
package com.gartavio.zelle.ui.password;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.client.model.CreateSessionRequest;
import com.gartavio.zelle.client.model.RiskTreatmentRequiredResponse;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.client.model.UserResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.exception.ErrorResponse;
import com.gartavio.zelle.model.IntegerStringPair;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.UserRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.util.ConnectivityUtil;
import com.gartavio.zelle.util.AppLogger;

import app.action.LogoutAction;

import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.Optional;

import retrofit2.HttpException;

public class ChangePasswordViewModel extends AndroidViewModel {

	/**
	 * Shared session holder: getToken is passed as the user id and getTokenKey as the session
	 * token key, and setToken receives the token of a newly created session.
	 */
	AppState view;
	BioAuthRepository authentifyRepository;
	UserRepository sessionRepository;
	LogoutAction sessionApi;
	/**
	 * Updated only through postValue, so it may be posted from any thread; if several posts land
	 * before the main thread runs, observers see only the last one.
	 */
	private MutableLiveData<ChangePasswordState> state = new MutableLiveData();

	private final CompositeDisposable disposables  = new CompositeDisposable();

	public ChangePasswordViewModel(@NonNull Application application)
	{
		super(application);
		((ZelleApplication)getApplication()).getAppComponent().inject(this);
		// postValue rather than setValue, so INTIALIZE reaches observers asynchronously on the
		// main thread.
		state.postValue(ChangePasswordState.INTIALIZE);
	}

	@Override
	protected void onCleared(){
		// clear disposes every pending call so no callback posts state after the model is gone.
		disposables.clear();
	}

	public void changePassword(String oldPassword,String newPassword){
		// The new password is passed first and the old one second; the result goes to
		// handleChangePasswordResult and any failure to onChangePasswordError.
		disposables.add(authentifyRepository.fetchRiskProfileAsync(newPassword,oldPassword)
				.subscribe(res -> this.handleChangePasswordResult(res),
						error -> this.onChangePasswordError(error)));

	}
	public LiveData<ChangePasswordState> getState(){
		return state;
	}
	/**
	 * Called by the screen to mark the form ready for input; it starts no call.
	 */
	public void onWaitingForUserEntry(){
		state.postValue(ChangePasswordState.WAITING_FOR_USER_ENTRY);
	}

	private void onChangePasswordError(final Throwable t)
	{
		CrashlyticsHelper.recordExceptionExcept(t, EwsSdkException.class);
		AppLogger.errorThrowable("Error calling authentifyRepository.changePassword", t);

		// Connectivity failures are checked first; an EwsSdkException whose async result is 10
		// maps to ERROR, and every other failure maps to GENERIC_ERROR.
		if(ConnectivityUtil.isConnectivityError(t))
		{
			state.postValue(ChangePasswordState.NO_NETWORK_CONNECTIVITY_ERROR);
		}
		else if (t instanceof EwsSdkException && ((EwsSdkException)t).getAsyncResult() == 10)
			{
			state.postValue(ChangePasswordState.ERROR);
		} else
			{
			state.postValue(ChangePasswordState.GENERIC_ERROR);
		}
	}

	private void handleChangePasswordResult(IntegerStringPair result)
	{
		// Code 3 posts NO_NETWORK_CONNECTIVITY_ERROR, 0 goes straight to session creation, 38
		// first edits the password, and any other code posts GENERIC_ERROR.
		if(result.getCode() == 3)
		{
			state.postValue(ChangePasswordState.NO_NETWORK_CONNECTIVITY_ERROR);
		}
		else if (result.getCode() == 0)
		{
			this.createSession();
		}
		else if (result.getCode() == 38)
		{
			// The pair's message is the first argument, followed by the user's token and token
			// key; success continues to createSession.
			disposables.add(sessionRepository.editPasswordRx(result.getMessage(), this.view.getToken(),
					this.view.getTokenKey())
					.subscribe(res -> this.onEditPasswordSuccess(res),
							error -> this.onEditPasswordError(error)));
		}
		else
		{
			state.postValue(ChangePasswordState.GENERIC_ERROR);
		}

	}

	private void onEditPasswordError(final Throwable t) {
		CrashlyticsHelper.recordExceptionExcept(t, HttpException.class, IOException.class);
		AppLogger.error("  Observation: Edit Password failed");

		// Checks run in order: connectivity, cancelled risk treatment, an error body that cannot
		// be read, then the server error code.
		if(ConnectivityUtil.isConnectivityError(t))
		{
			state.postValue(ChangePasswordState.NO_NETWORK_CONNECTIVITY_ERROR);
			return;
		}

		if (t instanceof RiskTreatmentCanceledException)
		{
			state.postValue(ChangePasswordState.RISK_CHECK_CANCELLED);
			return;
		}

		final ErrorResponse error = ErrorHandler.toErrorResponse(getApplication(), t);
		if (error == null)
		{
			state.postValue(ChangePasswordState.GENERIC_ERROR);
			return;
		}

		// parseErrorCode returns null for any code that is not an ErrorCodeEnum constant, which is
		// handled like a missing error.
		final RiskTreatmentRequiredResponse.ErrorCodeEnum errorCode = parseErrorCode(error);
		if (errorCode == null)
		{
			AppLogger.debug("GetStartedPresenter.loginError: " + AppLogger.getStackTraceString(t));
			AppLogger.error(AppLogger.getStackTraceString(t));
			state.postValue(ChangePasswordState.GENERIC_ERROR);
		}
		else
		{
			// The lockout codes are shown through AppState and post no new state, so observers
			// keep the previous value; every other known code posts GENERIC_ERROR.
			switch (errorCode)
			{

				case LOCKOUT_FULL:
					AppLogger.debug("RiskPasswordFragment.Error: lockout()");
					view.showFullLockout();
					break;

				case LOCKOUT_TIMED:
					AppLogger.debug("RiskPasswordFragment.Error: showSpecificError(for locked timed)");
					view.showTimedLockout();
					break;

				default:
					state.postValue(ChangePasswordState.GENERIC_ERROR);
					return;

			}
		}

	}

	private void onEditPasswordSuccess(UserResponse uResult) {
		// Success only moves the flow on; SUCCESS is posted later, by onSessionCreated, once the
		// new session exists.
		this.createSession();

		AppLogger.debug("  Observation: Edit Password successful");
	}

	private RiskTreatmentRequiredResponse.ErrorCodeEnum parseErrorCode(final ErrorResponse error)
	{
		try
		{
			// valueOf throws for both a null and an unknown name; the catch turns either case into
			// null so the caller has one case to handle.
			return RiskTreatmentRequiredResponse.ErrorCodeEnum.valueOf(error.getErrorCode());
		}
		catch (Exception e)
		{
			return null;
		}
	}
	/**
	 * Wraps createSessionRx so it can serve as the flatMap step in createSession.
	 */
	private SingleSource<SessionResponse> createSessionCall(final CreateSessionRequest requestBody,final Optional<String> tokenOption){

		return sessionRepository.createSessionRx(requestBody);

	}
	private void onCreateSessionError(final Throwable t){
		CrashlyticsHelper.recordExceptionExcept(t, HttpException.class, IOException.class);
		AppLogger.errorThrowable("Error calling createSession", t);

		// Same order as the edit-password errors: connectivity, then a cancelled risk treatment,
		// then GENERIC_ERROR for everything else.
		if(ConnectivityUtil.isConnectivityError(t))
		{
			state.postValue(ChangePasswordState.NO_NETWORK_CONNECTIVITY_ERROR);
		}
		else if (t instanceof RiskTreatmentCanceledException){
			state.postValue(ChangePasswordState.RISK_CHECK_CANCELLED);
		}
		else
		{
			state.postValue(ChangePasswordState.GENERIC_ERROR);
		}
	}

	private void onSessionCreated(SessionResponse response){
		// The token is stored before SUCCESS is posted, so observers reacting to SUCCESS read the
		// new token.
		this.view.setToken(response.getSession().getToken());
		state.postValue(ChangePasswordState.SUCCESS);
	}
	private void createSession(){
		// The request carries the token key with forgotPassword false, and the same AppState
		// values are set on sessionApi before its stream is observed.
		CreateSessionRequest requestBody = new CreateSessionRequest();
		requestBody.setToken(this.view.getTokenKey());
		requestBody.setForgotPassword(false);
		sessionApi.setUserId(this.view.getToken());
		sessionApi.setSessionToken(this.view.getTokenKey());

		// The value from observe is handed to createSessionCall, whose SessionResponse goes to
		// onSessionCreated; a failure in either step goes to onCreateSessionError.
		disposables.add(sessionApi.observe()
				.flatMap(optional -> this.createSessionCall(requestBody, optional))  // Pass requestBody to the callback
				.subscribe(uResult -> this.onSessionCreated(uResult),
						error -> this.onCreateSessionError(error)));
	}

	protected enum ChangePasswordState
	{
		INTIALIZE, WAITING_FOR_USER_ENTRY, PASSWORD_CHANGE_IN_PROGRESS, SUCCESS, ERROR, GENERIC_ERROR, NO_NETWORK_CONNECTIVITY_ERROR, MAX_TOKENS_MAPPED, RISK_CHECK_CANCELLED
	}


}
