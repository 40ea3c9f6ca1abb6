package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.ApiBankRepository;

import io.reactivex.Completable;

import java.util.concurrent.Executor;

/**
 * Loads the accounts eligible to send for a payment and amount, completing once the mapper has
 * consumed them.
 */
public class PaymentRequestAction extends CompletableAction {

    private String paymentId;
    private String amount;

    private final ApiBankRepository repository;
    private final AccountRepository mapper;

    PaymentRequestAction(ApiBankRepository repository, Executor executor,
                         SchedulerProvider scheduler, AccountRepository mapper) {
        super(executor, scheduler);
        this.repository = repository;
        this.mapper = mapper;
    }

    @Override
    protected Completable build() {
        // Only amount is required; paymentId may still be null when it reaches the repository.
        if (amount == null) {
            return Completable.error(new IllegalArgumentException());
        }
        // The mapped result is discarded; callers only learn success or failure.
        return repository.fetchAccountsEligibleToSend(paymentId, amount)
                .doOnSuccess(mapper::loadSendingAccounts).ignoreElement();
    }

    public PaymentRequestAction setPaymentId(String paymentId) {
        this.paymentId = paymentId;
        return this;
    }

    public PaymentRequestAction setAmount(String amount) {
        this.amount = amount;
        return this;
    }
}
