/*
 * Submits a split-payment request inside a risk check and tracks it in analytics. createObservable
 * rejects a missing draft, then runs callSplitMoney on the injected executor and delivers on the
 * main-thread scheduler. callSplitMoney gets the REQUEST_FUNDS risk URL and maps the draft to a
 * PaymentSplitRequest. It logs the transfer as initiated and hands runWithRiskCheck a callable
 * that calls splitPayment. splitPayment maps the response to a PaymentRecord through the mapper
 * and a SessionCacheMapper built with this task. handleResult records a completed payment when the
 * outcome is SUCCESS.
 */
package app.action;

import com.gartavio.zelle.client.model.PaymentSplitRequest;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.model.PaymentRecord;
import com.gartavio.zelle.model.mapper.TransactionMapper;
import com.gartavio.zelle.service.repository.PaymentRepository;

import app.analytics.mixpanel.MixPanelHelper;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class SplitMoneyTask extends BaseTask<PaymentRecord>
{
    /**
     * Shared TransactionMapper instance, used both to build the request and to map the response.
     */
    private final TransactionMapper paymentMapper = TransactionMapper.getInstance();
    private final PaymentRepository repository;

    private PaymentDraft transaction;

    SplitMoneyTask(PaymentRepository repository,
        Executor executor, SchedulerProvider scheduler)
    {
        super(executor, scheduler);

        this.repository = repository;
    }

    private PaymentRecord callSplitMoney() throws Exception {
        MobileOperation operation = MobileOperation.REQUEST_FUNDS;

        // super.repository is needed because the PaymentRepository field declared here hides the
        // inherited one that supplies risk URLs.
        String riskUrl = super.repository.getRiskUrlFor(operation);

        PaymentSplitRequest splitRequest = paymentMapper.toPaymentSplitRequest(transaction);
        splitRequest.setRiskUrl(riskUrl);

        Callable<PaymentRecord> callable = () -> splitPayment(splitRequest);

        // The initiated event is recorded before the risk check runs, so it is logged whether or
        // not the split then succeeds.
        MixPanelHelper.trackTransferInitiated(transaction);
        return riskTreatment.runWithRiskCheck(riskUrl, operation, callable);
    }

    private PaymentRecord logResult(PaymentRecord record) {
        // Only a SUCCESS outcome is tracked as completed, paired with the draft held by this task
        // and the record's id.
        if (PaymentRecord.Outcome.SUCCESS.equals(record.getOutcome()))
        {
            MixPanelHelper.trackPaymentCompleted(transaction, record.getId());
        }

        return record;
    }

    private PaymentRecord splitPayment(PaymentSplitRequest splitRequest)
    {
        // blockingGet yields the mapped record for the Callable and rethrows any error from the
        // chain.
        return (PaymentRecord) repository.splitPaymentAsync(splitRequest)
                         .map(paymentMapper::toSplitResult)
                         .map(new SessionCacheMapper(this))
                         .blockingGet();
    }

    @Override
    protected Single<PaymentRecord> createObservable()
    {
        if (transaction == null)
        {
            // A missing draft fails through onError before any risk URL lookup or request
            // building.
            return Single.error(new IllegalArgumentException("SplitMoneyAction was missing a transaction"));
        }

        return Single.fromCallable(() -> callSplitMoney()).subscribeOn(Schedulers.from(executor)).observeOn(scheduler.mainThread());
    }

    public SplitMoneyTask setTransaction(PaymentDraft transaction)
    {
        this.transaction = transaction;

        return this;
    }

    /**
     * Public entry to logResult; it returns the same record it receives.
     */
    public PaymentRecord handleResult(PaymentRecord record) {
        PaymentRecord result = logResult(record);

        return result;
    }
}
