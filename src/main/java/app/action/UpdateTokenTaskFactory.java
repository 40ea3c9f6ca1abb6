/*
 * Creates UpdateTokenTask instances in three steps. get() builds the task from the executor and
 * scheduler provider, runs TaskInitializer.init with the four shared collaborators, then sets the
 * session and token repository through UpdateTokenTaskInjector. The task is complete only after
 * all three steps, and each get() returns a new one.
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

/**
 * Static factory that builds an UpdateTokenTask from an executor and a scheduler provider.
 */
public final class UpdateTokenTaskFactory implements Factory<UpdateTokenTask> {
  private final Provider<Executor> executorProvider;
  /**
   * Supplies the scheduler provider passed as the task's second constructor argument.
   */
  private final Provider<SchedulerProvider> handlerProvider;
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;
  private final Provider<TokenRepository> tokenRepositoryProvider;

  public UpdateTokenTaskFactory(Provider<Executor> executorProvider, Provider<SchedulerProvider> handlerProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider, Provider<TokenRepository> tokenRepositoryProvider) {
    this.executorProvider = executorProvider;
    this.handlerProvider = handlerProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
  }

  @Override
  public UpdateTokenTask get() {
    UpdateTokenTask instance = newInstance(executorProvider.get(), handlerProvider.get());
    TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    // appStateProvider is read a second time here; the session equals the object given to init
    // only when that provider caches, as the DoubleCheck-wrapped one in the app component does.
    UpdateTokenTaskInjector.injectMapper(instance, appStateProvider.get());
    // Set last; before this line the factory has not assigned the task's repository field.
    UpdateTokenTaskInjector.injectRepository(instance, tokenRepositoryProvider.get());
    return instance;
  }

  /**
   * Only constructs the task; one made here gets no init call and no injected session or
   * repository.
   */
  public static UpdateTokenTask newInstance(Executor executor,
      SchedulerProvider handler) {
    return new UpdateTokenTask(executor, handler);
  }
}
