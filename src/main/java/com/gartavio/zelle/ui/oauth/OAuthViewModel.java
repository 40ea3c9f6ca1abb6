package com.gartavio.zelle.ui.oauth;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.a;
import androidx.lifecycle.s;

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

import g.a.p;
import g.a.t.b;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * ViewModel for the OAuth flow that keeps its state across activity lifecycles.
 */
public class OAuthViewModel extends a {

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

    private final s<OAuthState> stateData = new s<>();

    private b pendingRequest;

    public AppState userSession;
    public ApiBankRepository repository;
    public BankLookupTask bankInfoRequest;

    public OAuthViewModel(Application application) {
        super(application);
        ((ZelleApplication) application).getAppComponent().inject(this);
        stateData.l(OAuthState.NOT_STARTED);
    }

    // Called when the view model is cleared.
    @Override
    protected void d() {
        cancelPendingRequest();
    }

    private void cancelPendingRequest() {
        if (pendingRequest != null && !pendingRequest.l()) {
            pendingRequest.o();
            pendingRequest = null;
        }
    }

    public LiveData<OAuthState> getState() {
        return stateData;
    }

    public void startOAuth(Activity activity, int requestCode, String editedPhoneToSend) {
        if (userSession.getBankInfo() != null && !TextUtils.isEmpty(userSession.getBankInfo().getDeliveryNote())) {
            // We already have the bank info saved.
            launchLinkBankOAuth(activity, requestCode, userSession.getBankInfo());
        } else {
            stateData.l(OAuthState.RETRIEVING_BANK_INFO);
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
        CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
        stateData.l(OAuthState.RETRIEVING_BANK_INFO_GENERIC_EXCEPTION);
    }

    private void launchLinkBankOAuth(Activity activity, int requestCode, Payment bankInfo) {
        stateData.l(OAuthState.OAUTH_IN_PROGRESS);

        Intent linkBankIntent = LinkBankActivity.createIntent(activity,
                LinkBankActivity.LinkBankFlow.ZTB_TOKEN_REFRESH, bankInfo, false, false);
        activity.startActivityForResult(linkBankIntent, requestCode);
    }


    public void saveAuthorizationCode(String authorization, String codeVerifier, String bankOrgId,
            String redirectUri, String updatedMemberId) {
        stateData.l(OAuthState.SAVING_AUTHORIZATION_CODE_IN_PROGRESS);

        SaveAuthInfoApiBankRequest saveAuthInfoApiBankRequest = new SaveAuthInfoApiBankRequest();
        saveAuthInfoApiBankRequest.setAuthCode(authorization);
        saveAuthInfoApiBankRequest.setAuthorization2(codeVerifier);
        saveAuthInfoApiBankRequest.setBankOrgId(bankOrgId);
        saveAuthInfoApiBankRequest.setRedirectUri(redirectUri);

        String token = TextUtils.isEmpty(updatedMemberId) ? userSession.getToken() : updatedMemberId;

        repository.saveAuthInfo(saveAuthInfoApiBankRequest, token, userSession.getTokenKey())
                .a(new p<SaveAuthInfoApiBankResponse>() {
                    @Override
                    public void d(b d) {
                        pendingRequest = d;
                    }

                    @Override
                    public void a(SaveAuthInfoApiBankResponse saveAuthInfoApiBankResponse) {
                        stateData.l(OAuthState.SAVING_AUTHORIZATION_CODE_SUCCESS);
                    }

                    @Override
                    public void b(Throwable e) {
                        CrashlyticsHelper.recordExceptionExcept(e, HttpException.class, IOException.class);
                        ApiBankClientErrorMessageResponse errorResponse =
                                ApiBankClientErrorMessageResponse.fromThrowable(OAuthViewModel.this.f(), e);
                        if (errorResponse != null && "BANK_CUSTOMER_ID_MISMATCH".equals(errorResponse.getP2pToken())) {
                            stateData.l(OAuthState.SAVING_AUTHORIZATION_CODE_CUSTOMER_ID_MISMATCH);
                        } else {
                            stateData.l(OAuthState.SAVING_AUTHORIZATION_CODE_GENERIC_EXCEPTION);
                        }
                    }
                });
    }

    public void cancelOAuth() {
        cancelPendingRequest();
        stateData.l(OAuthState.OAUTH_CANCELED);
    }
}
