/*
 * Cancels a payment request by uuid through the payment repository and emits the uuid returned in
 * the cancel response.
 */
package app.action;

import com.gartavio.zelle.client.model.CancelPaymentRequestResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentRepository;

import io.reactivex.Single;

import java.util.concurrent.Executor;

public class CancelPaymentRequestTask extends BaseTask<String>
{
    private final PaymentRepository repository;
    private String uuid;

    public CancelPaymentRequestTask(PaymentRepository repository,
          Executor executor, SchedulerProvider scheduler)
    {
        super(executor, scheduler);

        this.repository = repository;
    }

    @Override
    protected Single<String> createObservable()
    {
        return repository.cancelPaymentRequestAsync(uuid).map(CancelPaymentRequestResponse::getUuid);
    }

    /**
     * Call before subscribing; if no uuid was set, null is passed straight to
     * cancelPaymentRequestAsync.
     */
    public CancelPaymentRequestTask setUuid(String uuid)
    {
        this.uuid = uuid;

        return this;
    }
}
