/*
 * Creates ApprovalStatusTask objects on request. get builds the task from an executor and
 * scheduler provider, passes it with the bioauth, risk, app state and account dependencies to
 * TaskInitializer.init, and last sets the approval repository through ApprovalStatusTaskMembers.
 * The repository must be set before anyone subscribes, since createObservable reads it. Providers
 * are resolved anew on each get, so each call yields a separate task.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.ApprovalRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import javax.inject.Provider;

import java.util.concurrent.Executor;

/**
 * Builds ApprovalStatusTask in three steps: construct, inject the BaseTask members, then inject the
 * approval repository.
 */
public final class ApprovalStatusTaskFactory implements dagger.internal.Factory<ApprovalStatusTask> {
    private final Provider<Executor> executorProvider;

    private final Provider<SchedulerProvider> schedulersProvider;

    /**
     * The field names do not match the types: repositoryProvider supplies the BioAuthRepository,
     * sessionProvider the AppState, profileProvider the AccountRepository and accountProvider the
     * ApprovalRepository.
     */
    private final Provider<BioAuthRepository> repositoryProvider;

    private final Provider<RiskTreatmentManager> riskProvider;

    private final Provider<AppState> sessionProvider;

    private final Provider<AccountRepository> profileProvider;

    private final Provider<ApprovalRepository> accountProvider;

    public ApprovalStatusTaskFactory(Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulersProvider, Provider<BioAuthRepository> repositoryProvider, Provider<RiskTreatmentManager> riskProvider, Provider<AppState> sessionProvider, Provider<AccountRepository> profileProvider, Provider<ApprovalRepository> accountProvider) {
        this.executorProvider = executorProvider;
        this.schedulersProvider = schedulersProvider;
        this.repositoryProvider = repositoryProvider;
        this.riskProvider = riskProvider;
        this.sessionProvider = sessionProvider;
        this.profileProvider = profileProvider;
        this.accountProvider = accountProvider;
    }

    @Override
    public ApprovalStatusTask get() {
        ApprovalStatusTask instance = newInstance(executorProvider.get(), schedulersProvider.get());
        TaskInitializer.init(instance, repositoryProvider.get(), riskProvider.get(), sessionProvider.get(), profileProvider.get());
        // The approval repository is set last, so the returned task already has it and a caller
        // may subscribe right away.
        ApprovalStatusTaskMembers.injectApprovalRepository(instance, accountProvider.get());
        return instance;
    }

    /**
     * Static creation entry point; the seven providers are only stored and are resolved on each
     * get call.
     */
    public static ApprovalStatusTaskFactory create(Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulersProvider, Provider<BioAuthRepository> repositoryProvider, Provider<RiskTreatmentManager> riskProvider, Provider<AppState> sessionProvider, Provider<AccountRepository> profileProvider, Provider<ApprovalRepository> accountProvider) {
        return new ApprovalStatusTaskFactory(executorProvider, schedulersProvider, repositoryProvider, riskProvider, sessionProvider, profileProvider, accountProvider);
    }

    /**
     * Returns a task whose repository is still null;
     * ApprovalStatusTaskMembers.injectApprovalRepository must run before it is subscribed.
     */
    public static ApprovalStatusTask newInstance(Executor executor, SchedulerProvider schedulers) {
        return new ApprovalStatusTask(executor, schedulers);
    }
}
