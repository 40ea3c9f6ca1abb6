/*
 * Creates EnrollPasswordTask instances. get constructs the task from app state, an executor and a
 * scheduler provider, then passes it to CompletableActionInitializer.initialize with the bioauth,
 * risk, app state and account dependencies. It uses CompletableActionInitializer, not
 * TaskInitializer, for the step after construction. Each get resolves every provider again and
 * returns a new task.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.concurrent.Executor;

/**
 * Factory that builds an EnrollPasswordTask from the app state, executor and scheduler.
 */
public final class EnrollPasswordTaskFactory implements Factory<EnrollPasswordTask> {
  /**
   * Feeds both the constructor and the initializer, making it the only provider here read twice
   * per get.
   */
  private final Provider<AppState> appStateProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;

  public EnrollPasswordTaskFactory(Provider<AppState> appStateProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AccountRepository> accountRepositoryProvider) {
    this.appStateProvider = appStateProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public EnrollPasswordTask get() {
    EnrollPasswordTask instance = create(appStateProvider.get(), executorProvider.get(), schedulerProvider.get());
    // appStateProvider.get() runs a second time here; whether the constructor and the initializer
    // receive the same AppState depends on how that provider is bound.
    CompletableActionInitializer.initialize(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    return instance;
  }

  public static EnrollPasswordTask create(AppState appState, Executor executor, SchedulerProvider scheduler) {
    return new EnrollPasswordTask(appState, executor, scheduler);
  }
}
