/*
 * Creates DeclineRequestPaymentAction instances for dagger. get() builds the action from the
 * payment repository, executor and scheduler provider, then passes it to TaskInitializer.init with
 * the bio-auth repository, risk treatment manager, app state and account repository. The instance
 * must exist before init can receive it. Each call asks all seven providers again and returns a
 * fresh action, so a request id set on one action is not shared with another.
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

public final class DeclineRequestPaymentActionFactory implements Factory<DeclineRequestPaymentAction> {
  private final Provider<PaymentRepository> paymentRequestRepositoryProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;

  public DeclineRequestPaymentActionFactory(Provider<PaymentRepository> paymentRequestRepositoryProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider) {
    this.paymentRequestRepositoryProvider = paymentRequestRepositoryProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public DeclineRequestPaymentAction get() {
    // The returned action's setRequestId returns void, so callers set the id in a separate
    // statement after get() rather than in a chain.
    DeclineRequestPaymentAction instance = newInstance(paymentRequestRepositoryProvider.get(), executorProvider.get(), schedulerProvider.get());
    TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    return instance;
  }

  /**
   * Static path that builds the action without the TaskInitializer.init step. The action's
   * constructor is public, so it can also be called directly with the same three arguments.
   */
  public static DeclineRequestPaymentAction newInstance(PaymentRepository paymentRequestRepository,
      Executor executor, SchedulerProvider scheduler) {
    return new DeclineRequestPaymentAction(paymentRequestRepository, executor, scheduler);
  }
}
