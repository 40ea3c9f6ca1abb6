package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.common.presentation.AppState;

import app.api.services.UserTokenApi;

import f.b.d_2;

import h.a.a;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserTokenRepositoryFactory implements d_2<TokenRepository> {
  private final a<UserTokenApi> apiProvider;

  private final a<AppState> sessionProvider;

  public UserTokenRepositoryFactory(a<UserTokenApi> apiProvider,
      a<AppState> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public TokenRepository get() {
    // Each get builds a new TokenRepository and fetches the AppState again. The session is
    // injected after construction, so the constructor cannot use it.
    TokenRepository instance = newInstance(apiProvider.get());
    UserTokenRepositoryMembersInjector.injectSession(instance, sessionProvider.get());
    return instance;
  }

  public static UserTokenRepositoryFactory create(a<UserTokenApi> apiProvider,
      a<AppState> sessionProvider) {
    return new UserTokenRepositoryFactory(apiProvider, sessionProvider);
  }

  public static TokenRepository newInstance(UserTokenApi api) {
    return new TokenRepository(api);
  }
}
