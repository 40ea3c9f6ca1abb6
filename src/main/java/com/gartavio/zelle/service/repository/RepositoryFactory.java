package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.common.presentation.AppState;

import app.api.services.ClientVersionApi;

import f.b.d_2;

import h.a.a;

/**
 * Provider for ApprovalRepository: builds it from the API, then injects AppState through a field.
 */
public final class RepositoryFactory implements d_2<ApprovalRepository> {
  private final a<ClientVersionApi> apiProvider;

  private final a<AppState> presenterProvider;

  public RepositoryFactory(a<ClientVersionApi> apiProvider,
      a<AppState> presenterProvider) {
    this.apiProvider = apiProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ApprovalRepository get() {
    // Injection happens after construction, so presenter is null inside the ApprovalRepository
    // constructor.
    ApprovalRepository instance = newInstance(apiProvider.get());
    RepositoryInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static RepositoryFactory create(a<ClientVersionApi> apiProvider,
      a<AppState> presenterProvider) {
    return new RepositoryFactory(apiProvider, presenterProvider);
  }

  public static ApprovalRepository newInstance(ClientVersionApi api) {
    return new ApprovalRepository(api);
  }
}
