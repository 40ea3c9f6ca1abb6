/*
 * Creates UpdateEmailAction instances for dagger. get() builds the action from the user
 * repository, executor and scheduler provider through newInstance. It then passes the action to
 * TaskInitializer.init with the bio-auth repository, risk treatment manager, app state and account
 * repository. Init needs the built instance, so this order is required. Each call asks every
 * provider again and returns a fresh action, so contact info, device id and session token set on
 * one action stay with it.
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

public final class UpdateEmailActionFactory implements Factory<UpdateEmailAction> {
  private final Provider<UserRepository> profileRepositoryProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;

  public UpdateEmailActionFactory(Provider<UserRepository> profileRepositoryProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public UpdateEmailAction get() {
    UpdateEmailAction instance = newInstance(profileRepositoryProvider.get(), executorProvider.get(), schedulerProvider.get());
    TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    return instance;
  }

  /**
   * Public static path that builds the action without the TaskInitializer.init step;
   * UpdateEmailAction's constructor is also public.
   */
  public static UpdateEmailAction newInstance(UserRepository profileRepository, Executor executor,
      SchedulerProvider scheduler) {
    return new UpdateEmailAction(profileRepository, executor, scheduler);
  }
}
