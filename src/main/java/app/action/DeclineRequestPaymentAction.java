package app.action;

import com.gartavio.zelle.client.model.DeclineRequestPaymentResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentRepository;

import io.reactivex.Single;

import java.util.concurrent.Executor;

/**
 * Decline a payment request
 */
public class DeclineRequestPaymentAction extends BaseTask<String> {

    /**
     * Declines a payment request and emits the UUID from the response.
     */
    private final PaymentRepository paymentRequestRepository;
    private String requestId;

    /**
     * Constructor
     */
    public DeclineRequestPaymentAction(final PaymentRepository paymentRequestRepository, final Executor executor, final SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.paymentRequestRepository = paymentRequestRepository;
    }

    /**
     * Sets the id of the payment request to decline.
     */
    public void setRequestId(final String requestId) {
        this.requestId = requestId;
    }

    @Override
    protected Single<String> createObservable() {
        // requestId is set through setRequestId before the task runs.
        return paymentRequestRepository
                .declineRequestPaymentAsync(requestId)
                .map(DeclineRequestPaymentResponse::getUuid);
    }

}
