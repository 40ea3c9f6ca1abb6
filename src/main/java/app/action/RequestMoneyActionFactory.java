/*
 * Creates RequestMoneyAction instances for dagger. get() builds the action from the payment
 * repository, executor and scheduler provider through newInstance. It then passes the action to
 * TaskInitializer.init with the bio-auth repository, risk treatment manager, app state and account
 * repository. Init works on the built instance, so construction comes first. Each call returns a
 * new action after asking every provider again, so the PaymentDraft set with setTransaction
 * belongs to that one action.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.PaymentRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class RequestMoneyActionFactory implements Factory<RequestMoneyAction> {
  private final Provider<PaymentRepository> requestRepositoryProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;

  public RequestMoneyActionFactory(Provider<PaymentRepository> requestRepositoryProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider) {
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public RequestMoneyAction get() {
    RequestMoneyAction instance = newInstance(requestRepositoryProvider.get(), executorProvider.get(), schedulerProvider.get());
    TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    return instance;
  }

  /**
   * RequestMoneyAction's constructor is package-private, so this public static method is the
   * outside route to one. It skips the init step that get() performs.
   */
  public static RequestMoneyAction newInstance(PaymentRepository requestRepository,
      Executor executor, SchedulerProvider scheduler) {
    return new RequestMoneyAction(requestRepository, executor, scheduler);
  }
}
