/*
 * Single-value task that asks the payment repository to cancel the payment identified by a uuid
 * set beforehand and emits the uuid carried in the response.
 */
package app.action;

import com.gartavio.zelle.client.model.PaymentUuidResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentRepository;

import io.reactivex.Single;

import java.util.concurrent.Executor;

/**
 * Task that fetches a payment uuid for the given uuid and emits the uuid from the response.
 */
public class CancelPaymentTask extends BaseTask<String>
{
    private final PaymentRepository repository;
    /**
     * Unset after construction; setUuid must be called before the observable is created, because
     * createObservable reads the value at that moment.
     */
    private String uuid;

    public CancelPaymentTask(PaymentRepository repository,
          Executor executor, SchedulerProvider scheduler)
    {
        super(executor, scheduler);

        this.repository = repository;
    }

    @Override
    protected Single<String> createObservable()
    {
        // The uuid is sent as set; no null check is made before the call.
        return repository.cancelPaymentAsync(uuid).map(PaymentUuidResponse::getUuid);
    }

    public CancelPaymentTask setUuid(String uuid)
    {
        this.uuid = uuid;

        return this;
    }
}
