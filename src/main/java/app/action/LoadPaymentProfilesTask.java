/*
 * Completable task that fetches the payment profiles for an owner id and a target id and passes
 * the result to the account repository's loadPaymentProfiles before completing. The ids are set
 * through chained setters ahead of subscription and read when build runs.
 */
package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.PaymentProfileRepository;

import io.reactivex.Completable;

import java.util.concurrent.Executor;

/**
 * Completable task that fetches payment profiles between owner and target and hands them to the
 * account repository.
 */
public class LoadPaymentProfilesTask extends CompletableAction
{
    private final PaymentProfileRepository repository;
    /**
     * Named mapper but holds the AccountRepository; it receives the fetched profiles as a side
     * effect.
     */
    private final AccountRepository mapper;
    /**
     * Both ids start null and are not checked in this class; they reach fetchPaymentProfiles
     * exactly as set.
     */
    private String ownerId;
    private String targetId;

    public LoadPaymentProfilesTask(PaymentProfileRepository repository,
        Executor executor, SchedulerProvider scheduler, AccountRepository accountRepository)
    {
        super(executor, scheduler);

        this.repository = repository;
        this.mapper = accountRepository;
    }

    @Override
    protected Completable build() {
        // Only completion is reported; the loaded profiles are not emitted.
        return repository.fetchPaymentProfiles(ownerId, targetId).doOnSuccess(mapper::loadPaymentProfiles).ignoreElement();
    }

    public LoadPaymentProfilesTask setOwnerId(String ownerId)
    {
        this.ownerId = ownerId;

        return this;
    }

    public LoadPaymentProfilesTask setTargetId(String targetId)
    {
        this.targetId = targetId;

        return this;
    }
}
