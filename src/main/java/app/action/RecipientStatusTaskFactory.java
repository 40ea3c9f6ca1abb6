/*
 * Dependency-injection factory for RecipientStatusTask. get builds a new task from the contact
 * repository, executor and scheduler providers, then passes the bioauth repository, risk treatment
 * manager, app state and account repository to TaskInitializer.init before returning it.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.ContactRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class RecipientStatusTaskFactory implements Factory<RecipientStatusTask> {

    /**
     * This and the next two providers feed the task constructor; the last four are used only for
     * TaskInitializer.init.
     */
    private final Provider<ContactRepository> repositoryProvider;

    private final Provider<Executor> executorProvider;

    private final Provider<SchedulerProvider> schedulersProvider;

    private final Provider<BioAuthRepository> bioAuthRepositoryProvider;

    private final Provider<RiskTreatmentManager> riskTreatmentManagerProvider;

    private final Provider<AppState> appStateProvider;

    private final Provider<AccountRepository> accountRepositoryProvider;


    public RecipientStatusTaskFactory(Provider<ContactRepository> repositoryProvider, Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulersProvider, Provider<BioAuthRepository> bioAuthRepositoryProvider, Provider<RiskTreatmentManager> riskTreatmentManagerProvider, Provider<AppState> appStateProvider, Provider<AccountRepository> accountRepositoryProvider) {

    
    this.repositoryProvider = repositoryProvider;

    
    this.executorProvider = executorProvider;

    
    this.schedulersProvider = schedulersProvider;

    
    this.bioAuthRepositoryProvider = bioAuthRepositoryProvider;

    
    this.riskTreatmentManagerProvider = riskTreatmentManagerProvider;

    
    this.appStateProvider = appStateProvider;

    
    this.accountRepositoryProvider = accountRepositoryProvider;

    }


    @Override

    public RecipientStatusTask get() {

    
    RecipientStatusTask instance = newInstance(repositoryProvider.get(), executorProvider.get(), schedulersProvider.get());

    
    // init runs after construction on every get, so each returned task has received these shared
    // dependencies before any caller sees it.
    TaskInitializer.init(instance, bioAuthRepositoryProvider.get(), riskTreatmentManagerProvider.get(), appStateProvider.get(), accountRepositoryProvider.get());

    
    return instance;

    }


    /**
     * Creates the task without calling TaskInitializer.init.
     */
    public static RecipientStatusTask newInstance(ContactRepository repository, Executor executor, SchedulerProvider schedulers) {
        return new RecipientStatusTask(repository, executor, schedulers);
    }

}
