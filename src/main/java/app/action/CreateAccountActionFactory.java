/*
 * Creates CreateAccountAction instances for dagger. get() builds the action from the user
 * repository, an AppState, the executor and the scheduler provider. It then passes the action to
 * TaskInitializer.init with the bio-auth repository, risk treatment manager, another AppState and
 * the account repository. Each call yields a new action, so names and ids set on it belong to that
 * instance only.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.UserRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class CreateAccountActionFactory implements Factory<CreateAccountAction> {
  private final Provider<UserRepository> profileRepositoryProvider;
  /**
   * Supplies the AppState used twice: as the action's constructor argument and again as one of the
   * init arguments.
   */
  private final Provider<AppState> transactionBuilderProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;

  public CreateAccountActionFactory(Provider<UserRepository> profileRepositoryProvider, Provider<AppState> transactionBuilderProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AccountRepository> accountRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.transactionBuilderProvider = transactionBuilderProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public CreateAccountAction get() {
    CreateAccountAction instance = newInstance(profileRepositoryProvider.get(), transactionBuilderProvider.get(), executorProvider.get(), schedulerProvider.get());
    // The AppState provider is asked a second time here. Whether the constructor and init receive
    // the same object depends on how that Provider is scoped.
    TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), transactionBuilderProvider.get(), accountRepositoryProvider.get());
    return instance;
  }

  /**
   * Public static path for building the action directly, skipping the TaskInitializer.init step
   * that get() adds; the action's constructor is public as well.
   */
  public static CreateAccountAction newInstance(UserRepository profileRepository,
      AppState transactionBuilder, Executor executor, SchedulerProvider scheduler) {
    return new CreateAccountAction(profileRepository, transactionBuilder, executor, scheduler);
  }
}
