/*
 * Builds ActivityCountAction objects for dependency injection. get resolves a payment repository,
 * executor and scheduler provider to construct the action, then passes the instance and four more
 * shared dependencies to TaskInitializer.init before returning it. Construction must come first
 * because the initializer works on an existing instance. Every get call asks each provider again
 * and returns a new action.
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
 * Factory that, despite its name, produces an ActivityCountAction.
 */
public final class ActivityCountActionFactory implements Factory<ActivityCountAction> {
  /**
   * Only the first three providers feed the constructor; the other four are used only for the init
   * step after construction.
   */
  private final Provider<PaymentRepository> paymentRepositoryProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;

  public ActivityCountActionFactory(Provider<PaymentRepository> paymentRepositoryProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.executorProvider = executorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public ActivityCountAction get() {
    ActivityCountAction instance = newInstance(paymentRepositoryProvider.get(), executorProvider.get(), schedulerProviderProvider.get());
    // Runs after construction so the initializer receives a built instance; the same four
    // dependencies, in this order, go to TaskInitializer.init in every factory here that uses it.
    TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    return instance;
  }

  /**
   * Builds only the bare action: unlike get it skips TaskInitializer.init, so a caller using it
   * directly has to perform that step itself.
   */
  public static ActivityCountAction newInstance(PaymentRepository paymentRepository,
      Executor executor, SchedulerProvider schedulerProvider) {
    return new ActivityCountAction(paymentRepository, executor, schedulerProvider);
  }
}
