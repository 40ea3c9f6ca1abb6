/*
 * Creates SaveDefaultSendingAccountAction instances. get constructs the action from an API bank
 * repository, executor and scheduler provider, then hands it and four shared dependencies to
 * TaskInitializer.init. Construction must precede initialization, since init works on an existing
 * instance. Each get resolves every provider again and returns a distinct action.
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
 * Despite its name, this factory builds SaveDefaultSendingAccountAction from the given repository,
 * executor and scheduler.
 */
public final class SaveDefaultSendingAccountActionFactory implements Factory<SaveDefaultSendingAccountAction> {
  private final Provider<ApiBankRepository> repositoryProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;
  /**
   * These four serve only the init step; the constructor takes only the values of the first three
   * providers.
   */
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;

  public SaveDefaultSendingAccountActionFactory(Provider<ApiBankRepository> repositoryProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.executorProvider = executorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public SaveDefaultSendingAccountAction get() {
    SaveDefaultSendingAccountAction instance = create(repositoryProvider.get(), executorProvider.get(), schedulerProviderProvider.get());
    // Runs after create so the initializer gets the built action, with the four dependencies in
    // the order every TaskInitializer.init call here uses.
    TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    return instance;
  }

  /**
   * Returns the bare action without the init step, so a caller using it directly has to run that
   * step itself.
   */
  public static SaveDefaultSendingAccountAction create(ApiBankRepository repository, Executor executor,
      SchedulerProvider schedulerProvider) {
    return new SaveDefaultSendingAccountAction(repository, executor, schedulerProvider);
  }
}
