/*
 * Drives adding, updating and deleting one user token and reports each step through a TokenState
 * LiveData. setTokenItem picks the target: null makes a placeholder and marks a new token, while a
 * TokenInfoItem names an existing one. saveToken routes to addToken or updateToken. Each action
 * sets an in-progress state, hands the work to an injected task, and ends in notifySuccess or
 * onError. onCleared cancels the add, update and delete tasks.
 */
package com.gartavio.zelle.ui.myinfo;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.client.model.AddUserTokenErrorResponse;
import com.gartavio.zelle.client.model.AddUserTokenResponse;
import com.gartavio.zelle.client.model.GetUserTokensResponse;
import com.gartavio.zelle.client.model.UpdateUserTokenResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.exception.RetrofitErrorChecker;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.ValueProvider;
import com.gartavio.zelle.service.repository.UserRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.util.ConnectivityUtil;

import app.action.AddUserTokenTask;
import app.action.UnregisterTokenAction;
import app.action.UpdateProfileTask;
import app.action.UpdateTokenTask;
import app.action.UserTokenListLoader;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.List;

import retrofit2.HttpException;

public class MyInfoTokenViewModel extends AndroidViewModel {
    AppState presenter;
    UpdateProfileTask loadInteractor;
    UserRepository repository;
    UserTokenListLoader fetchInteractor;
    AddUserTokenTask addInteractor;
    UnregisterTokenAction deleteInteractor;
    UpdateTokenTask updateInteractor;
    RetrofitErrorChecker exceptionHandler;
    private MutableLiveData<TokenState> state = new MutableLiveData<>();
    /**
     * Set to true only by setTokenItem(null) and never reset, so once true, saveToken adds for the
     * rest of this view model's life.
     */
    private boolean newToken = false;
    /**
     * Either the caller's ValueProvider or the placeholder; methods that cast it need a
     * TokenInfoItem.
     */
    private ValueProvider tokenItem;

    public MyInfoTokenViewModel(Application application) {
        super(application);

        ((ZelleApplication) this.getApplication()).getAppComponent()
                .injectMyInfoTokenViewModel(this);

        // As with the entry view model, the cast needs a ZelleApplication; the state stays
        // INTIALIZE until waitForUserEntry or an action changes it.
        state.setValue(TokenState.INTIALIZE);
    }

    private TokenInfoItem getTokenInfo() {
        // A null tokenItem casts to null and any other non-TokenInfoItem throws
        // ClassCastException, so updateToken and deleteToken need a TokenInfoItem to have been
        // set.
        return ((TokenInfoItem) tokenItem);
    }

    /**
     * Add and update successes both end in notifySuccess; the response body is not read.
     */
    private void onAddSuccess(AddUserTokenResponse response) {
        notifySuccess();
    }

    private void onUpdateSuccess(UpdateUserTokenResponse response) {
        notifySuccess();
    }

    private boolean hasTokenInfo() {
        return tokenItem instanceof TokenInfoItem;
    }

    /**
     * Returns true when the error code or message names a known case, after setting the state for
     * it; a null message does not match.
     */
    private boolean handleErrorResponse(AddUserTokenErrorResponse response) {
        // MAX_TOKENS_MAPPED is tested first, so it wins even if the message also says restricted.
        // In the next test, && binds tighter than ||, giving (code named RESTRICTED) or (message
        // contains "restricted"), and contains is case-sensitive, so "Restricted" does not match.
        if (response.getErrorCode() == AddUserTokenErrorResponse.ErrorCodeEnum.MAX_TOKENS_MAPPED) {
            state.setValue(TokenState.MAX_TOKENS_MAPPED);
            return true;
        } else if (response.getErrorCode() != null && response.getErrorCode().name().equals("RESTRICTED") ||
                response.getMessage() != null && response.getMessage().contains("restricted")) {
            state.setValue(TokenState.TOKEN_RESTRICTED);
            return true;
        }

        return false;
    }

    private UserProfile mapTokens(List t) {
        // The loaded list is ignored; the result is whatever presenter.getTransaction returns when
        // the list arrives.
        return presenter.getTransaction();
    }

    private Single loadTokens(Object ignored) {
        return fetchInteractor.loadUserTokens()
                .map(this::mapTokens);
    }

    <T> Function<T, Single<UserProfile>> tokenLoader() {
        // The argument is discarded, so this Function can follow any upstream value of type T and
        // start loadTokens.
        return unused -> this.loadTokens(unused);
    }

    public void setTokenItem(ValueProvider token) {
        if (token == null) {
            // A null token becomes a placeholder provider, and newToken records that saveToken
            // must add rather than update.
            token = new ValueProvider() {
                @Override
                public String getValue() {
                    return "";
                }
            };
            this.newToken = true;
        }

        this.tokenItem = token;
    }

    // Tokens still pending verification may not be edited or deleted.
    public boolean isEditable() {
        // The placeholder and null both fail hasTokenInfo, so a new token is never editable.
        return hasTokenInfo() && !GetUserTokensResponse.TokenStatusEnum.PENDING_VERIFICATION.equals(getTokenInfo().getTokenStatus());
    }

    public void updateToken(String token) {
        // setProfile receives the current TokenInfoItem; the result returns through
        // onUpdateSuccess or onError.
        this.state.setValue(TokenState.UPDATE_IN_PROGRESS);

        updateInteractor.setNewToken(token);
        updateInteractor.setProfile(getTokenInfo());
        updateInteractor.subscribeWithCallbacks(this::onUpdateSuccess, this::onError);
    }

    @Override
    protected void onCleared() {
        // Null checks cover task fields that injection left unset.
        if (addInteractor != null) {
            addInteractor.cancel();
        }

        if (updateInteractor != null) {
            updateInteractor.cancel();
        }

        if (deleteInteractor != null) {
            deleteInteractor.cancel();
        }

    }

    public void saveToken(String token) {
        // A new token takes precedence over hasTokenInfo; with neither, nothing runs and the state
        // is left unchanged.
        if (newToken) {
            addToken(token);
        } else if (hasTokenInfo()) {
            updateToken(token);
        }
    }

    public void addToken(String token) {
        // addToken never reads tokenItem, so it works with the placeholder.
        state.setValue(TokenState.ADD_IN_PROGRESS);

        addInteractor.setToken(token);
        addInteractor.subscribeWithCallbacks(this::onAddSuccess, this::onError);
    }

    public void deleteToken() {
        this.state.setValue(TokenState.DELETE_IN_PROGRESS);

        deleteInteractor.setUserToken(getTokenInfo());
        // Deletion success reuses onUpdateSuccess, so it reports the same SUCCESS state as an
        // update.
        deleteInteractor.subscribeWithCallbacks(this::onUpdateSuccess, this::onError);
    }

    public LiveData<TokenState> getState() {
        return state;
    }

    public ValueProvider getTokenItem() {
        return tokenItem;
    }

    /**
     * Checks run in order: connectivity first, then a cancelled risk check, then the error body.
     * When handleErrorResponse returns true, the specific state it set is kept; otherwise
     * GENERIC_ERROR is set.
     */
    public void onError(Throwable throwable) {
        CrashlyticsHelper.recordExceptionExcept(throwable, EwsSdkException.class, RiskEngineException.class,
                RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
        // Connectivity is tested before a cancelled risk check here, the reverse of the order in
        // MyInfoEntryViewModel.
        if (ConnectivityUtil.isConnectivityError(throwable)) {
            state.setValue(TokenState.NO_NETWORK_CONNECTIVITY_ERROR);
        } else if (throwable instanceof RiskTreatmentCanceledException) {
            state.setValue(TokenState.RISK_CHECK_CANCELLED);
        } else if (exceptionHandler.testError(AddUserTokenErrorResponse.class, throwable, this::handleErrorResponse)) {
            state.setValue(TokenState.GENERIC_ERROR);
        }
    }

    /**
     * Common success path for add, update and delete; SUCCESS is set after tokenLoader() returns
     * its Function.
     */
    public void notifySuccess() {
        tokenLoader();
        state.setValue(TokenState.SUCCESS);
    }

    public void waitForUserEntry() {
        // Moves the state back to user entry, for example after INTIALIZE or an error.
        state.setValue(TokenState.WAITING_FOR_USER_ENTRY);
    }

    /**
     * MAX_TOKENS_MAPPED and TOKEN_RESTRICTED are set only by handleErrorResponse, and
     * RISK_CHECK_CANCELLED only by onError.
     */
    protected enum TokenState {
        INTIALIZE,
        WAITING_FOR_USER_ENTRY,
        ADD_IN_PROGRESS,
        UPDATE_IN_PROGRESS,
        DELETE_IN_PROGRESS,
        SUCCESS,
        GENERIC_ERROR,
        NO_NETWORK_CONNECTIVITY_ERROR,
        MAX_TOKENS_MAPPED,
        TOKEN_RESTRICTED,
        RISK_CHECK_CANCELLED
    }
}
