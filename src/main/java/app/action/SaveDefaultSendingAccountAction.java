/*
 * Sends a save-default-sending-account request through the bank API repository and emits its
 * response as is. The request body comes from setRequest, which must be called before the task
 * runs.
 */
package app.action;

import com.gartavio.zelle.client.model.SaveDefaultSendingAccountRequest;
import com.gartavio.zelle.client.model.SaveDefaultSendingAccountResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.ApiBankRepository;

import io.reactivex.Single;

import java.util.concurrent.Executor;

/**
 * saving account id as Default sending account
 */
public class SaveDefaultSendingAccountAction
        extends BaseTask<SaveDefaultSendingAccountResponse> {

    private final ApiBankRepository paymentProfileRepository;
    private SaveDefaultSendingAccountRequest saveRequest;

    /**
     * Constructor
     */
    SaveDefaultSendingAccountAction(final ApiBankRepository paymentProfileRepository, final Executor executor,
                         final SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.paymentProfileRepository = paymentProfileRepository;
    }

    @Override
    protected Single<SaveDefaultSendingAccountResponse> createObservable() {
        // No null check and no thread switching are done here; saveRequest, even when null, is
        // handed straight to the repository.
        return paymentProfileRepository.saveDefaultSendingAccount(saveRequest);
    }

    /**
     * Set updateRequest
     *
     * @param updateRequest updateRequest
     * @return instance of SaveDefaultSendingAccountAction
     */
    public SaveDefaultSendingAccountAction setRequest(final SaveDefaultSendingAccountRequest updateRequest) {
        // Overwrites any earlier request, so only the last one set before the task runs is sent.
        this.saveRequest = updateRequest;
        return this;
    }

}
