/*
 * Builds TokenRepository for Dagger in two steps. The constructor receives only the API, then
 * get() assigns the session through UserTokenRepositoryMembersInjector before returning, so the
 * repository is complete before any caller receives it.
 */
package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.common.presentation.AppState;

import app.api.services.UserTokenApi;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserTokenRepositoryFactory implements Factory<TokenRepository> {
  private final Provider<UserTokenApi> apiProvider;

  private final Provider<AppState> sessionProvider;

  public UserTokenRepositoryFactory(Provider<UserTokenApi> apiProvider,
      Provider<AppState> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public TokenRepository get() {
    TokenRepository instance = newInstance(apiProvider.get());
    // newInstance alone leaves the session unset, so code that calls it directly must inject the
    // session itself before sending any request.
    UserTokenRepositoryMembersInjector.injectSession(instance, sessionProvider.get());
    return instance;
  }

  public static UserTokenRepositoryFactory create(Provider<UserTokenApi> apiProvider,
      Provider<AppState> sessionProvider) {
    return new UserTokenRepositoryFactory(apiProvider, sessionProvider);
  }

  public static TokenRepository newInstance(UserTokenApi api) {
    return new TokenRepository(api);
  }
}
