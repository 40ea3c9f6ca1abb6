/*
 * Task whose single result is the approval status fetched from its repository when BaseTask asks
 * for the observable.
 */
package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.ApprovalStatus;
import com.gartavio.zelle.service.repository.ApprovalRepository;

import io.reactivex.Single;

import java.util.concurrent.Executor;

/**
 * Emits the approval status from the injected repository; that repository is set by
 * ApprovalStatusTaskMembers after construction.
 */
public class ApprovalStatusTask extends BaseTask<ApprovalStatus> {
    /**
     * Package-private and non-final so it can be set after construction; it stays null until then,
     * and createObservable would fail on it.
     */
    ApprovalRepository repository;

    ApprovalStatusTask(Executor executor, SchedulerProvider schedulers) {
        super(executor, schedulers);
    }

    @Override
    protected Single<ApprovalStatus> createObservable() {
        return repository.fetchApprovalStatusAsync();
    }
}
