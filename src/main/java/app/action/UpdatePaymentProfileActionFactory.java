/*
 * Creates UpdatePaymentProfileAction instances for dagger. The action extends CompletableAction
 * rather than BaseTask, so get() finishes setup with CompletableActionInitializer.initialize
 * instead of TaskInitializer.init. The AccountRepository provider is used twice: once for the
 * action's own accountRepository constructor argument and once as the fourth initialize argument.
 * Each call builds a new action, so recipient and account ids stay per instance.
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

public final class UpdatePaymentProfileActionFactory implements Factory<UpdatePaymentProfileAction> {
  private final Provider<ApiBankRepository> paymentProfileRepositoryProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  /**
   * Unlike the other factories, this provider sits fourth in the constructor, before the bio-auth
   * provider, so callers must pass arguments in that order.
   */
  private final Provider<AccountRepository> paymentMethodMapperProvider;
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;

  public UpdatePaymentProfileActionFactory(Provider<ApiBankRepository> paymentProfileRepositoryProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<AccountRepository> paymentMethodMapperProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider) {
    this.paymentProfileRepositoryProvider = paymentProfileRepositoryProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
    this.paymentMethodMapperProvider = paymentMethodMapperProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public UpdatePaymentProfileAction get() {
    UpdatePaymentProfileAction instance = newInstance(paymentProfileRepositoryProvider.get(), executorProvider.get(), schedulerProvider.get(), paymentMethodMapperProvider.get());
    // paymentMethodMapperProvider is asked again here. Whether both uses receive the same
    // AccountRepository depends on that Provider's scoping.
    CompletableActionInitializer.initialize(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), paymentMethodMapperProvider.get());
    return instance;
  }

  /**
   * Public static path that builds the action, whose constructor is package-private, without the
   * initialize step.
   */
  public static UpdatePaymentProfileAction newInstance(
      ApiBankRepository paymentProfileRepository, Executor executor, SchedulerProvider scheduler,
      AccountRepository paymentMethodMapper) {
    return new UpdatePaymentProfileAction(paymentProfileRepository, executor, scheduler,
        paymentMethodMapper);
  }
}
