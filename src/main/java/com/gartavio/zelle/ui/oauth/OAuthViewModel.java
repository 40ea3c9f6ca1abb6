/*
 * Runs an OAuth bank-linking flow and reports its progress through one LiveData state. startOAuth
 * reuses bank info from the session when it has a delivery note, or else fetches it with the
 * lookup task, then starts LinkBankActivity for a result. The caller passes the returned code to
 * saveAuthorizationCode, which sends it through the repository and turns the outcome into a
 * success, customer-id-mismatch or generic-error state. The save subscription is held in a field
 * so cancelOAuth and onCleared can dispose it.
 */
package com.gartavio.zelle.ui.oauth;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.zelle.client.model.SaveAuthInfoApiBankRequest;
import com.gartavio.zelle.client.model.SaveAuthInfoApiBankResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.exception.ApiBankClientErrorMessageResponse;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.service.repository.ApiBankRepository;
import com.gartavio.zelle.ui.link_bank.LinkBankActivity;

import app.action.BankLookupTask;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * ViewModel for the OAuth flow that keeps its state across activity lifecycles.
 */
public class OAuthViewModel extends AndroidViewModel {

    /**
     * States are grouped by phase: bank lookup, the OAuth screen, then saving the code, where the
     * save ends in one of three outcomes.
     */
    public enum OAuthState {
        NOT_STARTED,
        RETRIEVING_BANK_INFO,
        RETRIEVING_BANK_INFO_GENERIC_EXCEPTION,
        OAUTH_IN_PROGRESS,
        OAUTH_CANCELED,
        SAVING_AUTHORIZATION_CODE_IN_PROGRESS,
        SAVING_AUTHORIZATION_CODE_CUSTOMER_ID_MISMATCH,
        SAVING_AUTHORIZATION_CODE_GENERIC_EXCEPTION,
        SAVING_AUTHORIZATION_CODE_SUCCESS
    }

    /**
     * Every write uses postValue, so callbacks from any thread can update it; observers see each
     * change on the main thread.
     */
    private final MutableLiveData<OAuthState> stateData = new MutableLiveData<>();

    private Disposable pendingRequest;

    /**
     * These public fields are filled by the injection call in the constructor and must be set
     * before any other method runs.
     */
    public AppState userSession;
    public ApiBankRepository repository;
    public BankLookupTask bankInfoRequest;

    public OAuthViewModel(Application application) {
        super(application);
        ((ZelleApplication) application).getAppComponent().inject(this);
        // postValue applies the value later on the main thread, so getValue can still be null
        // right after construction.
        stateData.postValue(OAuthState.NOT_STARTED);
    }

    // Called when the view model is cleared.
    @Override
    protected void onCleared() {
        // Both the save subscription and the bank lookup are stopped so neither callback posts
        // state after the view model is gone.
        cancelPendingRequest();
        bankInfoRequest.cancel();
    }

    private void cancelPendingRequest() {
        if (pendingRequest != null && !pendingRequest.isDisposed()) {
            pendingRequest.dispose();
            // The reference is cleared only when the subscription was still active; a disposed one
            // is left in place.
            pendingRequest = null;
        }
    }

    public LiveData<OAuthState> getState() {
        return stateData;
    }

    public void startOAuth(Activity activity, int requestCode, String editedPhoneToSend) {
        // Cached bank info counts only when its delivery note is non-empty; a null or empty note
        // forces a remote lookup.
        if (userSession.getBankInfo() != null && !TextUtils.isEmpty(userSession.getBankInfo().getDeliveryNote())) {
            // We already have the bank info saved.
            launchLinkBankOAuth(activity, requestCode, userSession.getBankInfo());
        } else {
            stateData.postValue(OAuthState.RETRIEVING_BANK_INFO);
            // The lookup is set up before subscribing: it is forced remote and keyed by the
            // session's bank org id and the given phone value.
            bankInfoRequest.setBankIdentifier(userSession.getBankOrgId());
            bankInfoRequest.setUseRemote(true);
            bankInfoRequest.setMemberId(editedPhoneToSend);
            bankInfoRequest.subscribeWithCallbacks(
                    bankInfo -> startOAuthAfterBankInfo(activity, requestCode, bankInfo),
                    this::onBankInfoError);
        }
    }

    private void startOAuthAfterBankInfo(Activity activity, int requestCode, Payment bankInfo) {
        launchLinkBankOAuth(activity, requestCode, bankInfo);
    }

    private void onBankInfoError(Throwable throwable) {
        // HttpException and IOException are passed as the excluded types, so ordinary network and
        // HTTP failures are set apart from other errors in reporting.
        CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
        stateData.postValue(OAuthState.RETRIEVING_BANK_INFO_GENERIC_EXCEPTION);
    }

    private void launchLinkBankOAuth(Activity activity, int requestCode, Payment bankInfo) {
        stateData.postValue(OAuthState.OAUTH_IN_PROGRESS);

        Intent linkBankIntent = LinkBankActivity.createIntent(activity,
                LinkBankActivity.LinkBankReason.ZTB_TOKEN_REFRESH, bankInfo, false, false);
        // The result goes to the activity's onActivityResult under requestCode, not to this view
        // model.
        activity.startActivityForResult(linkBankIntent, requestCode);
    }


    public void saveAuthorizationCode(String authorization, String codeVerifier, String bankOrgId,
            String redirectUri, String updatedMemberId) {
        stateData.postValue(OAuthState.SAVING_AUTHORIZATION_CODE_IN_PROGRESS);

        SaveAuthInfoApiBankRequest saveAuthInfoApiBankRequest = new SaveAuthInfoApiBankRequest();
        saveAuthInfoApiBankRequest.setAuthCode(authorization);
        saveAuthInfoApiBankRequest.setAuthorization2(codeVerifier);
        saveAuthInfoApiBankRequest.setBankOrgId(bankOrgId);
        saveAuthInfoApiBankRequest.setRedirectUri(redirectUri);

        // TextUtils.isEmpty treats null as empty, so null or "" sends the session token, while a
        // value such as a new member id is sent in its place.
        String token = TextUtils.isEmpty(updatedMemberId) ? userSession.getToken() : updatedMemberId;

        repository.saveAuthInfo(saveAuthInfoApiBankRequest, token, userSession.getTokenKey())
                .subscribe(new SingleObserver<SaveAuthInfoApiBankResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so cancelOAuth or onCleared can dispose the request before it
                        // finishes.
                        pendingRequest = d;
                    }

                    @Override
                    public void onSuccess(SaveAuthInfoApiBankResponse saveAuthInfoApiBankResponse) {
                        stateData.postValue(OAuthState.SAVING_AUTHORIZATION_CODE_SUCCESS);
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashlyticsHelper.recordExceptionExcept(e, HttpException.class, IOException.class);
                        ApiBankClientErrorMessageResponse errorResponse =
                                ApiBankClientErrorMessageResponse.fromThrowable(OAuthViewModel.this.getApplication(), e);
                        // Only this exact code string selects the mismatch state; a null parsed
                        // response or any other code falls through to the generic error.
                        if (errorResponse != null && "BANK_CUSTOMER_ID_MISMATCH".equals(errorResponse.getP2pToken())) {
                            stateData.postValue(OAuthState.SAVING_AUTHORIZATION_CODE_CUSTOMER_ID_MISMATCH);
                        } else {
                            stateData.postValue(OAuthState.SAVING_AUTHORIZATION_CODE_GENERIC_EXCEPTION);
                        }
                    }
                });
    }

    public void cancelOAuth() {
        cancelPendingRequest();
        // The cancelled state is posted even when no save request was pending.
        stateData.postValue(OAuthState.OAUTH_CANCELED);
    }
}
