/*
 * Builds UpdateEnrollmentCompleteAction objects in two steps. get() first constructs the action
 * from the bank repository, executor and scheduler provider, then passes it to
 * TaskInitializer.init with the bio-auth repository, risk-treatment manager, app state and account
 * repository. Every get() makes a new action, and each provider is read only at that moment, so
 * the factory can exist before any dependency has been built.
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

/**
 * Creates tasks from ready dependencies; the constructor is package-private, so creation goes
 * through here.
 */
public final class UpdateEnrollmentCompleteActionFactory implements Factory<UpdateEnrollmentCompleteAction> {
    /**
     * Providers are stored, not instances; nothing is built until get() runs.
     */
    private final Provider<ApiBankRepository> repositoryProvider;
    private final Provider<Executor> executorProvider;
    private final Provider<SchedulerProvider> schedulersProvider;
    private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
    private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
    private final Provider<AppState> appStateProvider;
    private final Provider<AccountRepository> accountRepositoryProvider;

    public UpdateEnrollmentCompleteActionFactory(Provider<ApiBankRepository> repositoryProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulersProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider) {
        this.repositoryProvider = repositoryProvider;
        this.executorProvider = executorProvider;
        this.schedulersProvider = schedulersProvider;
        this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
        this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
        this.appStateProvider = appStateProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    @Override
    public UpdateEnrollmentCompleteAction get() {
        UpdateEnrollmentCompleteAction instance = newInstance(repositoryProvider.get(), executorProvider.get(), schedulersProvider.get());
        // Runs after construction, so init always receives a fully constructed action; the four
        // values it gets are not constructor parameters of the action.
        TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
        return instance;
    }

    /**
     * A static path for callers that already hold the three objects; an action made here has had
     * no TaskInitializer.init call.
     */
    public static UpdateEnrollmentCompleteAction newInstance(ApiBankRepository repository, Executor executor, SchedulerProvider schedulers) {
        return new UpdateEnrollmentCompleteAction(repository, executor, schedulers);
    }
}
