package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.ApprovalRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import h.a.a;

import java.util.concurrent.Executor;

/**
 * Builds AccountInfoTask in three steps: construct, inject the BaseTask members, then inject the
 * approval repository.
 */
public final class AccountInfoTaskFactory implements f.b.d_2<AccountInfoTask> {
    private final a<Executor> executorProvider;

    private final a<SchedulerProvider> schedulersProvider;

    private final a<BioAuthRepository> repositoryProvider;

    private final a<RiskTreatmentManager> riskProvider;

    private final a<AppState> sessionProvider;

    private final a<AccountRepository> profileProvider;

    private final a<ApprovalRepository> accountProvider;

    public AccountInfoTaskFactory(a<Executor> executorProvider, a<SchedulerProvider> schedulersProvider, a<BioAuthRepository> repositoryProvider, a<RiskTreatmentManager> riskProvider, a<AppState> sessionProvider, a<AccountRepository> profileProvider, a<ApprovalRepository> accountProvider) {
        this.executorProvider = executorProvider;
        this.schedulersProvider = schedulersProvider;
        this.repositoryProvider = repositoryProvider;
        this.riskProvider = riskProvider;
        this.sessionProvider = sessionProvider;
        this.profileProvider = profileProvider;
        this.accountProvider = accountProvider;
    }

    @Override
    public AccountInfoTask get() {
        AccountInfoTask instance = newInstance(executorProvider.get(), schedulersProvider.get());
        BaseTask_MembersInjector.init(instance, repositoryProvider.get(), riskProvider.get(), sessionProvider.get(), profileProvider.get());
        AccountInfoTaskMembers.injectApprovalRepository(instance, accountProvider.get());
        return instance;
    }

    /**
     * Static creation entry point; the seven providers are only stored and are resolved on each
     * get call.
     */
    public static AccountInfoTaskFactory create(a<Executor> executorProvider, a<SchedulerProvider> schedulersProvider, a<BioAuthRepository> repositoryProvider, a<RiskTreatmentManager> riskProvider, a<AppState> sessionProvider, a<AccountRepository> profileProvider, a<ApprovalRepository> accountProvider) {
        return new AccountInfoTaskFactory(executorProvider, schedulersProvider, repositoryProvider, riskProvider, sessionProvider, profileProvider, accountProvider);
    }

    public static AccountInfoTask newInstance(Executor executor, SchedulerProvider schedulers) {
        return new AccountInfoTask(executor, schedulers);
    }
}
