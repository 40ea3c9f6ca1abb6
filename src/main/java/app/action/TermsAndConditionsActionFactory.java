/*
 * Dagger factory that returns a new TermsAndConditionsAction from each get(). Unlike the
 * repository-backed factories, it constructs the action from the executor and scheduler alone. It
 * then runs two steps on the instance: CompletableActionInitializer.initialize with the bio-auth
 * repository, risk treatment manager, app state and account repository, then
 * TermsAndConditionsActionInjector.inject with the terms repository. The static create does
 * neither step, so an action obtained only from create has no repository.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.TermsAndConditionsRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class TermsAndConditionsActionFactory implements Factory<TermsAndConditionsAction> {
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;
  private final Provider<TermsAndConditionsRepository> termsAndConditionsRepositoryProvider;

  /**
   * Only providers are stored. Each get() requests a value from every one of them.
   */
  public TermsAndConditionsActionFactory(Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider, Provider<TermsAndConditionsRepository> termsAndConditionsRepositoryProvider) {
    this.executorProvider = executorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.termsAndConditionsRepositoryProvider = termsAndConditionsRepositoryProvider;
  }

  @Override
  public TermsAndConditionsAction get() {
    TermsAndConditionsAction instance = create(executorProvider.get(), schedulerProviderProvider.get());
    CompletableActionInitializer.initialize(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    // Without this step the action's repository stays null and build would fail, so the action is
    // returned only after injection.
    TermsAndConditionsActionInjector.inject(instance, termsAndConditionsRepositoryProvider.get());
    return instance;
  }

  public static TermsAndConditionsAction create(Executor executor, SchedulerProvider schedulerProvider) {
    return new TermsAndConditionsAction(executor, schedulerProvider);
  }
}
