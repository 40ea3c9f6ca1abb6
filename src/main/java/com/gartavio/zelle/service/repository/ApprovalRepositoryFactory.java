/*
 * Dagger factory that builds an ApprovalRepository from a ClientVersionApi, then sets the
 * repository's presenter to AppState through ApprovalRepositoryInjector. Each get call asks both
 * providers again and returns a new repository.
 */
package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.common.presentation.AppState;

import app.api.services.ClientVersionApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Provider for ApprovalRepository: builds it from the API, then injects AppState through a field.
 */
public final class ApprovalRepositoryFactory implements Factory<ApprovalRepository> {
  /**
   * Both providers are resolved at get time, not when the factory is constructed.
   */
  private final Provider<ClientVersionApi> apiProvider;

  private final Provider<AppState> presenterProvider;

  public ApprovalRepositoryFactory(Provider<ClientVersionApi> apiProvider,
      Provider<AppState> presenterProvider) {
    this.apiProvider = apiProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ApprovalRepository get() {
    // Injection happens after construction, so presenter is null inside the ApprovalRepository
    // constructor.
    ApprovalRepository instance = newInstance(apiProvider.get());
    ApprovalRepositoryInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static ApprovalRepositoryFactory create(Provider<ClientVersionApi> apiProvider,
      Provider<AppState> presenterProvider) {
    return new ApprovalRepositoryFactory(apiProvider, presenterProvider);
  }

  /**
   * Constructs the repository without injecting a presenter. A repository built directly here has
   * no AppState until injectPresenter runs on it.
   */
  public static ApprovalRepository newInstance(ClientVersionApi api) {
    return new ApprovalRepository(api);
  }
}
