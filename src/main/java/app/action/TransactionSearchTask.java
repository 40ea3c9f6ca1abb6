package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.mapper.ActivityPageMapper;
import com.gartavio.zelle.model.transaction.TransactionHistory;
import com.gartavio.zelle.service.repository.PaymentRepository;

import io.reactivex.Single;

import java.util.concurrent.Executor;

/**
 * Task that fetches one page of activity filtered by query and status and maps it to a
 * TransactionHistory.
 */
public class TransactionSearchTask extends BaseTask<TransactionHistory>
{
    private final PaymentRepository repository;
    private final ActivityPageMapper mapper = ActivityPageMapper.getInstance();

    private String query;
    private String status;
    private String page;
    private String pageSize;

    public TransactionSearchTask(PaymentRepository repository,
        Executor executor, SchedulerProvider scheduler)
    {
        super(executor, scheduler);

        this.repository = repository;
    }

    @Override
    protected Single<TransactionHistory> createObservable()
    {
        // Page (skip), status and page size (take) are passed as set; none is ever set to a default here.
        return repository.fetchActivityAsync(page, status, pageSize).map(mapper::toActivityPage);
    }

    public TransactionSearchTask setQuery(String query)
    {
        this.query = query;

        return this;
    }

    /**
     * The page number is stored as its decimal text, for example 3 becomes "3".
     */
    public TransactionSearchTask setPage(int page)
    {
        this.page = Integer.toString(page);

        return this;
    }

    public TransactionSearchTask setStatus(String status)
    {
        this.status = status;

        return this;
    }

    /**
     * Stored as decimal text like the page, and sent as the number of items to take.
     */
    public TransactionSearchTask setPageSize(int pageSize)
    {
        this.pageSize = Integer.toString(pageSize);

        return this;
    }
}
