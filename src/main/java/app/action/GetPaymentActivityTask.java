/*
 * Fetches one page of payment activity and maps the bank response into a PaymentRecordList.
 * createObservable passes the filter, cursor and page size to the repository, and mapResponse
 * converts the result with the shared ApiBankActivityMapper instance. Thread scheduling is left to
 * the BaseTask subscribe methods.
 */
package app.action;

import com.gartavio.zelle.client.model.GetPaymentActivityApiBankResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.ActivityFilter;
import com.gartavio.zelle.model.PaymentRecordList;
import com.gartavio.zelle.model.mapper.ApiBankActivityMapper;
import com.gartavio.zelle.service.repository.PaymentRepository;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class GetPaymentActivityTask extends BaseTask<PaymentRecordList> {

    private final PaymentRepository paymentRepository;
    private final ApiBankActivityMapper mapper;
    /**
     * Ten records per page unless setPageSize is called.
     */
    private Integer pageSize = 10;
    private String cursor = null;
    /**
     * Passed to the repository as is, including when it is null.
     */
    private ActivityFilter filter = null;

    public GetPaymentActivityTask(PaymentRepository paymentRepository, Executor executor, SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.paymentRepository = paymentRepository;
        this.mapper = ApiBankActivityMapper.getInstance();
    }

    @Override
    protected Single<PaymentRecordList> createObservable()
    {
        // A new empty list is created on each call and handed to the repository.
        ArrayList<String> deletedActivity = new ArrayList<>();

        // Returns the repository's Single without schedulers; BaseTask adds them when subscribing.
        return paymentRepository.fetchPaymentActivityAsync(filter, deletedActivity, cursor, pageSize)
                .map(this::mapResponse);
    }

    private PaymentRecordList mapResponse(GetPaymentActivityApiBankResponse response)
    {
        // Conversion is delegated entirely to the mapper obtained in the constructor.
        return mapper.toPaymentActivity(response);
    }

    public GetPaymentActivityTask setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GetPaymentActivityTask setFilter(ActivityFilter filter) {
        this.filter = filter;
        return this;
    }
}
