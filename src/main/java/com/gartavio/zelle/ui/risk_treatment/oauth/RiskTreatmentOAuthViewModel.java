/*
 * Holds the state of the risk-treatment OAuth flow as LiveData and does the work behind each step.
 * The flow first obtains bank info, either from the app state or from a remote lookup. It then
 * starts the link screen for a result and finally sends the returned authorization data to the
 * bank repository. Each step publishes an OAuthState value that the activity renders. The save
 * request's Disposable is kept so that cancelOAuth and onCleared can stop it, and onCleared also
 * cancels the bank lookup.
 */
package com.gartavio.zelle.ui.risk_treatment.oauth;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.action.BankLookupTask;

import com.gartavio.zelle.client.model.SaveAuthInfoApiBankRequest;
import com.gartavio.zelle.client.model.SaveAuthInfoApiBankResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.exception.ApiBankClientErrorMessageResponse;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.service.repository.ApiBankRepository;
import com.gartavio.zelle.ui.link_bank.LinkBankActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

import java.io.IOException;

public class RiskTreatmentOAuthViewModel extends AndroidViewModel {

    /**
     * States run in order: NOT_STARTED, then RETRIEVING_BANK_INFO (skipped when bank info is
     * cached), then OAUTH_IN_PROGRESS, then SAVING_AUTHORIZATION_CODE_IN_PROGRESS, which ends in
     * success, a customer-ID mismatch or a generic error; the lookup can fail and OAuth can be
     * cancelled along the way.
     */
    public enum OAuthState {
        NOT_STARTED, RETRIEVING_BANK_INFO, RETRIEVING_BANK_INFO_GENERIC_EXCEPTION, OAUTH_IN_PROGRESS,
        OAUTH_CANCELED, SAVING_AUTHORIZATION_CODE_IN_PROGRESS,
        SAVING_AUTHORIZATION_CODE_CUSTOMER_ID_MISMATCH, SAVING_AUTHORIZATION_CODE_GENERIC_EXCEPTION,
        SAVING_AUTHORIZATION_CODE_SUCCESS
    }

    /**
     * The three public fields are filled during construction through the app component and must
     * not be reassigned later.
     */
    public ApiBankRepository bankRepository;

    public AppState presenter;

    public BankLookupTask bankInfoRequester;

    public RiskTreatmentOAuthViewModel(Application application) {
        super(application);
        ((ZelleApplication) application).getAppComponent().inject(this);
        // The state field initializer runs before this constructor body, so state is already
        // non-null here; the setValue call must happen on the main thread.
        state.setValue(OAuthState.NOT_STARTED);
    }

    private final MutableLiveData<OAuthState> state = new MutableLiveData<>();

    /**
     * Holds only the save request's subscription and is set in its onSubscribe callback.
     */
    private Disposable authDisposable;

    /**
     * Only the save request is tracked; the bank lookup started by retrieveBankInfoAndLink is
     * cancelled in onCleared.
     */
    private void cancelPendingRequest() {
        if (authDisposable != null && !authDisposable.isDisposed()) {
            authDisposable.dispose();
            // The field is cleared so that a second call does nothing.
            authDisposable = null;
        }
    }

    @Override
    protected void onCleared() {
        cancelPendingRequest();
        bankInfoRequester.cancel();
    }

    public LiveData<OAuthState> getState() {
        return state;
    }

    public void retrieveBankInfoAndLink(Activity activityContext, int requestCode, String jwtToken) {
        // Cached bank info is used only when it exists and its memo is non-empty; otherwise a
        // fresh remote lookup is made.
        if (presenter.getBankInfo() != null && !TextUtils.isEmpty(presenter.getBankInfo().getMemo())) {
            // Bank info is already available, so OAuth can start right away.
            launchOAuth(activityContext, requestCode, presenter.getBankInfo());
            return;
        }

        state.setValue(OAuthState.RETRIEVING_BANK_INFO);
        BankLookupTask lookup = bankInfoRequester;
        // The lookup uses the session's bank org ID and the caller's JWT as the member ID, and is
        // forced to go remote.
        lookup.setBankIdentifier(presenter.getBankOrgId());
        lookup.setUseRemote(true);
        lookup.setMemberId(jwtToken);
        lookup.subscribeWithCallbacks(
            p -> onBankInfoRetrieved(activityContext, requestCode, p),
            e -> handleBankInfoError(e));
    }

    private void onBankInfoRetrieved(Activity activityContext, int requestCode, Payment response) {
        launchOAuth(activityContext, requestCode, response);
    }

    private void handleBankInfoError(Throwable e) {
        // HttpException and IOException are passed to the crash helper as exclusions, and every
        // error ends in the generic lookup-failure state.
        CrashlyticsHelper.recordExceptionExcept(e, HttpException.class, IOException.class);
        state.setValue(OAuthState.RETRIEVING_BANK_INFO_GENERIC_EXCEPTION);
    }

    private void launchOAuth(Activity activityContext, int requestCode, Payment bankInfoResponse) {
        // The state changes before the link screen starts, so the activity already shows loading
        // while the link screen is on top.
        state.setValue(OAuthState.OAUTH_IN_PROGRESS);
        activityContext.startActivityForResult(LinkBankActivity.createIntent(activityContext,
                LinkBankActivity.LinkBankReason.RISK_TREATMENT, bankInfoResponse, Boolean.FALSE, false), requestCode);
    }

    /**
     * riskMoment receives the event type's endpoint name from the activity and is sent as the risk
     * moment name.
     */
    public void saveAuthorizationCode(String riskUrl, String riskMoment, String authCode, String authorization2,
                                      String bankOrgId, String redirectUri, String jwtToken) {

        state.setValue(OAuthState.SAVING_AUTHORIZATION_CODE_IN_PROGRESS);
        SaveAuthInfoApiBankRequest request = new SaveAuthInfoApiBankRequest();
        request.setAuthCode(authCode);
        request.setRiskUrl(riskUrl);
        request.setRiskMomentName(riskMoment);
        request.setAuthorization2(authorization2);
        request.setBankOrgId(bankOrgId);
        request.setRedirectUri(redirectUri);

        // A null or empty token falls back to the session token, so callers may pass null.
        if (TextUtils.isEmpty(jwtToken)){
            jwtToken = presenter.getToken();
        }
        bankRepository.saveAuthInfo(request, jwtToken, presenter.getTokenKey()).subscribe(new SingleObserver<SaveAuthInfoApiBankResponse>() {

            @Override
            public void onSuccess(SaveAuthInfoApiBankResponse response) {
                state.setValue(OAuthState.SAVING_AUTHORIZATION_CODE_SUCCESS);
            }

            @Override
            public void onError(Throwable e) {
                CrashlyticsHelper.recordExceptionExcept(e, HttpException.class, IOException.class);
                ApiBankClientErrorMessageResponse errorMessage = ApiBankClientErrorMessageResponse.fromThrowable(getApplication(),
                        e);
                // Only an error whose P2P token is exactly BANK_CUSTOMER_ID_MISMATCH maps to the
                // mismatch state; a null error message or any other value gives the generic error.
                if (errorMessage != null && "BANK_CUSTOMER_ID_MISMATCH".equals(errorMessage.getP2pToken())) {
                    state.setValue(OAuthState.SAVING_AUTHORIZATION_CODE_CUSTOMER_ID_MISMATCH);
                } else {
                    state.setValue(OAuthState.SAVING_AUTHORIZATION_CODE_GENERIC_EXCEPTION);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The Disposable is kept so that cancelOAuth and onCleared can stop a save that is
                // still running.
                authDisposable = d;
            }
        });
    }


    public void cancelOAuth() {
        // Disposing first keeps a late save callback from overwriting OAUTH_CANCELED.
        cancelPendingRequest();
        state.setValue(OAuthState.OAUTH_CANCELED);
    }

}
