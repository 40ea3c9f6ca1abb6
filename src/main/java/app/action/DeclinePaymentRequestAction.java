/*
 * Declines the payment request identified by the uuid set through setUuid, and emits the uuid
 * carried in the repository's response.
 */
package app.action;

import com.gartavio.zelle.client.model.DeclineRequestPaymentResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentRepository;

import java.util.concurrent.Executor;

public class DeclinePaymentRequestAction extends BaseTask<String> {
    private String uuid;

    private final PaymentRepository repository;

    public DeclinePaymentRequestAction(PaymentRepository repository, Executor executor,
                                       SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.repository = repository;
    }


    @Override
    protected io.reactivex.Single<String> createObservable() {
        // The uuid is passed on unchecked, null included. The emitted value comes from the
        // response, not from the field.
        return repository.declineRequestPaymentAsync(uuid)
                .map(DeclineRequestPaymentResponse::getUuid);
    }

    public DeclinePaymentRequestAction setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

}
