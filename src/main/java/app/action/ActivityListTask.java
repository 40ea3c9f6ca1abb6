/*
 * Loads the activity list from the payment repository and keeps only the entries that are still
 * open, wrapped in a PendingTransactionsResult. buildActivityList checks each activity's status,
 * maps qualifying entries to PaymentDraft objects and copies the first grouping's status onto
 * them. It drops any draft whose transaction or transfer type maps to UNDEFINED. createObservable
 * passes the status and filterType fields to the fetch; both start as null and nothing in this
 * class assigns them.
 */
package app.action;

import com.gartavio.zelle.client.model.ActivityItem;
import com.gartavio.zelle.client.model.ActivityListResponse;
import com.gartavio.zelle.client.model.ActivityResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.model.mapper.TransactionMapper;
import com.gartavio.zelle.model.profile.PaymentChannel;
import com.gartavio.zelle.service.repository.PaymentRepository;
import com.gartavio.zelle.ui.transaction.PendingTransactionsResult;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class ActivityListTask extends BaseTask<PendingTransactionsResult>
{
    /**
     * Shared mapper from TransactionMapper.getInstance(), used to turn each qualifying activity
     * into a PaymentDraft.
     */
    private final TransactionMapper mapper = TransactionMapper.getInstance();
    private final PaymentRepository repository;

    private String status = null;
    private PaymentChannel filterType = null;

    public ActivityListTask(PaymentRepository repository,
        Executor executor, SchedulerProvider scheduler)
    {
        super(executor, scheduler);

        this.repository = repository;
    }

    private PendingTransactionsResult buildActivityList(ActivityListResponse activityListResponse)
    {
        PendingTransactionsResult viewModel = new PendingTransactionsResult();

        List<PaymentDraft> transactions = new ArrayList<>();
        // The list is attached before it is filled, so drafts added in the loop appear in the
        // result. With no qualifying activities, the result carries an empty list rather than
        // null.
        viewModel.setTransactions(transactions);

        // dualToken is left at its default when the response does not say.
        if (activityListResponse.isDualToken() != null)
        {
            viewModel.setDualToken(activityListResponse.isDualToken());
        }

        for (ActivityResponse activityResponse : activityListResponse.getActivity())
        {
            // The filter uses the status on the activity itself, while the draft status set
            // further down comes from the grouping item.
            String status = activityResponse.getStatus();
            // Status and payment type are read from the first grouping of this activity.
            ActivityItem activityItem = activityResponse.getGrouping().get(0);

            // Sent items count only when that grouping's payment type is B2C.
            if("PENDING".equals(status) ||
               "PENDING2UNKNOWN".equals(status) ||
               "active".equals(status) ||
               ("SENT".equals(status) && PaymentChannel.B2C.name().equals(activityItem.getPaymentType())))
            {
                PaymentDraft transaction = mapper.toTransaction(activityResponse);
                // DraftStatus.valueOf throws IllegalArgumentException when the grouping's status
                // names no constant, and that error fails the whole mapping instead of skipping
                // one entry.
                transaction.setStatus(PaymentDraft.DraftStatus.valueOf(activityItem.getStatus()));

                // A draft is kept only when both of its types are defined. For example, a PENDING
                // activity that the mapper cannot classify is dropped without any error.
                if (!TransactionType.UNDEFINED.equals(transaction.getTransactionType()) &&
                    !TransferType.UNDEFINED.equals(transaction.getTransferType()))
                {
                    transactions.add(transaction);
                }
            }
        }

        return viewModel;
    }

    @Override
    protected Single<PendingTransactionsResult> createObservable()
    {
        // The first and third arguments are passed as null, alongside the status and filterType
        // fields.
        return repository.fetchActivityListAsync(null, status, null, filterType)
                         .map(this::buildActivityList);
    }
}
