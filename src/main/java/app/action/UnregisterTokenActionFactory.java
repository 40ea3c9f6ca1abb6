/*
 * Creates UnregisterTokenAction instances in three steps: construct from an executor and scheduler
 * provider, pass the action with the bioauth, risk, app state and account dependencies to
 * TaskInitializer.init, then hand it the token repository through FieldInjector.inject. The token
 * repository is never a constructor argument, so only the last step supplies it. Each get resolves
 * all providers again and builds a new action.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.TokenRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.concurrent.Executor;

/**
 * Factory that, despite its name, produces an UnregisterTokenAction from just an executor and
 * scheduler.
 */
public final class UnregisterTokenActionFactory implements Factory<UnregisterTokenAction> {
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;
  /**
   * Read only by the FieldInjector step, not by construction or init.
   */
  private final Provider<TokenRepository> tokenRepositoryProvider;

  public UnregisterTokenActionFactory(Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider, Provider<TokenRepository> tokenRepositoryProvider) {
    this.executorProvider = executorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
  }

  @Override
  public UnregisterTokenAction get() {
    UnregisterTokenAction instance = newInstance(executorProvider.get(), schedulerProviderProvider.get());
    TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    // Runs last, after init, so the returned action already has the token repository.
    FieldInjector.inject(instance, tokenRepositoryProvider.get());
    return instance;
  }

  /**
   * Yields an action with neither the init step nor the token repository, so direct callers must
   * supply both.
   */
  public static UnregisterTokenAction newInstance(Executor executor,
      SchedulerProvider schedulerProvider) {
    return new UnregisterTokenAction(executor, schedulerProvider);
  }
}
