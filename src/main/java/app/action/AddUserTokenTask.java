/*
 * Sends the device token to the token repository inside a risk check. createObservable wraps
 * callAddUserToken in a Single that runs on the injected executor and delivers on the main-thread
 * scheduler. callAddUserToken looks up the risk URL for UPDATE_PROFILE_DATA, builds the request
 * and hands runWithRiskCheck a callable that calls addUserToken. setToken should be called before
 * subscribing, and tokenRepository is null until AddUserTokenTaskInjector sets it.
 */
package app.action;

import com.gartavio.zelle.client.model.AddUserTokenRequest;
import com.gartavio.zelle.client.model.AddUserTokenResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.service.repository.TokenRepository;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class AddUserTokenTask extends BaseTask<AddUserTokenResponse>
{
    /**
     * Package-private so AddUserTokenTaskInjector can assign it after construction.
     */
    TokenRepository tokenRepository;
    private String token;

    public AddUserTokenTask(Executor executor, SchedulerProvider scheduler) {
        super(executor, scheduler);
    }

    private AddUserTokenResponse callAddUserToken() throws Exception {
        MobileOperation operation = MobileOperation.UPDATE_PROFILE_DATA;

        // repository is not declared in this class, so it comes from BaseTask. The token call
        // itself goes through tokenRepository.
        String riskUrl = repository.getRiskUrlFor(operation);

        AddUserTokenRequest addUserTokenRequest = new AddUserTokenRequest();
        addUserTokenRequest.setRiskUrl(riskUrl);
        addUserTokenRequest.setToken(token);
        // Only the account-updated flag is true; payment activity, request activity and
        // registerToken are all sent as false.
        addUserTokenRequest.setOnAccountUpdated(true);
        addUserTokenRequest.setOnPaymentActivity(false);
        addUserTokenRequest.setOnRequestActivity(false);
        addUserTokenRequest.setRegisterToken(false);

        Callable<AddUserTokenResponse> callable = () -> addUserToken(addUserTokenRequest);

        return riskTreatment.runWithRiskCheck(riskUrl, operation, callable);
    }

    private AddUserTokenResponse addUserToken(AddUserTokenRequest addUserTokenRequest)
    {
        // blockingGet turns the repository's Single into the plain value the Callable must return,
        // and an error from that Single is rethrown here.
        return tokenRepository.addUserToken(addUserTokenRequest).blockingGet();
    }

    @Override
    protected Single<AddUserTokenResponse> createObservable() {
        // subscribeOn moves the blocking work onto the injected executor, and observeOn delivers
        // the result or error on the main-thread scheduler.
        return Single.fromCallable(() -> callAddUserToken()).subscribeOn(Schedulers.from(executor)).observeOn(scheduler.mainThread());
    }

    public AddUserTokenTask setToken(String token)
    {
        this.token = token;

        return this;
    }
}
