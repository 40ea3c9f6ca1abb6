/*
 * Dagger factory that builds a new UpdateProfileAction on each get(). The user repository,
 * executor and scheduler are taken from their providers for the constructor. The bio-auth
 * repository, risk treatment manager, app state and account repository then go to
 * CompletableActionInitializer.initialize, since this action is a CompletableAction rather than a
 * task. The static create stops after construction, so its result skips
 * CompletableActionInitializer.initialize.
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

public final class UpdateProfileActionFactory implements Factory<UpdateProfileAction> {
  private final Provider<UserRepository> repositoryProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;

  /**
   * Keeps the providers only. Values are requested inside get(), once per call.
   */
  public UpdateProfileActionFactory(Provider<UserRepository> repositoryProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.executorProvider = executorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public UpdateProfileAction get() {
    UpdateProfileAction instance = create(repositoryProvider.get(), executorProvider.get(), schedulerProviderProvider.get());
    // Applies to the built instance, so it has to follow create, and the action is returned once
    // it is initialized.
    CompletableActionInitializer.initialize(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    return instance;
  }

  public static UpdateProfileAction create(UserRepository repository, Executor executor,
      SchedulerProvider schedulerProvider) {
    return new UpdateProfileAction(repository, executor, schedulerProvider);
  }
}
