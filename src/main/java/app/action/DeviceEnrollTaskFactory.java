/*
 * Builds DeviceEnrollTask instances for dependency injection. Each get call makes a new task from
 * the executor and scheduler providers and passes the shared dependencies to TaskInitializer.init.
 * It then fills the task's bioauth repository, session and user repository fields through
 * DeviceEnrollTaskMembers. The field injection must finish before the task is subscribed, because
 * enrollDevice reads all three fields.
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

public final class DeviceEnrollTaskFactory implements Factory<DeviceEnrollTask> {
    private final Provider<Executor> executorProvider;
    private final Provider<SchedulerProvider> schedulersProvider;
    private final Provider<BioAuthRepository> bioAuthRepositoryProvider;
    private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
    private final Provider<AppState> appStateProvider;
    private final Provider<AccountRepository> accountRepositoryProvider;
    private final Provider<UserRepository> userRepositoryProvider;

    public DeviceEnrollTaskFactory(Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulersProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider, Provider<UserRepository> userRepositoryProvider) {
        this.executorProvider = executorProvider;
        this.schedulersProvider = schedulersProvider;
        this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;
        this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;
        this.appStateProvider = appStateProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public DeviceEnrollTask get() {
        // Each call returns a new task; nothing is cached between calls.
        DeviceEnrollTask instance = newInstance(executorProvider.get(), schedulersProvider.get());
        TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());
        // The bioauth and app state providers are asked again here, so the objects given to init
        // and to these fields are the same only if those providers return one shared instance.
        DeviceEnrollTaskMembers.injectRepository(instance, bioAuthRepositoryProvider.get());
        DeviceEnrollTaskMembers.injectSession(instance, appStateProvider.get());
        DeviceEnrollTaskMembers.injectUserRepository(instance, userRepositoryProvider.get());
        return instance;
    }

    /**
     * Creates the bare task only; its injected fields stay null until the Members setters run.
     */
    public static DeviceEnrollTask newInstance(Executor executor, SchedulerProvider schedulers) {
        return new DeviceEnrollTask(executor, schedulers);
    }
}
