/*
 * Creates UpdateProfileTask instances for Dagger injection. Each get call pulls a value from every
 * provider and constructs the task with the user repository, token list loader, executor and
 * scheduler provider. It then hands the other four collaborators to TaskInitializer. newInstance
 * is the construction step alone.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.UserRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class UpdateProfileTaskFactory implements Factory<UpdateProfileTask> {
  private final Provider<UserRepository> userRepositoryProvider;
  /**
   * Supplies the loader that callUpdate uses to reload tokens after an update.
   */
  private final Provider<UserTokenListLoader> userTokenListLoaderProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;

  /**
   * Only stores the providers; each is resolved anew on every get call.
   */
  public UpdateProfileTaskFactory(Provider<UserRepository> userRepositoryProvider, Provider<UserTokenListLoader> userTokenListLoaderProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.userTokenListLoaderProvider = userTokenListLoaderProvider;
    this.executorProvider = executorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public UpdateProfileTask get() {
    // The task must exist before init, because init writes fields on that instance.
    UpdateProfileTask instance = newInstance(userRepositoryProvider.get(), userTokenListLoaderProvider.get(), executorProvider.get(), schedulerProviderProvider.get());
    // Required here because updateProfile uses repository and riskTreatment, and toProfile reads
    // handler.
    TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    return instance;
  }

  /**
   * Returns a task without init, so its risk check and result lookup have no collaborators yet.
   */
  public static UpdateProfileTask newInstance(UserRepository userRepository,
      UserTokenListLoader userTokenListLoader, Executor executor,
      SchedulerProvider schedulerProvider) {
    return new UpdateProfileTask(userRepository, userTokenListLoader, executor, schedulerProvider);
  }
}
