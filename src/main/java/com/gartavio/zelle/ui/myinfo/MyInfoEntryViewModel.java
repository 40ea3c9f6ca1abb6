/*
 * Holds the state of a first and last name entry and submits it as a profile update. The
 * constructor fills presenter and interactor through the application component. The screen then
 * observes getState while submitEntry moves it from WAITING_FOR_ENTRY to IN_PROGRESS and on to
 * COMPLETE or an error state. resetState returns it to WAITING_FOR_ENTRY, and both injected fields
 * must be set before submitEntry runs.
 */
package com.gartavio.zelle.ui.myinfo;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.util.ConnectivityUtil;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.action.UpdateProfileAction;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

public class MyInfoEntryViewModel extends AndroidViewModel {
    protected AppState presenter;
    protected UpdateProfileAction interactor;
    private MutableLiveData<EntryState> state = new MutableLiveData<>();

    public MyInfoEntryViewModel(Application application) {
        // The application must be a ZelleApplication, or the cast that follows throws
        // ClassCastException before any field is injected.
        super(application);

        ((ZelleApplication) application).getAppComponent()
                .inject(this);

        // Starting in WAITING_FOR_ENTRY gives observers a value at once, before any submit.
        state.setValue(EntryState.WAITING_FOR_ENTRY);
    }

    public void resetState() {
        state.setValue(EntryState.WAITING_FOR_ENTRY);
    }

    /**
     * COMPLETE and the two error states end one submit; only resetState or a new submitEntry moves
     * the state away from them.
     */
    public enum EntryState {
        WAITING_FOR_ENTRY,
        IN_PROGRESS,
        COMPLETE,
        INTERNET_CONNECTIVITY_ERROR,
        GENERIC_ERROR
    }

    public LiveData<EntryState> getState() {
        return this.state;
    }

    void submitEntry(String firstName, String lastName) {
        // IN_PROGRESS is set first, so observers see it even if the call fails right away.
        this.state.setValue(EntryState.IN_PROGRESS);

        interactor.setFirstName(ZelleTextUtils.trimOrNull(firstName));
        interactor.setLastName(ZelleTextUtils.trimOrNull(lastName));
        // User id and token are read from the presenter at each call, so a new submit picks up the
        // presenter's current values.
        interactor.setUserId(presenter.getTokenKey());
        interactor.setToken(presenter.getToken());
        interactor.subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashlyticsHelper.recordExceptionExcept(e, EwsSdkException.class, RiskEngineException.class,
                                RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
                        // A cancelled risk check is not shown as an error: the state returns to
                        // WAITING_FOR_ENTRY so the user can submit again. It is tested before
                        // connectivity, so a cancellation never shows as a network error.
                        if (e instanceof RiskTreatmentCanceledException) {
                            state.setValue(EntryState.WAITING_FOR_ENTRY);
                        } else if (ConnectivityUtil.isConnectivityError(e)) {
                            state.setValue(EntryState.INTERNET_CONNECTIVITY_ERROR);
                        } else {
                            // Anything else ends in GENERIC_ERROR, which stays until resetState or
                            // another submit.
                            state.setValue(EntryState.GENERIC_ERROR);
                        }
                    }

                    @Override
                    public void onComplete() {
                        state.setValue(EntryState.COMPLETE);
                    }
                });

    }
}
