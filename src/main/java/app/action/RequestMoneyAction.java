/*
 * Sends a money request and returns the settled answer as a PaymentRecord. createObservable runs
 * requestFunds on the executor; requestFunds maps the PaymentDraft to a request, attaches the risk
 * URL and runs sendRequest inside riskTreatment.runWithRiskCheck. sendRequest blocks that executor
 * thread through the repository call, the optional polling in pollUntilComplete and the
 * ResultRecorder step, so the caller sees one Single that answers on the main thread.
 */
package app.action;

import com.gartavio.zelle.client.model.PaymentRequestRequest;
import com.gartavio.zelle.client.model.PaymentRequestResponse20;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.exception.PaymentPollingException;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.model.PaymentRecord;
import com.gartavio.zelle.model.mapper.TransactionMapper;
import com.gartavio.zelle.service.repository.PaymentRepository;

import app.analytics.mixpanel.MixPanelHelper;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * Runs a money request behind a risk check and, when the first answer is still pending and
 * asks to be polled, polls until it settles. Call setTransaction before subscribing.
 */
public class RequestMoneyAction extends BaseTask<PaymentRecord> {

    private final TransactionMapper requestMapper = TransactionMapper.getInstance();
    private final PaymentRepository requestRepository;
    private PaymentDraft transaction;

    /**
     * Constructor
     */
    RequestMoneyAction(final PaymentRepository requestRepository, final Executor executor, final SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.requestRepository = requestRepository;
    }

    /**
     * Request moneyAsync
     *
     * @return The result of the request money call
     */
    private PaymentRecord requestFunds() throws Exception {
        final String riskActionUrl = repository.getRiskUrlFor(MobileOperation.REQUEST_FUNDS);
        final PaymentRequestRequest requestPayment = requestMapper.toPaymentRequest(transaction);
        requestPayment.setRiskUrl(riskActionUrl);
        final Callable<PaymentRecord> callable = () -> sendRequest(requestPayment);
        // Tracked before the risk check runs, so an initiated transfer is logged even if the check
        // or the request later fails.
        MixPanelHelper.trackTransferInitiated(transaction);
        return riskTreatment.runWithRiskCheck(riskActionUrl, MobileOperation.REQUEST_FUNDS, callable);
    }

    /**
     * Only an IN_PROGRESS result that asks to be polled is polled; any other result is passed
     * through unchanged.
     */
    private Publisher<PaymentRecord> pollUntilComplete(final PaymentRecord requestPaymentResult) {
        if (!PaymentRecord.Outcome.IN_PROGRESS.equals(requestPaymentResult.getOutcome())
            || !requestPaymentResult.shouldPoll()) {
            return Flowable.just(requestPaymentResult);
        }
        // Re-fetches the request, waiting 5 seconds after each fetch completes. The filter drops
        // answers still IN_PROGRESS with poll TRUE; a null poll flag counts as settled. The
        // 30-second timeout runs until the first answer that passes; if fetches returned at once,
        // they would run near 0, 5, 10, 15, 20 and 25 seconds before it fires. take(1) stops
        // repeating after that first answer. Fetch errors and the timeout become
        // PaymentPollingException, and an INVALID outcome throws its own PaymentPollingException
        // after that step, so it is not wrapped twice.
        return requestRepository.fetchPaymentRequestAsync(requestPaymentResult.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(executor))
                .repeatWhen(p -> p.delay(5, TimeUnit.SECONDS))
                .filter(p -> !(Objects.equals(PaymentRequestResponse20.RequestResultEnum.IN_PROGRESS, p.getRequestResult())
                        && Objects.equals(Boolean.TRUE, p.isPoll())))
                .timeout(30, TimeUnit.SECONDS)
                .take(1)
                .map(requestMapper::toRequestPaymentResult)
                .onErrorResumeNext((Throwable error) -> Flowable.error(new PaymentPollingException(error)))
                .flatMap(resp -> {
                    if (PaymentRecord.Outcome.INVALID == resp.getOutcome()) {
                        throw new PaymentPollingException("Invalid poll result");
                    }
                    return Flowable.just(resp);
                });
    }

    /**
     * Returns the record untouched; only a SUCCESS outcome triggers completion tracking with the
     * record's id.
     */
    private PaymentRecord saveResult(PaymentRecord requestPaymentResult) {
        if (PaymentRecord.Outcome.SUCCESS.equals(requestPaymentResult.getOutcome())) {
            MixPanelHelper.trackPaymentCompleted(transaction, requestPaymentResult.getId());
        }
        return requestPaymentResult;
    }

    private PaymentRecord sendRequest(final PaymentRequestRequest paymentRequest) {
        // blockingFirst holds the executor thread until the first record arrives after any
        // polling. This lets the whole send, polling included, run as the single Callable passed
        // to runWithRiskCheck.
        return (PaymentRecord) requestRepository.requestPaymentAsync(paymentRequest)
                .map(requestMapper::toRequestPaymentResult)
                .toFlowable()
                .flatMap(this::pollUntilComplete)
                .map(new ResultRecorder(this))
                .blockingFirst();
    }

    @Override
    protected Single<PaymentRecord> createObservable() {
        // A missing draft fails the Single with IllegalArgumentException before any risk URL is
        // fetched or analytics are sent.
        if (transaction == null) {
            return Single.error(new IllegalArgumentException("RequestMoneyAction was missing a transaction"));
        }
        return Single.fromCallable(RequestMoneyAction.this::requestFunds)
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(executor))
                .observeOn(scheduler.mainThread());
    }

    /**
     * Set transaction
     *
     * @param transaction transaction
     * @return instance of RequestMoneyAction
     */
    public RequestMoneyAction setTransaction(final PaymentDraft transaction) {
        this.transaction = transaction;
        return this;
    }

    /**
     * Public hook that runs saveResult's tracking on a result and hands back the same record.
     */
    public PaymentRecord onResult(PaymentRecord result) {
        saveResult(result);
        return result;
    }
}
