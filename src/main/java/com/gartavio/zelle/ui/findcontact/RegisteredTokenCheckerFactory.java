/*
 * Dagger factory that builds a RegisteredTokenChecker from the AppState its provider supplies. get
 * resolves the provider and returns a new checker on each call, so this class shares no instance
 * between callers.
 */
package com.gartavio.zelle.ui.findcontact;

import com.gartavio.zelle.common.presentation.AppState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisteredTokenCheckerFactory implements Factory<RegisteredTokenChecker> {
  private final Provider<AppState> userSessionProvider;

  public RegisteredTokenCheckerFactory(Provider<AppState> userSessionProvider) {
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public RegisteredTokenChecker get() {
    return newInstance(userSessionProvider.get());
  }

  public static RegisteredTokenCheckerFactory create(
      Provider<AppState> userSessionProvider) {
    return new RegisteredTokenCheckerFactory(userSessionProvider);
  }

  /**
   * Proxies {@code RegisteredTokenChecker#RegisteredTokenChecker(AppState)}.
   */
  public static RegisteredTokenChecker newInstance(AppState userSession) {
    return new RegisteredTokenChecker(userSession);
  }
}
