/*
 * Dependency-injection factory for RegisterTokenTask. Each get builds a task from the executor and
 * scheduler providers and runs TaskInitializer.init with the shared dependencies. It then sets the
 * task's session and token repository through RegisterTokenTaskMembers.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.TokenRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class RegisterTokenTaskFactory implements Factory<RegisterTokenTask> {
    private final Provider<Executor> executorProvider;
    private final Provider<SchedulerProvider> schedulersProvider;
    private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
    private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
    private final Provider<AppState> appStateProvider;
    private final Provider<AccountRepository> accountRepositoryProvider;
    /**
     * Used only for the task's own repository field, which callUpdateToken needs; the risk URL
     * lookup goes through a different field.
     */
    private final Provider<TokenRepository> tokenRepositoryProvider;

    public RegisterTokenTaskFactory(Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulersProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider, Provider<TokenRepository> tokenRepositoryProvider) {
        this.executorProvider = executorProvider;
        this.schedulersProvider = schedulersProvider;
        this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
        this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
        this.appStateProvider = appStateProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.tokenRepositoryProvider = tokenRepositoryProvider;
    }

    @Override
    public RegisterTokenTask get() {
        // A new task is built on each call.
        RegisterTokenTask instance = newInstance(executorProvider.get(), schedulersProvider.get());
        TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
        // The app state provider is read a second time here; the session given to init and this
        // field are the same only if the provider returns one shared instance.
        RegisterTokenTaskMembers.injectSession(instance, appStateProvider.get());
        RegisterTokenTaskMembers.injectRepository(instance, tokenRepositoryProvider.get());
        return instance;
    }

    /**
     * Creates a task whose session and repository fields are still null.
     */
    public static RegisterTokenTask newInstance(Executor executor, SchedulerProvider schedulers) {
        return new RegisterTokenTask(executor, schedulers);
    }
}
