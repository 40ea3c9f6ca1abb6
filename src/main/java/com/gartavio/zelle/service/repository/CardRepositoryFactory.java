package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import app.api.services.BankApi;
import app.api.services.CardApi;

import f.b.d_2;

import h.a.a;

import java.util.concurrent.Executor;

/**
 * Builds CardRepository from providers. All dependencies go through the constructor, so no members
 * injection follows.
 */
public final class CardRepositoryFactory
  implements d_2<CardRepository>
{
  private final a<BankApi> apiProvider;

  /**
   * Despite its name, this provider supplies the CardApi. It is passed as the second constructor
   * argument.
   */
  private final a<CardApi> bankApiProvider;

  private final a<AppState> presenterProvider;

  private final a<Executor> executorProvider;

  private final a<SchedulerProvider> schedulerProvider;

  private final a<RiskTreatmentManager> riskTreatmentProvider;

  private final a<BioAuthRepository> riskUrlResolverProvider;

  public CardRepositoryFactory(a<BankApi> apiProvider, a<CardApi> bankApiProvider, a<AppState> presenterProvider, a<Executor> executorProvider, a<SchedulerProvider> schedulerProvider, a<RiskTreatmentManager> riskTreatmentProvider, a<BioAuthRepository> riskUrlResolverProvider)
  {
    this.apiProvider = apiProvider;
    this.bankApiProvider = bankApiProvider;
    this.presenterProvider = presenterProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
    this.riskTreatmentProvider = riskTreatmentProvider;
    this.riskUrlResolverProvider = riskUrlResolverProvider;
  }

  public static CardRepositoryFactory create(a<BankApi> apiProvider, a<CardApi> bankApiProvider, a<AppState> presenterProvider, a<Executor> executorProvider, a<SchedulerProvider> schedulerProvider, a<RiskTreatmentManager> riskTreatmentProvider, a<BioAuthRepository> riskUrlResolverProvider)
  {
    return new CardRepositoryFactory(apiProvider, bankApiProvider, presenterProvider, executorProvider, schedulerProvider, riskTreatmentProvider, riskUrlResolverProvider);
  }

  public static CardRepository newInstance(BankApi bankApi, CardApi cardApi, AppState appState, Executor executor, SchedulerProvider scheduler, RiskTreatmentManager riskTreatment, BioAuthRepository riskUrlResolver)
  {
    return new CardRepository(bankApi, cardApi, appState, executor, scheduler, riskTreatment, riskUrlResolver);
  }

  /**
   * Returns a new repository on each call.
   */
  @Override
  public CardRepository get()
  {
    return newInstance(this.apiProvider.get(), this.bankApiProvider.get(), this.presenterProvider.get(), this.executorProvider.get(), this.schedulerProvider.get(), this.riskTreatmentProvider.get(), this.riskUrlResolverProvider.get());
  }
}
