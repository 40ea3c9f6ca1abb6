/*
 * Creates UpdateUserTokenAction instances for dagger. get() builds the action from the executor,
 * scheduler provider and token repository through newInstance. It then passes the action to
 * TaskInitializer.init with the bio-auth repository, risk treatment manager, app state and account
 * repository. Init needs the built instance, so construction comes first. Every call asks each
 * provider again and returns a new action, so profile data set on one action is not shared.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.TokenRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class UpdateUserTokenActionFactory implements Factory<UpdateUserTokenAction> {
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;
  private final Provider<TokenRepository> userRepositoryProvider;
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;

  /**
   * Parameter order follows the action's constructor, executor first and repository third, which
   * differs from the other factories in this package.
   */
  public UpdateUserTokenActionFactory(Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<TokenRepository> userRepositoryProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider) {
    this.executorProvider = executorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public UpdateUserTokenAction get() {
    UpdateUserTokenAction instance = newInstance(executorProvider.get(), schedulerProviderProvider.get(), userRepositoryProvider.get());
    TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    return instance;
  }

  /**
   * Public static route around the package-private constructor; it leaves out the
   * TaskInitializer.init step that get() performs.
   */
  public static UpdateUserTokenAction newInstance(Executor executor,
      SchedulerProvider schedulerProvider, TokenRepository userRepository) {
    return new UpdateUserTokenAction(executor, schedulerProvider, userRepository);
  }
}
