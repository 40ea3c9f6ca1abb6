/*
 * Unregisters a user token under a risk check. createObservable runs executeUnregister on the
 * executor and delivers on the main thread. executeUnregister gets the risk URL for the
 * profile-update operation from the superclass repository, and fills the request with that URL and
 * the token's uuid and value. It then runs unregisterToken under the risk check, and
 * unregisterToken blocks on this class's TokenRepository. That repository is package-private and
 * is not set by the constructor.
 */
package app.action;

import com.gartavio.zelle.client.model.UnRegisterTokenRequest;
import com.gartavio.zelle.client.model.UpdateUserTokenResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.service.repository.TokenRepository;
import com.gartavio.zelle.ui.myinfo.TokenInfoItem;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

public class UnregisterTokenAction extends BaseTask<UpdateUserTokenResponse> {

    TokenRepository repository;
    private TokenInfoItem userToken;

    public UnregisterTokenAction(Executor executor, SchedulerProvider scheduler) {
        super(executor, scheduler);
    }

    /**
     * There is no null check here. A null userToken throws NullPointerException, which
     * fromCallable turns into the Single's error.
     */
    private UpdateUserTokenResponse executeUnregister() throws Exception {
        MobileOperation operation = MobileOperation.UPDATE_PROFILE_DATA;
        // super.repository is the superclass field; the unqualified repository in unregisterToken
        // is this class's TokenRepository.
        String riskUrl = super.repository.getRiskUrlFor(operation);
        UnRegisterTokenRequest request = new UnRegisterTokenRequest();
        request.setRiskUrl(riskUrl);
        request.setUserTokenUUID(userToken.getUserTokenUuid());
        request.setToken(userToken.getToken());
        return riskTreatment.runWithRiskCheck(riskUrl, operation, () -> unregisterToken(request));
    }

    private UpdateUserTokenResponse unregisterToken(UnRegisterTokenRequest request) {
        return this.repository.unregisterToken(request).blockingGet();
    }

    @Override
    protected io.reactivex.Single<UpdateUserTokenResponse> createObservable() {
        return io.reactivex.Single.fromCallable(this::executeUnregister).subscribeOn(Schedulers.from(this.executor)).observeOn(this.scheduler.mainThread());
    }

    public UnregisterTokenAction setUserToken(TokenInfoItem userToken) {
        this.userToken = userToken;
        return this;
    }

}
