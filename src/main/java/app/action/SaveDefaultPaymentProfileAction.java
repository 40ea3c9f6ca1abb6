/*
 * Sends a save-default-payment-profile request through PaymentProfileRepository and emits the
 * repository's response unchanged; the request is supplied with setRequest before the task runs.
 */
package app.action;

import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileRequest;
import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentProfileRepository;

import io.reactivex.Single;

import java.util.concurrent.Executor;

/**
 * Send request to backend to save the default payment profile
 */
public class SaveDefaultPaymentProfileAction
        extends BaseTask<SaveDefaultPaymentProfileResponse> {

    private final PaymentProfileRepository defaultPaymentRepository;
    private SaveDefaultPaymentProfileRequest saveRequest;

    /**
     * Constructor
     */
    SaveDefaultPaymentProfileAction(final PaymentProfileRepository defaultPaymentRepository, final Executor executor,
                         final SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.defaultPaymentRepository = defaultPaymentRepository;
    }

    @Override
    protected Single<SaveDefaultPaymentProfileResponse> createObservable() {
        // There is no null check: whatever saveRequest holds, null included, goes straight to the
        // repository. This method also adds no thread switching of its own.
        return defaultPaymentRepository.saveDefaultPaymentProfile(saveRequest);
    }

    /**
     * Set updateRequest
     *
     * @param updateRequest updateRequest
     * @return instance of SaveDefaultPaymentProfileAction
     */
    public SaveDefaultPaymentProfileAction setRequest(final SaveDefaultPaymentProfileRequest updateRequest) {
        // Replaces any earlier request, so the last call before the task runs decides what is
        // sent.
        this.saveRequest = updateRequest;
        return this;
    }

}
