/*
 * Dagger Factory that builds a fresh CardRepository on each get(). It takes one value from each of
 * seven injected providers and passes them to the constructor in its parameter order. The static
 * newInstance builds one from ready values without providers.
 */
package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import app.api.services.BankApi;
import app.api.services.CardApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class CardRepositoryFactory
  implements Factory<CardRepository>
{
  /**
   * Despite its name this provider supplies the BankApi, the first constructor argument.
   */
  private final Provider<BankApi> apiProvider;

  /**
   * Despite its name this provider supplies the CardApi, the second constructor argument.
   */
  private final Provider<CardApi> bankApiProvider;

  private final Provider<AppState> presenterProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<RiskTreatmentManager> riskTreatmentProvider;

  private final Provider<BioAuthRepository> riskUrlResolverProvider;

  public CardRepositoryFactory(Provider<BankApi> apiProvider, Provider<CardApi> bankApiProvider, Provider<AppState> presenterProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<RiskTreatmentManager> riskTreatmentProvider, Provider<BioAuthRepository> riskUrlResolverProvider)
  {
    this.apiProvider = apiProvider;
    this.bankApiProvider = bankApiProvider;
    this.presenterProvider = presenterProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
    this.riskTreatmentProvider = riskTreatmentProvider;
    this.riskUrlResolverProvider = riskUrlResolverProvider;
  }

  public static CardRepositoryFactory create(Provider<BankApi> apiProvider, Provider<CardApi> bankApiProvider, Provider<AppState> presenterProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<RiskTreatmentManager> riskTreatmentProvider, Provider<BioAuthRepository> riskUrlResolverProvider)
  {
    return new CardRepositoryFactory(apiProvider, bankApiProvider, presenterProvider, executorProvider, schedulerProvider, riskTreatmentProvider, riskUrlResolverProvider);
  }

  /**
   * Builds the repository directly from values, so callers that already hold the dependencies need
   * no providers.
   */
  public static CardRepository newInstance(BankApi bankApi, CardApi cardApi, AppState appState, Executor executor, SchedulerProvider scheduler, RiskTreatmentManager riskTreatment, BioAuthRepository riskUrlResolver)
  {
    return new CardRepository(bankApi, cardApi, appState, executor, scheduler, riskTreatment, riskUrlResolver);
  }

  @Override
  public CardRepository get()
  {
    // Each get() calls every provider once. Whether dependencies are shared between repositories
    // depends on those providers, but the CardRepository itself is new each time.
    return newInstance(this.apiProvider.get(), this.bankApiProvider.get(), this.presenterProvider.get(), this.executorProvider.get(), this.schedulerProvider.get(), this.riskTreatmentProvider.get(), this.riskUrlResolverProvider.get());
  }
}
