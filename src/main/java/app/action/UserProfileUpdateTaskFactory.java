/*
 * Dependency-injection factory for UserProfileUpdateTask. Each get builds a new task from the
 * token-list loader, user repository, app state, executor and scheduler providers. It then passes
 * the bioauth repository, risk treatment manager, app state and account repository to
 * TaskInitializer.init.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.UserRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class UserProfileUpdateTaskFactory implements Factory<UserProfileUpdateTask> {
    /**
     * Supplies the loader the task uses to reload the token list when forceUpdate is set.
     */
    private final Provider<UserTokenListLoader> fallbackUpdaterProvider;
    private final Provider<UserRepository> repositoryProvider;
    /**
     * Read twice per get, for the constructor and for init; they share one object only if the
     * provider returns the same instance.
     */
    private final Provider<AppState> sessionProvider;
    private final Provider<Executor> executorProvider;
    private final Provider<SchedulerProvider> schedulersProvider;
    /**
     * This provider, the next one and the account repository provider serve only
     * TaskInitializer.init.
     */
    private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
    private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
    private final Provider<AccountRepository> accountRepositoryProvider;

    public UserProfileUpdateTaskFactory(Provider<UserTokenListLoader> fallbackUpdaterProvider, Provider<UserRepository> repositoryProvider, Provider<AppState> sessionProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulersProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AccountRepository> accountRepositoryProvider) {
        this.fallbackUpdaterProvider = fallbackUpdaterProvider;
        this.repositoryProvider = repositoryProvider;
        this.sessionProvider = sessionProvider;
        this.executorProvider = executorProvider;
        this.schedulersProvider = schedulersProvider;
        this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
        this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    @Override
    public UserProfileUpdateTask get() {
        UserProfileUpdateTask instance = newInstance(fallbackUpdaterProvider.get(), repositoryProvider.get(), sessionProvider.get(), executorProvider.get(), schedulersProvider.get());
        // Runs after construction on each call, so init sees a task whose constructor fields are
        // already set.
        TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), sessionProvider.get(), accountRepositoryProvider.get());
        return instance;
    }

    /**
     * Builds the task directly from concrete dependencies without TaskInitializer.init.
     */
    public static UserProfileUpdateTask newInstance(UserTokenListLoader fallbackUpdater, UserRepository repository, AppState session, Executor executor, SchedulerProvider schedulers) {
        return new UserProfileUpdateTask(fallbackUpdater, repository, session, executor, schedulers);
    }
}
