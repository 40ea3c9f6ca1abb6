package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.mapper.ActivityPageMapper;
import com.gartavio.zelle.model.transaction.TransactionHistory;
import com.gartavio.zelle.service.repository.PaymentRepository;

import g.a.n;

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

    public TransactionSearchTask(PaymentRepository repository,
        Executor executor, SchedulerProvider scheduler)
    {
        super(executor, scheduler);

        this.repository = repository;
    }

    @Override
    protected n<TransactionHistory> createObservable()
    {
        // Page, query and status are passed as set; none is ever set to a default here.
        return repository.fetchActivityAsync(page, query, status).q(mapper::toActivityPage);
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
}
