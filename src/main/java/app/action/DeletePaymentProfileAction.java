/*
 * Deletes a stored bank-account payment profile under a risk check. createObservable rejects a
 * missing profile; otherwise it runs executeDelete on the executor and delivers on the main
 * thread. executeDelete fetches the risk URL for the edit-instrument operation, and builds the
 * delete request from the profile's account, id and normalized token. It then hands deleteProfile
 * to the risk treatment, and deleteProfile blocks on the repository call. setPaymentProfile must
 * be called before the Single is built.
 */
package app.action;

import com.gartavio.zelle.client.model.DeletePaymentProfileRequest;
import com.gartavio.zelle.client.model.DeletePaymentProfileResponse;
import com.gartavio.zelle.client.model.PaymentProfileToDelete;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.model.account.AccountMapper;
import com.gartavio.zelle.model.account.DdaPaymentProfile;
import com.gartavio.zelle.model.mapper.DeletePaymentProfileMapper;
import com.gartavio.zelle.service.repository.PaymentProfileRepository;

import app.analytics.mixpanel.MixPanelHelper;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

public class DeletePaymentProfileAction extends BaseTask<DeletePaymentProfileResponse> {

    private DeletePaymentProfileMapper requestBuilder = DeletePaymentProfileMapper.getInstance();
    private AccountMapper accountMapper = AccountMapper.getInstance();

    private DdaPaymentProfile paymentProfile;

    private PaymentProfileRepository repository;

    public DeletePaymentProfileAction(PaymentProfileRepository repository, Executor executor,
                                      SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.repository = repository;
    }

    private DeletePaymentProfileResponse executeDelete() throws Exception {
        MobileOperation operation = MobileOperation.EDIT_PAYMENT_INSTRUMENT_MOBILE_DDA;
        // super.repository is the superclass field, distinct from this class's
        // PaymentProfileRepository. The same riskUrl goes into the request and into the risk
        // check.
        String riskUrl = super.repository.getRiskUrlFor(operation);
        PaymentProfileToDelete account = new PaymentProfileToDelete();
        account.setAccount(accountMapper.toAccount(paymentProfile.getDdaAccount()));
        account.setPaymentProfileId(paymentProfile.getPaymentProfileId());
        account.setToken(paymentProfile.getToken().getNormalizedValue());
        DeletePaymentProfileRequest request = requestBuilder.toDeleteRequest(account);
        request.setRiskUrl(riskUrl);
        // deleteProfile is passed to runWithRiskCheck as a callback. Whatever that call returns or
        // throws becomes the Single's result or error through fromCallable.
        return this.riskTreatment.runWithRiskCheck(riskUrl, operation, () -> deleteProfile(request));
    }

    /**
     * Static pass-through that records the deletion in analytics and returns the same response
     * object it was given.
     */
    static DeletePaymentProfileResponse trackProfileDeleted(DeletePaymentProfileResponse response) {
        MixPanelHelper.trackTokenDeleted();
        return response;
    }

    /**
     * Blocks on the repository call, using the token and token key held by the handler.
     */
    private DeletePaymentProfileResponse deleteProfile(DeletePaymentProfileRequest result) {
        // blockingGet holds the executor thread that fromCallable runs on until the repository
        // answers or fails.
        return (DeletePaymentProfileResponse) this.repository.deletePaymentProfile(result, this.handler.getToken(), this.handler.getTokenKey())
                .map(DeletePaymentProfileFunction.INSTANCE).blockingGet();

    }

    @Override
    protected io.reactivex.Single<DeletePaymentProfileResponse> createObservable() {
        // Returning an error Single here keeps executeDelete from hitting a NullPointerException
        // on the profile. The error carries no message.
        if (paymentProfile == null)
            return io.reactivex.Single.error(new IllegalArgumentException());
        // fromCallable defers all work until subscription; subscribeOn moves it to the executor
        // and observeOn moves delivery to the main thread.
        return io.reactivex.Single.fromCallable(this::executeDelete).subscribeOn(Schedulers.from(this.executor)).observeOn(this.scheduler.mainThread());
    }

    public DeletePaymentProfileAction setPaymentProfile(DdaPaymentProfile paymentProfile) {
        this.paymentProfile = paymentProfile;
        return this;
    }
}
