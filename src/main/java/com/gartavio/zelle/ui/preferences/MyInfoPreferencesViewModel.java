/*
 * Holds the fingerprint toggle state for the preferences screen as LiveData. Each enable or
 * disable call sets IN_PROGRESS, subscribes to a repository single, and sets READY on success or
 * ERROR on failure. The activity shows loading while in progress, resyncs the switch from
 * isFingerprintEnabled on READY, and calls resetState after showing an error.
 */
package com.gartavio.zelle.ui.preferences;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.service.repository.BioAuthRepository;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class MyInfoPreferencesViewModel extends AndroidViewModel
{
	public MyInfoPreferencesViewModel(Application application)
	{
		super(application);

		ZelleApplication zelleApplication = (ZelleApplication) application;
		zelleApplication.getAppComponent().inject(this);

		// state is already non-null here because field initializers run before the constructor
		// body, even though it is declared below. Starting at READY makes the first observer sync
		// the switch.
		resetState();
	}

	public void resetState()
	{
		state.setValue(FingerprintState.READY);
	}

	private final MutableLiveData<FingerprintState> state = new MutableLiveData();

	public enum FingerprintState
	{
		READY,
		IN_PROGRESS,
		ERROR
	}

	@Inject
	public BioAuthRepository repository;

	public LiveData<FingerprintState> getState()
	{
		return state;
	}

	public boolean isFingerprintEnabled()
	{
		return repository.hasPendingChallenge();
	}

	public void enableFingerprint()
	{
		state.setValue(FingerprintState.IN_PROGRESS);
		// LiveData.setValue requires the main thread, so this single must deliver its callbacks
		// there.
		repository.getSdkResult().subscribe(new SingleObserver<Integer>()
		{
			@Override
			public void onSubscribe(Disposable disposable)
			{
			}

			@Override
			public void onSuccess(Integer integer)
			{
				state.setValue(FingerprintState.READY);
			}

			@Override
			public void onError(Throwable throwable)
			{
				// The throwable goes to the crash helper, with EwsSdkException named as the
				// excepted class, before the screen sees ERROR.
				CrashlyticsHelper.recordExceptionExcept(throwable, EwsSdkException.class);
				state.setValue(FingerprintState.ERROR);
			}
		});
	}

	public void disableFingerprint()
	{
		state.setValue(FingerprintState.IN_PROGRESS);
		repository.fetchStatus().subscribe(new SingleObserver<Integer>()
		{
			@Override
			public void onSubscribe(Disposable disposable)
			{
			}

			@Override
			public void onSuccess(Integer statusCode)
			{
				state.setValue(FingerprintState.READY);
			}

			@Override
			public void onError(Throwable throwable)
			{
				CrashlyticsHelper.recordExceptionExcept(throwable, EwsSdkException.class);
				state.setValue(FingerprintState.ERROR);
			}
		});
	}
}
