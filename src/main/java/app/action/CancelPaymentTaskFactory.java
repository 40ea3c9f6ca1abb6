/*
 * Creates CancelPaymentTask instances on request. get builds the task from a payment repository,
 * executor and scheduler provider, then passes it and four shared dependencies to
 * TaskInitializer.init. The uuid is not set here, so the caller must call setUuid on the returned
 * task before it runs. Every provider is resolved on each get, giving a new task per call.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.PaymentRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.concurrent.Executor;

/**
 * Factory that builds a CancelPaymentTask from the repository, executor and scheduler.
 */
public final class CancelPaymentTaskFactory implements Factory<CancelPaymentTask> {
  private final Provider<PaymentRepository> repositoryProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  /**
   * These four providers never reach the task's constructor; they serve only the init step in get.
   */
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;

  public CancelPaymentTaskFactory(Provider<PaymentRepository> repositoryProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public CancelPaymentTask get() {
    CancelPaymentTask instance = create(repositoryProvider.get(), executorProvider.get(), schedulerProvider.get());
    // Must follow construction because init works on an already built instance.
    TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    return instance;
  }

  /**
   * Skips TaskInitializer.init, so a task made here lacks whatever that step supplies; get is the
   * path that performs both steps.
   */
  public static CancelPaymentTask create(PaymentRepository repository, Executor executor, SchedulerProvider scheduler) {
    return new CancelPaymentTask(repository, executor, scheduler);
  }
}
