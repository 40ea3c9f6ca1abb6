/*
 * Unregisters a stored user token inside a risk check. createObservable rejects a missing token,
 * then runs callRemoveUserToken on the injected executor and delivers on the main-thread
 * scheduler. callRemoveUserToken gets the risk URL for UPDATE_PROFILE_DATA from the inherited
 * repository and builds the unregister request from the TokenInfoItem. It hands runWithRiskCheck a
 * callable that calls removeUserToken. The TokenRepository and session fields are filled by
 * RemoveUserTokenTaskInjector after construction.
 */
package app.action;

import com.gartavio.zelle.client.model.UnRegisterTokenRequest;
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

public class RemoveUserTokenTask extends BaseTask<UpdateUserTokenResponse>
{
    /**
     * Package-private so RemoveUserTokenTaskInjector can assign it after construction.
     */
    TokenRepository repository;
    AppState session;
    private TokenInfoItem userToken = null;

    public RemoveUserTokenTask(Executor executor, SchedulerProvider scheduler) {
        super(executor, scheduler);
    }

    private UpdateUserTokenResponse callRemoveUserToken() throws Exception {
        MobileOperation operation = MobileOperation.UPDATE_PROFILE_DATA;

        // super.repository is required because this class's own repository field, the
        // TokenRepository, hides the inherited one that supplies risk URLs.
        String riskUrl = super.repository.getRiskUrlFor(operation);

        UnRegisterTokenRequest unRegisterTokenRequest = new UnRegisterTokenRequest();
        unRegisterTokenRequest.setRiskUrl(riskUrl);
        unRegisterTokenRequest.setToken(userToken.getToken());
        // Both the token string and its UUID come from the TokenInfoItem given to setUserToken.
        unRegisterTokenRequest.setUserTokenUUID(userToken.getUserTokenUuid());

        Callable<UpdateUserTokenResponse> callable = () -> removeUserToken(unRegisterTokenRequest);

        return riskTreatment.runWithRiskCheck(riskUrl, operation, callable);
    }

    private UpdateUserTokenResponse removeUserToken(UnRegisterTokenRequest unRegisterTokenRequest)
    {
        // blockingGet returns the unregister response as a plain value for the Callable and
        // rethrows any error from the repository's Single.
        return repository.unregisterToken(unRegisterTokenRequest).blockingGet();
    }

    @Override
    protected Single<UpdateUserTokenResponse> createObservable()
    {
        // A missing token becomes an IllegalArgumentException through onError before any
        // background work, because callRemoveUserToken dereferences userToken.
        if (userToken == null)
        {
            return Single.error(new IllegalArgumentException());
        }
        // subscribeOn puts the blocking call on the executor, and observeOn returns the outcome on
        // the main-thread scheduler.
        return Single.fromCallable(() -> callRemoveUserToken()).subscribeOn(Schedulers.from(executor)).observeOn(scheduler.mainThread());
    }

    public RemoveUserTokenTask setUserToken(TokenInfoItem userToken)
    {
        this.userToken = userToken;
        return this;
    }
}
