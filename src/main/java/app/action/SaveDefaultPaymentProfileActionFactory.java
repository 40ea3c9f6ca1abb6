/*
 * Creates SaveDefaultPaymentProfileAction instances for dagger. get() builds the action from the
 * payment profile repository, executor and scheduler provider. It then hands the action to
 * TaskInitializer.init along with the bio-auth repository, risk treatment manager, app state and
 * account repository. Init takes the built instance, so construction must happen first. Every call
 * asks each of the seven providers again and returns a new action, so a request set on one action
 * is not visible to another.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.PaymentProfileRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class SaveDefaultPaymentProfileActionFactory implements Factory<SaveDefaultPaymentProfileAction> {
  private final Provider<PaymentProfileRepository> defaultPaymentRepositoryProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;

  public SaveDefaultPaymentProfileActionFactory(Provider<PaymentProfileRepository> defaultPaymentRepositoryProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider) {
    this.defaultPaymentRepositoryProvider = defaultPaymentRepositoryProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public SaveDefaultPaymentProfileAction get() {
    SaveDefaultPaymentProfileAction instance = newInstance(defaultPaymentRepositoryProvider.get(), executorProvider.get(), schedulerProvider.get());
    TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    return instance;
  }

  /**
   * The action's constructor is package-private, so this public static method lets code outside
   * app.action create one. It does so without the TaskInitializer.init call that get() adds.
   */
  public static SaveDefaultPaymentProfileAction newInstance(
      PaymentProfileRepository defaultPaymentRepository, Executor executor,
      SchedulerProvider scheduler) {
    return new SaveDefaultPaymentProfileAction(defaultPaymentRepository, executor, scheduler);
  }
}
