/*
 * Static setters that assign TokenRegistrationViewModel's five package-visible dependencies: the
 * user-token loader, the register and unregister tasks, the RetrofitErrorChecker that parses
 * registration errors, and the AppState read by refreshTokenList. Each sets exactly one field
 * without checks. The view model dereferences all of them without null checks, so every setter
 * must run before use.
 */
package com.gartavio.zelle.ui.accounts;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.exception.RetrofitErrorChecker;

import app.action.RegisterTokenTask;
import app.action.RemoveUserTokenTask;
import app.action.UserTokenListLoader;

public final class TokenRegistrationViewModelInjector {

  public static void setTokenService(
      TokenRegistrationViewModel instance,
      UserTokenListLoader tokenService) {
    instance.tokenService = tokenService;
  }
  public static void setRegisterTokenApi(
      TokenRegistrationViewModel instance,
      RegisterTokenTask registerTokenApi) {
    instance.registerTokenApi = registerTokenApi;
  }
  public static void setUnregisterTokenApi(
      TokenRegistrationViewModel instance,
      RemoveUserTokenTask unregisterTokenApi) {
    instance.unregisterTokenApi = unregisterTokenApi;
  }
  public static void setExceptionHandler(
      TokenRegistrationViewModel instance,
      RetrofitErrorChecker exceptionHandler) {
    instance.exceptionHandler = exceptionHandler;
  }

  public static void setUserTokenStore(TokenRegistrationViewModel instance, AppState store) {
    instance.userTokenStore = store;
  }
}
