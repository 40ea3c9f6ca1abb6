/*
 * Replaces one of the user's tokens with a new value on the server under the risk check for the
 * profile-data update operation. setProfile and setNewToken must both be called before
 * createObservable. The request carries the profile's current token as the old one, its token
 * UUID, the new token and a risk URL. It runs on the executor, and the result is delivered on the
 * main-thread scheduler.
 */
package app.action;

import com.gartavio.zelle.client.model.UpdateUserTokenRequest;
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

public class UpdateTokenTask extends BaseTask<UpdateUserTokenResponse> {
    TokenRepository repository;
    AppState session;
    // In-bound values
    private TokenInfoItem profile = null;
    private String newToken = null;

    public UpdateTokenTask(Executor executor, SchedulerProvider schedulers) {
        super(executor, schedulers);
    }

    private UpdateUserTokenResponse updateTokenOnServer() throws Exception {
        MobileOperation operation = MobileOperation.UPDATE_PROFILE_DATA;
        // Looked up through the base class field super.repository, not the TokenRepository
        // declared here.
        String riskUrl = super.repository.getRiskUrlFor(operation);

        UpdateUserTokenRequest request = new UpdateUserTokenRequest();
        request.setRiskUrl(riskUrl);
        request.setNewToken(newToken);
        request.setOldToken(profile.getToken());
        request.setUserTokenUUID(profile.getUserTokenUuid());

        final String finalUrl = riskUrl;
        final UpdateUserTokenRequest sharedRequest = request;
        Callable<UpdateUserTokenResponse> task = () -> callUpdateToken(sharedRequest);
        return riskTreatment.runWithRiskCheck(finalUrl, operation, task);
    }

    private UpdateUserTokenResponse callUpdateToken(UpdateUserTokenRequest request) {
        // Waits on the executor thread and rethrows a failed call, so the risk check sees it as an
        // exception.
        return repository.updateUserToken(request).blockingGet();

    }

    @Override
    protected Single<UpdateUserTokenResponse> createObservable() {
        // Either value missing yields a failed Single instead of a request with null fields.
        if (profile == null || newToken == null) {
            return Single.error(new IllegalArgumentException());
        }

        return Single.fromCallable(this::updateTokenOnServer)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(scheduler.mainThread());
    }

    public UpdateTokenTask setNewToken(String newToken) {
        this.newToken = newToken;
        return this;
    }

    public UpdateTokenTask setProfile(TokenInfoItem profile) {
        this.profile = profile;
        return this;
    }

}
