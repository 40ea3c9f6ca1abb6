/*
 * Builds CustomerInfoAction instances for dagger. get() takes the bank API repository, executor
 * and scheduler provider from their Providers and constructs the action through newInstance. It
 * then passes the action to TaskInitializer.init with the bio-auth repository, risk treatment
 * manager, app state and account repository. Init needs the already-built instance, so the order
 * inside get() is fixed. Each call asks every provider again and returns a new action, so the
 * customer id and email set on one action stay with it.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.ApiBankRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class CustomerInfoActionFactory implements Factory<CustomerInfoAction> {
  private final Provider<ApiBankRepository> paymentProfileRepositoryProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;

  public CustomerInfoActionFactory(Provider<ApiBankRepository> paymentProfileRepositoryProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider) {
    this.paymentProfileRepositoryProvider = paymentProfileRepositoryProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public CustomerInfoAction get() {
    CustomerInfoAction instance = newInstance(paymentProfileRepositoryProvider.get(), executorProvider.get(), schedulerProvider.get());
    TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    return instance;
  }

  /**
   * CustomerInfoAction's constructor is package-private, so this public static method lets other
   * code build one. An action built this way lacks the TaskInitializer.init call that get() makes.
   */
  public static CustomerInfoAction newInstance(ApiBankRepository paymentProfileRepository,
      Executor executor, SchedulerProvider scheduler) {
    return new CustomerInfoAction(paymentProfileRepository, executor, scheduler);
  }
}
