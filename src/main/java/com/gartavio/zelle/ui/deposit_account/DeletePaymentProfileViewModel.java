/*
 * Deletes a secondary payment profile and reports the outcome through two LiveData streams: a
 * state enum and an in-progress flag. The constructor pulls the repository and AppState from the
 * application's injection component and starts the streams at WAITING and false. requestDeletion
 * raises the flag and subscribes to the repository's delete call. On success it clears the stored
 * device relationship in AppState and moves to COMPLETE; on failure it logs the exception and
 * moves to GENERIC_ERROR; both paths lower the flag. The subscription is kept so cancel and
 * onCleared can dispose it.
 */
package com.gartavio.zelle.ui.deposit_account;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.zelle.client.model.DeleteSecondaryPaymentProfileResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.model.profile.SecondaryPaymentProfile;
import com.gartavio.zelle.service.repository.SecondaryPaymentProfileRepository;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import javax.inject.Inject;

public class DeletePaymentProfileViewModel extends AndroidViewModel {

    public enum DeletePaymentProfileState {
        WAITING,
        COMPLETE,
        GENERIC_ERROR
    }

    @Inject
    SecondaryPaymentProfileRepository repository;

    @Inject
    AppState profileStore;

    private final MutableLiveData<DeletePaymentProfileState> state = new MutableLiveData<>();
    private final MutableLiveData<Boolean> inProgress = new MutableLiveData<>();

    /**
     * Starts out already disposed, so cancel or onCleared before any request disposes nothing and
     * needs no null check.
     */
    private Disposable deleteSubscription = Disposables.disposed();

    /**
     * The Application must be the app's own application subclass, because it is cast to reach the
     * injection component.
     */
    public DeletePaymentProfileViewModel(Application app) {
        super(app);

        ((ZelleApplication) app).getAppComponent().inject(this);


        state.setValue(DeletePaymentProfileState.WAITING);
        inProgress.setValue(false);
    }

    private void disposeRequest() {
        deleteSubscription.dispose();
    }

    private void onDeleteSucceeded(DeleteSecondaryPaymentProfileResponse response) {
        // SaveDepositAccountViewModel takes its add path when getDeviceRelationship returns null.
        profileStore.setDeviceRelationship(null);
        inProgress.setValue(false);
        state.setValue(DeletePaymentProfileState.COMPLETE);
    }

    private void onDeleteFailed(Throwable e) {
        CrashlyticsHelper.logException(e);
        inProgress.setValue(false);
        state.setValue(DeletePaymentProfileState.GENERIC_ERROR);
    }

    @Override
    protected void onCleared() {
        disposeRequest();
    }

    public void cancel() {
        disposeRequest();
    }

    void requestDeletion(SecondaryPaymentProfile paymentProfile) {
        inProgress.setValue(true);

        deleteSubscription = repository
                .deletePaymentProfile(paymentProfile.getPaymentProfileId())
                .subscribe(
                        response -> onDeleteSucceeded(response),
                        e -> onDeleteFailed(e)
                );
    }

    LiveData<DeletePaymentProfileState> getState() {
        return state;
    }

    LiveData<Boolean> getInProgress() {
        return inProgress;
    }
}
