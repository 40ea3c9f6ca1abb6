/*
 * Updates an existing payment profile for a DDA account under a risk check, returns the profile
 * id, and can then mark that profile as the default. createObservable validates the inputs and
 * runs patchPaymentProfile on the executor. patchPaymentProfile builds the request and passes
 * executePatch to riskTreatment. executePatch blocks on the repository and fires the analytics
 * event. When saveDefault is set, it also starts a separate save-default call whose outcome is
 * only logged. cancel disposes both the main subscription and that follow-up call.
 */
package app.action;

import android.text.TextUtils;

import com.gartavio.zelle.client.model.PatchPaymentProfileRequest;
import com.gartavio.zelle.client.model.PatchPaymentProfileResponse;
import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileRequest;
import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.service.repository.PaymentProfileRepository;
import com.gartavio.zelle.util.AppLogger;

import app.analytics.mixpanel.MixPanelHelper;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class PatchPaymentProfileTask extends BaseTask<String> {

    private PaymentProfileRepository paymentProfileRepository;
    private DdaAccount paymentInstrument;
    private String token;
    /**
     * When true, a successful patch is followed by a request to make the profile the default.
     */
    private boolean saveDefault;
    private boolean reassign;
    private String reassignmentReason;
    /**
     * Holds the follow-up save-default call so cancel can dispose it. It is null until a save
     * starts.
     */
    private Disposable saveDefaultSubscription;

    public PatchPaymentProfileTask(PaymentProfileRepository paymentProfileRepository, Executor executor, SchedulerProvider schedulerProvider) {
        super(executor,schedulerProvider);
        this.paymentProfileRepository = paymentProfileRepository;
    }

    @Override
    protected Single<String> createObservable()
    {
        // An empty token fails here as well as a null one, and the message names the missing
        // inputs.
        if (TextUtils.isEmpty(token) || paymentInstrument == null) {
            return Single.error(new IllegalArgumentException("Missing token or DDA account"));
        }

        // With reassign set, a null or empty reason fails. setReassignment sets both values
        // together.
        if (reassign && TextUtils.isEmpty(reassignmentReason)) {
            return Single.error(new IllegalArgumentException());
        }

        // fromCallable defers the patch until subscription, so the blocking work runs on an
        // executor thread.
        return Single.fromCallable(this::patchPaymentProfile)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(scheduler.mainThread());
    }

    private String patchPaymentProfile() throws Exception
    {
        // The same risk URL goes on the request and into runWithRiskCheck for the same operation.
        String riskUrl = repository.getRiskUrlFor(MobileOperation.EDIT_PAYMENT_INSTRUMENT_MOBILE_DDA);
        PatchPaymentProfileRequest request = new PatchPaymentProfileRequest();
        request.setRiskUrl(riskUrl);
        request.setReceivingAccountType(paymentInstrument.getAccountType().toString());
        request.setReassignToken(reassign);
        request.setReceivingAccountId(paymentInstrument.getAccountId());
        request.setReassignmentReason(reassignmentReason);
        request.setToken(token);

        // Wrapped as a Callable so that riskTreatment is given the patch call to run, rather than
        // its result.
        Callable<String> callable = () -> executePatch(request);
        return riskTreatment.runWithRiskCheck(riskUrl, MobileOperation.EDIT_PAYMENT_INSTRUMENT_MOBILE_DDA, callable);

    }

    private String executePatch(PatchPaymentProfileRequest request)
    {
        // doOnSuccess runs before blockingGet returns. The save-default call therefore starts
        // before the profile id is delivered, but nothing waits for it. A repository error is
        // rethrown from blockingGet.
        return paymentProfileRepository.patchPaymentProfile(request)
                .map(this::trackTokenAdded)
                .onErrorResumeNext(Single::error)
                .doOnSuccess(this::saveDefaultProfile)
                .blockingGet();
    }

    @Override
    public void cancel() {
        // super.cancel stops the patch. The follow-up save may already be running, so it is
        // disposed separately.
        super.cancel();

        if (saveDefaultSubscription != null) {
            saveDefaultSubscription.dispose();
        }
    }

    /**
     * Reduces the response to its payment profile id, which becomes the task's String result.
     */
    private String trackTokenAdded(PatchPaymentProfileResponse response) {
        MixPanelHelper.trackTokenAdded();
        return response.getPaymentProfileId();
    }

    private void saveDefaultProfile(String paymentProfileId)
    {
        // When saveDefault is false nothing is sent, and the patch result is the same either way.
        if (saveDefault) {
            // This call runs on the executor and only logs its outcome, so a failed save never
            // fails the patch. A later save overwrites saveDefaultSubscription.
            SaveDefaultPaymentProfileRequest request = new SaveDefaultPaymentProfileRequest();
            request.setPaymentProfileId(paymentProfileId);

            // the saved profile id is passed on instead of the response
            saveDefaultSubscription = paymentProfileRepository.saveDefaultPaymentProfile(request)
                    .map(response -> paymentProfileId)
                    .subscribeOn(Schedulers.from(executor))
                    .observeOn(scheduler.mainThread())
                    .subscribe(this::onDefaultProfileSaved, this::onDefaultProfileError);
        }

    }

    static String handleSaveDefaultResponse(String paymentProfileId, SaveDefaultPaymentProfileResponse response) {
        return paymentProfileId;
    }

    /**
     * Only logs; the id has already been returned from the patch.
     */
    private void onDefaultProfileSaved(String paymentProfileId) {
        AppLogger.info("Saved default payment profile");
    }

    /**
     * The error is logged and then dropped, not passed on.
     */
    private void onDefaultProfileError(Throwable throwable) {
        AppLogger.errorThrowable("Error saving default payment profile", throwable);
    }

    public PatchPaymentProfileTask setPaymentInstrument(DdaAccount paymentInstrument)
    {
        this.paymentInstrument = paymentInstrument;
        return this;
    }

    public PatchPaymentProfileTask setToken(String token)
    {
        this.token = token;
        return this;
    }

    public PatchPaymentProfileTask setSaveDefault(boolean saveDefault)
    {
        this.saveDefault = saveDefault;
        return this;
    }

    /**
     * Passing true with a null or empty reason makes createObservable fail.
     */
    public PatchPaymentProfileTask setReassignment(boolean reassign,  String reassignmentReason)
    {
        this.reassign = reassign;
        this.reassignmentReason = reassignmentReason;
        return this;
    }
}
