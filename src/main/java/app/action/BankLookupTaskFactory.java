/*
 * Supplies BankLookupTask instances through Dagger's Factory interface. get() reads the card
 * repository, the API bank repository, the executor and the scheduler, and passes them to create.
 * It then calls TaskInitializer.init on the finished task with the bio-auth repository, risk
 * treatment manager, app state and account repository. Init must come after construction because
 * it needs the instance, and a task built through create alone misses it.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.ApiBankRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.CardRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class BankLookupTaskFactory implements Factory<BankLookupTask> {
  private final Provider<CardRepository> bankRepositoryProvider;
  private final Provider<ApiBankRepository> bankOrgRepositoryProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  /**
   * These four providers feed only TaskInitializer.init; the task's constructor takes the two bank
   * repositories, the executor and the scheduler.
   */
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;

  public BankLookupTaskFactory(Provider<CardRepository> bankRepositoryProvider, Provider<ApiBankRepository> bankOrgRepositoryProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider) {
    this.bankRepositoryProvider = bankRepositoryProvider;
    this.bankOrgRepositoryProvider = bankOrgRepositoryProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public BankLookupTask get() {
    // Providers are read anew on every get(), so whether two tasks share a repository depends on
    // the providers' scope.
    BankLookupTask instance = create(bankRepositoryProvider.get(), bankOrgRepositoryProvider.get(), executorProvider.get(), schedulerProvider.get());
    TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    return instance;
  }

  /**
   * Same-package entry point to the package-private constructor; it does not run
   * TaskInitializer.init.
   */
  public static BankLookupTask create(CardRepository bankRepository, ApiBankRepository bankOrgRepository, Executor executor, SchedulerProvider scheduler) {
    return new BankLookupTask(bankRepository, bankOrgRepository, executor, scheduler);
  }
}
