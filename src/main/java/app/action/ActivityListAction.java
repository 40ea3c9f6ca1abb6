/*
 * Loads one page of payment activity and turns it into PaymentDrafts, dropping entries the mapper
 * could not classify. The page size, status and paging time come from chained setters that store
 * them as strings. createObservable passes whatever is set at call time, or null for any field
 * never set, to fetchActivityListAsync. It then maps the emitted response through toActivities.
 */
package app.action;

import com.gartavio.zelle.client.model.ActivityListResponse;
import com.gartavio.zelle.client.model.ActivityResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.model.mapper.TransactionMapper;
import com.gartavio.zelle.service.repository.PaymentRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class ActivityListAction extends BaseTask<List<PaymentDraft>> {
    private String limit;
    private String previousPaymentTime;
    private String status;
    private final TransactionMapper converter = TransactionMapper.getInstance();

    private final PaymentRepository repository;

    public ActivityListAction(PaymentRepository repository, Executor executor,
                              SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.repository = repository;
    }

    /**
     * Returns a raw List that the map step in createObservable treats as List<PaymentDraft>; every
     * element added is a PaymentDraft. An empty activity list yields an empty result.
     */
    private List toActivities(ActivityListResponse response) {
        // The capacity is the unfiltered count, which is an upper bound on how many entries are
        // kept.
        List transactions = new ArrayList(response.getActivity().size());
        for (ActivityResponse activity : response.getActivity()) {
            PaymentDraft transaction = converter.toTransaction(activity);
            // Each entry is kept only when its own type, transfer type and status are defined.
            if (!TransactionType.UNDEFINED.equals(transaction.getTransactionType()) &&
                    !TransferType.UNDEFINED.equals(transaction.getTransferType()) &&
                    !PaymentDraft.DraftStatus.UNDEFINED.equals(transaction.getStatus())) {
                transactions.add(transaction);
            }
        }
        return transactions;
    }

    @Override
    protected io.reactivex.Single<List<PaymentDraft>> createObservable() {
        // The fourth argument is always null here, and only the three setter-backed fields vary
        // between calls.
        return repository.fetchActivityListAsync(limit, status, previousPaymentTime, null).map(this::toActivities);
    }

    /**
     * limit and previousPaymentTime are stored as strings because the repository takes them in
     * that form, e.g. 20 becomes "20".
     */
    public ActivityListAction setLimit(int limit) {
        this.limit = Integer.toString(limit);
        return this;
    }

    /**
     * Uses the same string form as limit, so 1500L becomes "1500".
     */
    public ActivityListAction setPreviousPaymentTime(long previousPaymentTime) {
        this.previousPaymentTime = Long.toString(previousPaymentTime);
        return this;
    }

    public ActivityListAction setStatus(String status) {
        this.status = status;
        return this;
    }
}
