/*
 * Creates LoadSendingAccountsAction instances. get constructs the action from an API bank
 * repository, executor, scheduler provider and account repository, then hands it with the bioauth,
 * risk, app state and account dependencies to CompletableActionInitializer.initialize. Token and
 * ticket are left unset; without a ticket the action's build fails with IllegalArgumentException,
 * so callers must set it on the returned action. Each get resolves all providers again.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.ApiBankRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Static factory that passes the account repository through as LoadSendingAccountsAction's mapper
 * argument.
 */
public final class LoadSendingAccountsActionFactory implements Factory<LoadSendingAccountsAction> {
  private final Provider<ApiBankRepository> repositoryProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;
  /**
   * Used twice per get: once as the constructor's mapper argument and once for the initializer.
   */
  private final Provider<AccountRepository> accountRepositoryProvider;
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;

  public LoadSendingAccountsActionFactory(Provider<ApiBankRepository> repositoryProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<AccountRepository> accountRepositoryProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider) {
    this.repositoryProvider = repositoryProvider;
    this.executorProvider = executorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public LoadSendingAccountsAction get() {
    LoadSendingAccountsAction instance = create(repositoryProvider.get(), executorProvider.get(), schedulerProviderProvider.get(), accountRepositoryProvider.get());
    // The account repository is fetched a second time here; it is the same object the action
    // stores only if the provider returns a shared instance.
    CompletableActionInitializer.initialize(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    return instance;
  }

  /**
   * The action's package-private constructor is reachable here because both classes are in the
   * app.action package.
   */
  public static LoadSendingAccountsAction create(ApiBankRepository repository, Executor executor, SchedulerProvider schedulerProvider,
      AccountRepository accountRepository) {
    return new LoadSendingAccountsAction(repository, executor, schedulerProvider, accountRepository);
  }
}
