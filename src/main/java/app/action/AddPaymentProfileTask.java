/*
 * Builds a request that adds a payment profile for a DDA account and runs it under a risk check.
 * Callers set the fields through the chained setters, then subscribe through the BaseTask methods,
 * which call createObservable. Missing inputs come back as an IllegalArgumentException error;
 * otherwise addProfile runs on the executor. addProfile fills the request and hands executeAdd to
 * riskTreatment, and executeAdd makes the blocking repository call and records an analytics event
 * on success. The repository and riskTreatment fields come from BaseTask.init, so init must have
 * run before subscribing.
 */
package app.action;

import android.text.TextUtils;

import com.gartavio.zelle.client.model.AddPaymentProfileRequest;
import com.gartavio.zelle.client.model.AddPaymentProfileResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.service.repository.PaymentProfileRepository;

import app.analytics.mixpanel.MixPanelHelper;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class AddPaymentProfileTask extends BaseTask<AddPaymentProfileResponse> {
    private PaymentProfileRepository paymentProfileRepository;
    private boolean reassign;
    private String institutionId;
    private String accountId;
    private DdaAccount instrument;
    private String token;
    private String reassignmentReason;

    public AddPaymentProfileTask(PaymentProfileRepository paymentProfileRepository, Executor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.paymentProfileRepository = paymentProfileRepository;
    }

    @Override
    protected Single<AddPaymentProfileResponse> createObservable() {
        // Validation errors are returned inside the Single, not thrown, so they reach the
        // observer's error callback. Only null is checked here; an empty id or token passes.
        if (institutionId == null || accountId == null || instrument == null ||
                token == null) {
            return Single.error(new IllegalArgumentException());
        }

        // A reassignment needs a reason. Both null and "" fail, so setReassign(true) without
        // setReassignmentReason ends in an error.
        if (reassign && TextUtils.isEmpty(reassignmentReason)) {
            return Single.error(new IllegalArgumentException());
        }

        // fromCallable defers addProfile until subscription, so the blocking work runs on an
        // executor thread and the result is delivered on the main thread.
        return Single.fromCallable(this::addProfile)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(scheduler.mainThread());
    }

    private AddPaymentProfileResponse addProfile() throws Exception
    {
        // The same risk URL goes on the request and into runWithRiskCheck, so both refer to the
        // EDIT_PAYMENT_INSTRUMENT_MOBILE_DDA operation.
        String riskUrl = repository.getRiskUrlFor(MobileOperation.EDIT_PAYMENT_INSTRUMENT_MOBILE_DDA);
        AddPaymentProfileRequest request = new AddPaymentProfileRequest();
        request.setRiskUrl(riskUrl);
        // The receiving account type and id come from instrument. institutionId and accountId are
        // not put on the request; executeAdd passes them to the repository call instead.
        request.setReceivingAccountType(instrument.getAccountType().toString());
        request.setReassignToken(reassign);
        request.setReceivingAccountId(instrument.getAccountId());
        request.setReassignmentReason(reassignmentReason);
        request.setToken(token);

        // Wrapped as a Callable so that riskTreatment is given the add call to run, rather than
        // its result.
        Callable<AddPaymentProfileResponse> callable = () -> executeAdd(request);
        return riskTreatment.runWithRiskCheck(riskUrl, MobileOperation.EDIT_PAYMENT_INSTRUMENT_MOBILE_DDA, callable);
    }

    /**
     * Static and package-visible so it can serve as a method reference in map. It returns the
     * response unchanged, so the token-added event fires only after a successful add.
     */
    static AddPaymentProfileResponse trackProfileAdded(AddPaymentProfileResponse response)
    {
        MixPanelHelper.trackTokenAdded();
        return response;
    }

    private AddPaymentProfileResponse executeAdd(AddPaymentProfileRequest request)
    {
        // blockingGet waits on the executor thread that addProfile runs on. It rethrows the
        // repository's error, which then leaves the Callable.
        return paymentProfileRepository.addPaymentProfile(request, institutionId, accountId)
                .map(AddPaymentProfileTask::trackProfileAdded)
                .blockingGet();
    }

    /**
     * Each setter returns this so calls can be chained before subscribing.
     */
    public AddPaymentProfileTask setReassign(boolean reassign)
    {
        this.reassign = reassign;
        return this;
    }

    public AddPaymentProfileTask setInstitutionId(String institutionId)
    {
        this.institutionId = institutionId;
        return this;
    }

    public AddPaymentProfileTask setAccountId(String accountId)
    {
        this.accountId = accountId;
        return this;
    }

    public AddPaymentProfileTask setReassignmentReason(String reassignmentReason)
    {
        this.reassignmentReason = reassignmentReason;
        return this;
    }

    public AddPaymentProfileTask setPaymentInstrument(DdaAccount instrument)
    {
        this.instrument = instrument;
        return this;
    }

    public AddPaymentProfileTask setToken(String token)
    {
        this.token = token;
        return this;
    }
}
