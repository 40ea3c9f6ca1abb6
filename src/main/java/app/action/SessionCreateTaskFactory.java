/*
 * Dependency-injection factory for SessionCreateTask. Each get builds a new task from the user
 * repository, app state, executor, scheduler and secondary payment profile providers. It then
 * hands the bioauth repository, risk treatment manager, app state and account repository to
 * TaskInitializer.init.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.SecondaryPaymentProfileRepository;
import com.gartavio.zelle.service.repository.UserRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class SessionCreateTaskFactory implements Factory<SessionCreateTask> {
    private final Provider<UserRepository> repositoryProvider;
    /**
     * Read twice per get, once for the constructor and once for init; both receive the same object
     * only if the provider returns one shared instance.
     */
    private final Provider<AppState> sessionProvider;
    private final Provider<Executor> executorProvider;
    private final Provider<SchedulerProvider> schedulersProvider;
    /**
     * Passed to the task constructor on every get.
     */
    private final Provider<SecondaryPaymentProfileRepository> secondaryProfileRepoProvider;
    private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
    private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
    private final Provider<AccountRepository> accountRepositoryProvider;

    public SessionCreateTaskFactory(Provider<UserRepository> repositoryProvider, Provider<AppState> sessionProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulersProvider, Provider<SecondaryPaymentProfileRepository> secondaryProfileRepoProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AccountRepository> accountRepositoryProvider) {
        this.repositoryProvider = repositoryProvider;
        this.sessionProvider = sessionProvider;
        this.executorProvider = executorProvider;
        this.schedulersProvider = schedulersProvider;
        this.secondaryProfileRepoProvider = secondaryProfileRepoProvider;
        this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
        this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    @Override
    public SessionCreateTask get() {
        SessionCreateTask instance = newInstance(repositoryProvider.get(), sessionProvider.get(), executorProvider.get(), schedulersProvider.get(), secondaryProfileRepoProvider.get());
        // init runs after construction, so the task is fully set up before it is returned.
        TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), sessionProvider.get(), accountRepositoryProvider.get());
        return instance;
    }

    /**
     * Creates the task without TaskInitializer.init; callers using this directly get a task that
     * init has not touched.
     */
    public static SessionCreateTask newInstance(UserRepository repository, AppState session,
                                                Executor executor, SchedulerProvider schedulers, SecondaryPaymentProfileRepository secondaryProfileRepo) {
        return new SessionCreateTask(repository, session, executor, schedulers, secondaryProfileRepo);
    }
}
