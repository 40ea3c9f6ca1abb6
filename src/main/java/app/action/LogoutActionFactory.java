/*
 * Creates LogoutAction instances on request. get constructs the action from a user repository,
 * executor and scheduler provider, then passes it with four shared dependencies to
 * TaskInitializer.init before returning it. The user id and session token are not set here, so
 * callers must supply at least the session token through the action's setters before it runs.
 * Every get resolves each provider afresh and returns a new action.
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

/**
 * Static factory that builds a LogoutAction from a user repository, an executor and a
 * scheduler provider.
 */
public final class LogoutActionFactory implements Factory<LogoutAction> {
  private final Provider<UserRepository> profileRepositoryProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;
  /**
   * Needed only for the init step; the action's constructor never receives these four.
   */
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;

  public LogoutActionFactory(Provider<UserRepository> profileRepositoryProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.executorProvider = executorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public LogoutAction get() {
    LogoutAction instance = newInstance(profileRepositoryProvider.get(), executorProvider.get(), schedulerProviderProvider.get());
    // Init works on the already constructed action, so it must follow newInstance.
    TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    return instance;
  }

  /**
   * Produces an action without the init step; get is the path that does both.
   */
  public static LogoutAction newInstance(UserRepository profileRepository,
      Executor executor, SchedulerProvider schedulerProvider) {
    return new LogoutAction(profileRepository, executor, schedulerProvider);
  }
}
