package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;

import app.api.services.TermsApi;

import f.b.d_2;

import h.a.a;

import java.util.concurrent.Executor;

/**
 * Builds TermsAndConditionsRepository in two steps: constructor arguments first, then field
 * injection.
 */
public final class TermsAndConditionsRepositoryFactory implements d_2<TermsAndConditionsRepository> {
  private final a<TermsApi> apiClientProvider;

  private final a<Executor> executorProvider;

  private final a<AppState> requestContextProvider;

  private final a<SchedulerProvider> schedulerProvider;

  public TermsAndConditionsRepositoryFactory(a<TermsApi> apiClientProvider,
      a<Executor> executorProvider, a<AppState> requestContextProvider,
      a<SchedulerProvider> schedulerProvider) {
    this.apiClientProvider = apiClientProvider;
    this.executorProvider = executorProvider;
    this.requestContextProvider = requestContextProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static TermsAndConditionsRepositoryFactory create(a<TermsApi> apiClientProvider,
      a<Executor> executorProvider, a<AppState> requestContextProvider,
      a<SchedulerProvider> schedulerProvider) {
    return new TermsAndConditionsRepositoryFactory(apiClientProvider, executorProvider, requestContextProvider, schedulerProvider);
  }

  /**
   * Only the constructor dependencies are taken. Callers of this method must set requestContext
   * and scheduler themselves.
   */
  public static TermsAndConditionsRepository newInstance(TermsApi termsApi, Executor executor) {
    return new TermsAndConditionsRepository(termsApi, executor);
  }

  /**
   * Both fields are injected before the instance is returned, so callers never see them unset.
   */
  @Override
  public TermsAndConditionsRepository get() {
    TermsAndConditionsRepository instance = newInstance(apiClientProvider.get(), executorProvider.get());
    TermsAndConditionsInjector.injectRequestContext(instance, requestContextProvider.get());
    TermsAndConditionsInjector.injectScheduler(instance, schedulerProvider.get());
    return instance;
  }
}
