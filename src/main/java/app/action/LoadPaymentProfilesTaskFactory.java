/*
 * Creates LoadPaymentProfilesTask instances. get constructs the task from a profile repository,
 * executor, scheduler provider and account repository, then hands it with the bioauth, risk, app
 * state and account dependencies to CompletableActionInitializer.initialize. Owner and target ids
 * are left unset, so callers must set both on the returned task. A new task is built on every get.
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

/**
 * Factory that builds a LoadPaymentProfilesTask; the account repository is passed last, after the
 * scheduler.
 */
public final class LoadPaymentProfilesTaskFactory implements Factory<LoadPaymentProfilesTask> {
  private final Provider<PaymentProfileRepository> repositoryProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  /**
   * Shared by the constructor, where the task keeps it to receive loaded profiles, and by the
   * initializer.
   */
  private final Provider<AccountRepository> accountRepositoryProvider;
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;

  public LoadPaymentProfilesTaskFactory(Provider<PaymentProfileRepository> repositoryProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<AccountRepository> accountRepositoryProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider) {
    this.repositoryProvider = repositoryProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public LoadPaymentProfilesTask get() {
    LoadPaymentProfilesTask instance = create(repositoryProvider.get(), executorProvider.get(), schedulerProvider.get(), accountRepositoryProvider.get());
    // accountRepositoryProvider.get() is called again here, so the task's stored repository and
    // the one given to initialize are the same object only if the provider returns a shared
    // instance.
    CompletableActionInitializer.initialize(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    return instance;
  }

  /**
   * Skips the initializer step; only get performs both.
   */
  public static LoadPaymentProfilesTask create(PaymentProfileRepository repository, Executor executor, SchedulerProvider scheduler, AccountRepository accountRepository) {
    return new LoadPaymentProfilesTask(repository, executor, scheduler, accountRepository);
  }
}
