/*
 * Sends a payment and, while the server reports it in progress and asks for polling, polls until a
 * final result or a timeout. createObservable rejects a missing draft, then runs executeSend on
 * the executor and delivers on the main thread. executeSend adds the send-funds risk URL to the
 * request built from the draft, records the start in analytics, and runs sendPayment under the
 * risk check. sendPayment blocks on a chain of send, optional polling and a ProfileCacheMapper
 * step. recordSuccess, reached through onPaymentResult, records completion only for a SUCCESS
 * outcome.
 */
package app.action;

import com.gartavio.zelle.client.model.GetPaymentResponse20;
import com.gartavio.zelle.client.model.SendPaymentRequest;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.exception.PaymentPollingException;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.model.PaymentRecord;
import com.gartavio.zelle.model.mapper.TransactionMapper;
import com.gartavio.zelle.service.repository.PaymentRepository;

import app.analytics.mixpanel.MixPanelHelper;

import io.reactivex.Flowable;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

public class SendMoneyAction extends BaseTask<PaymentRecord> {
    private PaymentDraft transaction;

    private final TransactionMapper converter = TransactionMapper.getInstance();
    private final PaymentRepository repository;

    SendMoneyAction(PaymentRepository repository, Executor executor,
                    SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.repository = repository;
    }

    private PaymentRecord executeSend() throws Exception {
        MobileOperation operation = MobileOperation.SEND_FUNDS;
        // super.repository is the superclass field, not this class's PaymentRepository.
        String riskUrl = super.repository.getRiskUrlFor(operation);
        SendPaymentRequest request = converter.toSendPaymentRequest(transaction);
        request.setRiskUrl(riskUrl);
        MixPanelHelper.trackTransferInitiated(transaction);
        return riskTreatment.runWithRiskCheck(riskUrl, operation, () -> sendPayment(request));
    }

    private PaymentRecord sendPayment(SendPaymentRequest payment) {
        // blockingFirst keeps the executor thread until polling ends, so the Single from
        // createObservable emits only the final record.
        return (PaymentRecord) this.repository.sendPaymentAsync(payment)
                .map(converter::toSendResult)
                .toFlowable().flatMap(this::pollPayment)
                .map(new ProfileCacheMapper(this))
                .blockingFirst();
    }

    /**
     * Polls only an in-progress result that asks to be polled; every other result is returned
     * as is.
     */
    private Publisher<PaymentRecord> pollPayment(PaymentRecord sendResult) {
        if (PaymentRecord.Outcome.IN_PROGRESS != sendResult.getOutcome() || !sendResult.shouldPoll())
            return Flowable.just(sendResult);
        // Each fetch runs on the executor, and after a fetch completes, repeatWhen subscribes
        // again 5 seconds later. The filter drops replies that are still in progress and ask to be
        // polled, so nothing resets the 30-second timeout. With instant replies, fetches start at
        // about 0, 5, 10, 15, 20 and 25 seconds before the timeout raises an error. take(1) ends
        // the repetition at the first reply that passes the filter.
        return this.repository.fetchPaymentAsync(sendResult.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(this.executor))
                .repeatWhen(completions -> completions.delay(5, TimeUnit.SECONDS))
                .filter(response -> !GetPaymentResponse20.PaymentResultEnum.IN_PROGRESS.equals(response.getPaymentResult()) ||
                        !Boolean.TRUE.equals(response.isPoll()))
                .timeout(30, TimeUnit.SECONDS)
                .take(1)
                .map(converter::toSendPaymentResult)
                .onErrorResumeNext((Throwable t) -> Flowable.error(new PaymentPollingException(t)))
                .flatMap(result -> {
                    // A polled result mapped to INVALID ends the chain with an error rather than a
                    // record.
                    if (PaymentRecord.Outcome.INVALID == result.getOutcome()) {
                        throw new PaymentPollingException("Invalid poll result");
                    }
                    return Flowable.just(result);
                });
    }

    private PaymentRecord recordSuccess(PaymentRecord payment) {
        // Only a SUCCESS outcome is tracked; every other outcome returns without analytics.
        if (PaymentRecord.Outcome.SUCCESS.equals(payment.getOutcome())) {
            MixPanelHelper.trackPaymentCompleted(transaction, payment.getId());
        }
        return payment;
    }

    @Override
    protected io.reactivex.Single<PaymentRecord> createObservable() {
        if (transaction == null) {
            return io.reactivex.Single.error(new IllegalArgumentException("SendMoneyAction was missing a transaction"));
        }
        // fromCallable emits the single record executeSend returns, and an exception it throws
        // becomes the error that singleOrError passes on.
        return Flowable.fromCallable(this::executeSend).subscribeOn(io.reactivex.schedulers.Schedulers.from(this.executor))
                .observeOn(scheduler.mainThread())
                .singleOrError();
    }

    public SendMoneyAction setTransaction(PaymentDraft transaction) {
        this.transaction = transaction;
        return this;
    }

    /**
     * Returns the same record it receives, which lets this method serve as a mapping function.
     */
    public PaymentRecord onPaymentResult(PaymentRecord result) {
        recordSuccess(result);
        return result;
    }
}
