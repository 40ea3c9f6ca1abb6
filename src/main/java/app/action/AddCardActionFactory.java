/*
 * Produces ready-to-use AddCardAction objects for dagger. get() reads the card repository,
 * executor and scheduler provider from their Providers and builds the action through newInstance.
 * It then passes the action to TaskInitializer.init together with the bio-auth repository, risk
 * treatment manager, app state and account repository. Construction has to come first because init
 * receives the built instance. Every get() call asks all seven providers again and returns a new
 * action, so request, token, device id and risk type set on one action are not seen by another.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.CardRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AddCardActionFactory implements Factory<AddCardAction> {
  private final Provider<CardRepository> addCardRepositoryProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private final Provider<AppState> appStateProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;

  public AddCardActionFactory(Provider<CardRepository> addCardRepositoryProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider) {
    this.addCardRepositoryProvider = addCardRepositoryProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
    this.appStateProvider = appStateProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public AddCardAction get() {
    AddCardAction instance = newInstance(addCardRepositoryProvider.get(), executorProvider.get(), schedulerProvider.get());
    TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
    return instance;
  }

  /**
   * The AddCardAction constructor is package-private, so this public static method is how code
   * outside app.action builds one. An action built this way skips the TaskInitializer.init call
   * that get() adds.
   */
  public static AddCardAction newInstance(CardRepository addCardRepository, Executor executor,
      SchedulerProvider scheduler) {
    return new AddCardAction(addCardRepository, executor, scheduler);
  }
}
