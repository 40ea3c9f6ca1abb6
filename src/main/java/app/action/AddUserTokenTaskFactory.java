/*
 * Supplies AddUserTokenTask instances through Dagger's Factory interface, in three ordered steps.
 * First, create builds the task from the executor and scheduler alone. Next, TaskInitializer.init
 * receives the bio-auth repository, risk treatment manager, app state and account repository.
 * Finally, AddUserTokenTaskInjector sets the token repository, which the constructor does not
 * take. Skipping that last step leaves tokenRepository null, so the request made inside the risk
 * check would fail.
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

public final class AddUserTokenTaskFactory implements Factory<AddUserTokenTask> {
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;
  /**
   * Read only by get() for the injector step, since the task takes its TokenRepository through a
   * package-private field rather than its constructor.
   */
  private final Provider<TokenRepository> tokenRepositoryProvider;

  public AddUserTokenTaskFactory(Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider, Provider<TokenRepository> tokenRepositoryProvider) {
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
  }

  @Override
  public AddUserTokenTask get() {
    AddUserTokenTask instance = create(executorProvider.get(), schedulerProvider.get());
    TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    // The token repository is injected after init, before the task is handed out.
    AddUserTokenTaskInjector.injectRepository(instance, tokenRepositoryProvider.get());
    return instance;
  }

  /**
   * Builds the task without init or the token repository injection that get() performs.
   */
  public static AddUserTokenTask create(Executor executor, SchedulerProvider scheduler) {
    return new AddUserTokenTask(executor, scheduler);
  }
}
