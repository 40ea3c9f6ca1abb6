/*
 * Registers a token for the user's profile on the server under the risk check for the profile-data
 * update operation. createObservable requires setProfile first. The work runs on the injected
 * executor and builds the request from the profile and a risk URL, and the result is delivered on
 * the main-thread scheduler.
 */
package app.action;

import com.gartavio.zelle.client.model.RegisterTokenRequest;
import com.gartavio.zelle.client.model.UpdateUserTokenResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.service.repository.TokenRepository;
import com.gartavio.zelle.ui.myinfo.TokenInfoItem;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class RegisterTokenTask extends BaseTask<UpdateUserTokenResponse> {
    TokenRepository repository;
    AppState session;
    // In-bound values
    private TokenInfoItem profile = null;


    public RegisterTokenTask(Executor executor, SchedulerProvider schedulers) {
        super(executor, schedulers);
    }

    private UpdateUserTokenResponse updateUserToken() throws Exception {
        MobileOperation operation = MobileOperation.UPDATE_PROFILE_DATA;
        // super.repository is the base class field, not the TokenRepository declared here, which
        // only callUpdateToken uses.
        String riskUrl = super.repository.getRiskUrlFor(operation);

        RegisterTokenRequest request = new RegisterTokenRequest();
        request.setUserTokenUUID(profile.getUserTokenUuid());
        request.setToken(profile.getToken());
        request.setRiskUrl(riskUrl);

        final String finalUrl = riskUrl;
        Callable<UpdateUserTokenResponse> task = () -> callUpdateToken(request);
        // The risk check receives the same URL that was put in the request.
        return riskTreatment.runWithRiskCheck(finalUrl, operation, task);
    }

    private UpdateUserTokenResponse callUpdateToken(RegisterTokenRequest request) {
        // blockingGet waits on the executor thread that runs updateUserToken and rethrows a failed
        // call.
        return repository.registerToken(request).blockingGet();
    }

    @Override
    protected Single<UpdateUserTokenResponse> createObservable() {
        // updateUserToken reads profile without its own check, so it is checked here.
        if (profile == null) {
            return Single.error(new IllegalArgumentException());
        }
        return Single.fromCallable(this::updateUserToken)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(scheduler.mainThread());
    }

    public RegisterTokenTask setProfile(TokenInfoItem profile) {
        this.profile = profile;
        return this;
    }

}
