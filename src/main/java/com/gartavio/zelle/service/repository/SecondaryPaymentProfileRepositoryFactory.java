/*
 * Supplies SecondaryPaymentProfileRepository through Dagger's Factory contract by holding one
 * javax.inject Provider per constructor dependency. get() pulls a value from each provider on
 * every call and passes them to newInstance, so each call builds a new repository. create and
 * newInstance are static shortcuts for constructing the factory and the repository directly.
 */
package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import app.api.services.SecondaryPaymentProfileApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class SecondaryPaymentProfileRepositoryFactory implements Factory<SecondaryPaymentProfileRepository> {
  /**
   * The provider fields follow the repository constructor's parameter order, and get() relies on
   * that order when it forwards the values positionally.
   */
  private final Provider<SecondaryPaymentProfileApi> apiClientProvider;

  private final Provider<AppState> requestContextProvider;

  private final Provider<BioAuthRepository> riskUrlProvider;

  private final Provider<RiskTreatmentManager> riskTreatmentProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public SecondaryPaymentProfileRepositoryFactory(
      Provider<SecondaryPaymentProfileApi> apiClientProvider,
      Provider<AppState> requestContextProvider,
      Provider<BioAuthRepository> riskUrlProvider,
      Provider<RiskTreatmentManager> riskTreatmentProvider,
      Provider<Executor> executorProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.apiClientProvider = apiClientProvider;
    this.requestContextProvider = requestContextProvider;
    this.riskUrlProvider = riskUrlProvider;
    this.riskTreatmentProvider = riskTreatmentProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static SecondaryPaymentProfileRepositoryFactory create(
      Provider<SecondaryPaymentProfileApi> apiClientProvider,
      Provider<AppState> requestContextProvider,
      Provider<BioAuthRepository> riskUrlProvider,
      Provider<RiskTreatmentManager> riskTreatmentProvider,
      Provider<Executor> executorProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    // Same as calling the constructor; the provider order must match the constructor's parameters.
    return new SecondaryPaymentProfileRepositoryFactory(apiClientProvider, requestContextProvider, riskUrlProvider, riskTreatmentProvider, executorProvider, schedulerProvider);
  }

  /**
   * Bypasses the providers entirely, for callers that already hold every dependency.
   */
  public static SecondaryPaymentProfileRepository newInstance(
      SecondaryPaymentProfileApi secondaryPaymentProfileApiClient, AppState requestContext,
      BioAuthRepository riskUrlProvider, RiskTreatmentManager riskTreatmentHandler,
      Executor executor, SchedulerProvider scheduler) {
    return new SecondaryPaymentProfileRepository(secondaryPaymentProfileApiClient, requestContext, riskUrlProvider, riskTreatmentHandler, executor, scheduler);
  }

  @Override
  public SecondaryPaymentProfileRepository get() {
    // Every provider's get() runs on each call, so whether the dependencies are shared between
    // repositories depends on the providers, not on this factory.
    return newInstance(apiClientProvider.get(), requestContextProvider.get(), riskUrlProvider.get(), riskTreatmentProvider.get(), executorProvider.get(), schedulerProvider.get());
  }
}
