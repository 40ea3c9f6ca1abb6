/*
 * Holds the user's token list for the registration screen and runs register and unregister
 * requests on single items. refreshTokenList rebuilds tokenItems from the AppState accounts.
 * registerToken and unregisterToken mark the item as loading through updatedItem and call their
 * task. On success they fetch the tokens again, which clears the flag and rebuilds the list.
 * Failures clear the flag and emit a TokenRegistrationError, and a registration error is first
 * offered to handleErrorResponse for specific server codes.
 */
package com.gartavio.zelle.ui.accounts;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.client.model.GetUserTokensResponse;
import com.gartavio.zelle.client.model.UpdateUserTokenErrorResponse;
import com.gartavio.zelle.client.model.UpdateUserTokenResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.exception.RetrofitErrorChecker;
import com.gartavio.zelle.ui.myinfo.TokenInfoItem;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.util.AppLogger;
import com.gartavio.zelle.util.ConnectivityUtil;

import app.action.RegisterTokenTask;
import app.action.RemoveUserTokenTask;
import app.action.UserTokenListLoader;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.HttpException;

public class TokenRegistrationViewModel extends AndroidViewModel {

  /**
   * Package-visible so TokenRegistrationViewModelInjector can assign them; all are dereferenced
   * without null checks.
   */
  AppState userTokenStore;
  UserTokenListLoader tokenService;
  RegisterTokenTask registerTokenApi;
  RemoveUserTokenTask unregisterTokenApi;
  RetrofitErrorChecker exceptionHandler;

  /**
   * Collects the token-fetch subscriptions so onCleared can dispose them together; the register
   * and unregister tasks are cancelled separately.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  private MutableLiveData<List<TokenItem>> tokenItems = new MutableLiveData<>();
  private MutableLiveData<TokenRegistrationError> errorEvent = new MutableLiveData<>();
  /**
   * Emits the very TokenItem instance whose loading flag just changed.
   */
  private MutableLiveData<TokenItem> updatedItem = new MutableLiveData<>();

  public enum TokenRegistrationError {
    UNREGISTER_ERROR, REGISTER_ERROR, INTERNET_CONNECTIVIY_ERROR, GENERIC_ERROR, TOKEN_ALREADY_REGISTERED_ERROR, TOKEN_RESTRICTED
  }

  public TokenRegistrationViewModel(Application application) {
    super(application);
    ((ZelleApplication) application).getAppComponent().inject(this);
  }

  /**
   * Keeps tokens that are not PENDING_VERIFICATION and sorts them by token type in enum order. It
   * then drops DEVICE tokens and wraps each remaining one in a non-loading TokenItem.
   * Collections.sort is stable, so tokens of the same type keep their getAccounts order. setValue
   * requires the main thread.
   */
  void refreshTokenList() {
    List<TokenInfoItem> allTokens = new ArrayList<>();
    for (TokenInfoItem tk : userTokenStore.getAccounts()) {
      if (tk.getTokenStatus() != GetUserTokensResponse.TokenStatusEnum.PENDING_VERIFICATION) {
        allTokens.add(tk);
      }
    }
    Collections.sort(allTokens, (t1, t2) -> t1.getTokenType().compareTo(t2.getTokenType()));

    List<TokenItem> filteredTokens = allTokens.stream().filter(t -> {
      GetUserTokensResponse.TokenTypeEnum tokenType = t.getTokenType();
      return !GetUserTokensResponse.TokenTypeEnum.DEVICE.equals(tokenType);
    }).map(it -> new TokenItem(it, Boolean.FALSE)).collect(Collectors.toList());

    tokenItems.setValue(filteredTokens);
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    disposables.dispose();
    registerTokenApi.cancel();
    unregisterTokenApi.cancel();
  }

  /**
   * On success the received list is ignored; the rebuild reads userTokenStore.getAccounts instead.
   */
  void fetchTokens(TokenItem item) {
    disposables.add(tokenService.loadUserTokens()
        .subscribe(
            tokens -> onTokensRefreshed(item, tokens),
            error -> onRefreshFailed(item, error)));
  }

  private void onTokensRefreshed(TokenItem item, List tokens) {
    setItemLoading(item, false);
    refreshTokenList();
  }

  /**
   * Clears the item's flag first, then reports only connectivity versus everything else.
   */
  private void onRefreshFailed(TokenItem item, Throwable error) {
    CrashlyticsHelper.recordExceptionExcept(error, HttpException.class, IOException.class);
    setItemLoading(item, false);
    if (ConnectivityUtil.isConnectivityError(error)) {
      errorEvent.setValue(TokenRegistrationError.INTERNET_CONNECTIVIY_ERROR);
    } else {
      errorEvent.setValue(TokenRegistrationError.GENERIC_ERROR);
    }
  }

  /**
   * The flag is set before the request and stays on through the follow-up fetch, because success
   * calls fetchTokens instead of clearing it.
   */
  void registerToken(TokenItem item) {
    setItemLoading(item, Boolean.TRUE);
    registerTokenApi.setProfile(item.getTokenInfo());
    registerTokenApi.subscribeWithCallbacks(
        response -> onRegisterSuccess(item, response),
        error -> onRegisterFailure(item, error));
  }

  private void onRegisterSuccess(TokenItem item, UpdateUserTokenResponse response) {
    AppLogger.errorTag("\"accmessage\"", "REGISTERED SUCCESS");
    fetchTokens(item);
  }

  private void onRegisterFailure(TokenItem item, Throwable error) {
    CrashlyticsHelper.recordExceptionExcept(error, EwsSdkException.class, RiskEngineException.class,
        RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
    // testError passes a parsed UpdateUserTokenErrorResponse to handleErrorResponse. The UI errors
    // below are raised only when errorUnhandled is true (no handler took the error).
    boolean errorUnhandled = exceptionHandler
        .testError(UpdateUserTokenErrorResponse.class, error,
            this::handleErrorResponse);

    // Connectivity is checked before the risk-cancel case, and a cancelled risk treatment emits no
    // error at all.
    if (errorUnhandled) {
      if (ConnectivityUtil.isConnectivityError(error)) {
        errorEvent.setValue(TokenRegistrationError.INTERNET_CONNECTIVIY_ERROR);
      } else if (!(error instanceof RiskTreatmentCanceledException)) {
        AppLogger.errorTag("\"accmessage\"", "REGISTERED FAILURE : " + error.getLocalizedMessage());
        errorEvent.setValue(TokenRegistrationError.REGISTER_ERROR);
      }
    }
    // Runs on every path, including when handleErrorResponse already emitted an event.
    setItemLoading(item, false);
  }

  /**
   * Same flow as registerToken, except that failures skip the server error-code parsing. An
   * already-registered or restricted response therefore ends as UNREGISTER_ERROR unless it counts
   * as a connectivity error.
   */
  void unregisterToken(TokenItem item) {
    setItemLoading(item, Boolean.TRUE);
    unregisterTokenApi.setUserToken(item.getTokenInfo());
    unregisterTokenApi.subscribeWithCallbacks(
        response -> onUnregisterSuccess(item, response),
        error -> onUnregisterFailure(item, error));
  }

  private void onUnregisterSuccess(TokenItem item, UpdateUserTokenResponse response) {
    AppLogger.errorTag("\"accmessage\"", "UNREGISTERED SUCCESS");
    fetchTokens(item);
  }

  /**
   * Clears the flag before emitting, whereas onRegisterFailure clears it after.
   */
  private void onUnregisterFailure(TokenItem item, Throwable error) {
    CrashlyticsHelper.recordExceptionExcept(error, EwsSdkException.class, RiskEngineException.class,
        RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
    setItemLoading(item, false);
    if (ConnectivityUtil.isConnectivityError(error)) {
      errorEvent.setValue(TokenRegistrationError.INTERNET_CONNECTIVIY_ERROR);
    } else if (!(error instanceof RiskTreatmentCanceledException)) {
      AppLogger.errorTag("\"accmessage\"", "UNREGISTERED FAILURE : " + error.getLocalizedMessage());
      errorEvent.setValue(TokenRegistrationError.UNREGISTER_ERROR);
    }
  }

  /**
   * Returns true only when it emitted an event. Because && binds tighter than ||, restricted means
   * an error code named RESTRICTED, or a non-null message containing the lowercase word
   * restricted. That case uses postValue, so it is delivered later on the main thread, unlike the
   * setValue used for TOKEN_ALREADY_REGISTERED.
   */
  private boolean handleErrorResponse(UpdateUserTokenErrorResponse errorResponse) {
    if (errorResponse.getErrorCode() == UpdateUserTokenErrorResponse.ErrorCodeEnum.TOKEN_ALREADY_REGISTERED) {
      errorEvent.setValue(TokenRegistrationError.TOKEN_ALREADY_REGISTERED_ERROR);
      return true;
    } else if (errorResponse.getErrorCode() != null && errorResponse.getErrorCode().name().equals("RESTRICTED") ||
        errorResponse.getMessage() != null && errorResponse.getMessage().contains("restricted")) {
      errorEvent.postValue(TokenRegistrationError.TOKEN_RESTRICTED);
      return true;
    }
    return false;
  }

  /**
   * Returned as MutableLiveData, so callers can also set values on these streams.
   */
  MutableLiveData<TokenRegistrationError> getErrorEvent() {
    return errorEvent;
  }

  MutableLiveData<List<TokenItem>> getTokenItems() {
    return tokenItems;
  }

  MutableLiveData<TokenItem> getUpdatedItem() {
    return updatedItem;
  }

  /**
   * Mutates the item in place and re-emits the same instance. setValue requires the main thread.
   */
  private void setItemLoading(TokenItem tokenItem, Boolean loading) {
    tokenItem.setLoading(loading);
    TokenItem updatedTokenItem = tokenItem;
    updatedItem.setValue(updatedTokenItem);
  }

}
