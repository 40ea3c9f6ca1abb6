/*
 * Creates AddPaymentProfileTask instances for Dagger injection. Each get call pulls a value from
 * every provider and builds the task with its three constructor dependencies. It then passes the
 * other four to TaskInitializer, so BaseTask's shared collaborators are set before the task is
 * handed out. newInstance performs only the constructor step, without that initialization.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.PaymentProfileRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class AddPaymentProfileTaskFactory implements Factory<AddPaymentProfileTask> {
  /**
   * One provider per dependency: the first three feed the constructor, the last four feed
   * TaskInitializer.init.
   */
  private final Provider<PaymentProfileRepository> paymentProfileRepositoryProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public AddPaymentProfileTaskFactory(Provider<PaymentProfileRepository> paymentProfileRepositoryProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider) {
    this.paymentProfileRepositoryProvider = paymentProfileRepositoryProvider;
    this.executorProvider = executorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public AddPaymentProfileTask get() {
    // Construction has to come first, because init writes fields on the instance it is given.
    AddPaymentProfileTask instance = newInstance(paymentProfileRepositoryProvider.get(), executorProvider.get(), schedulerProviderProvider.get());
    // Without this step, repository and riskTreatment stay null and addProfile fails as soon as it
    // uses them.
    TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    return instance;
  }

  /**
   * Skips TaskInitializer, so a task made here alone has no risk or bio-auth collaborators until
   * init is run.
   */
  public static AddPaymentProfileTask newInstance(PaymentProfileRepository paymentProfileRepository,
      Executor executor, SchedulerProvider schedulerProvider) {
    return new AddPaymentProfileTask(paymentProfileRepository, executor, schedulerProvider);
  }
}
