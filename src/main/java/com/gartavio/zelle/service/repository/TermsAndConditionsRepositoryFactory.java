/*
 * Implements Dagger's Factory for TermsAndConditionsRepository using both constructor and field
 * injection. get() builds the repository from the TermsApi and Executor providers. It then assigns
 * requestContext and scheduler through TermsAndConditionsInjector before returning it, so the
 * returned instance already has both fields set. Each get() draws fresh values from all four
 * providers and returns a new repository.
 */
package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;

import app.api.services.TermsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class TermsAndConditionsRepositoryFactory implements Factory<TermsAndConditionsRepository> {
  private final Provider<TermsApi> apiClientProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<AppState> requestContextProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TermsAndConditionsRepositoryFactory(Provider<TermsApi> apiClientProvider,
      Provider<Executor> executorProvider, Provider<AppState> requestContextProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.apiClientProvider = apiClientProvider;
    this.executorProvider = executorProvider;
    this.requestContextProvider = requestContextProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static TermsAndConditionsRepositoryFactory create(Provider<TermsApi> apiClientProvider,
      Provider<Executor> executorProvider, Provider<AppState> requestContextProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new TermsAndConditionsRepositoryFactory(apiClientProvider, executorProvider, requestContextProvider, schedulerProvider);
  }

  /**
   * Performs constructor injection only: an instance obtained here alone lacks requestContext,
   * which the fetch and accept calls dereference.
   */
  public static TermsAndConditionsRepository newInstance(TermsApi termsApi, Executor executor) {
    return new TermsAndConditionsRepository(termsApi, executor);
  }

  @Override
  public TermsAndConditionsRepository get() {
    // Field injection has to follow construction, because it writes into the new instance.
    TermsAndConditionsRepository instance = newInstance(apiClientProvider.get(), executorProvider.get());
    TermsAndConditionsInjector.injectRequestContext(instance, requestContextProvider.get());
    TermsAndConditionsInjector.injectScheduler(instance, schedulerProvider.get());
    return instance;
  }
}
