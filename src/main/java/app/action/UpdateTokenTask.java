package app.action;

import com.gartavio.zelle.client.model.UpdateUserTokenRequest;
import com.gartavio.zelle.client.model.UpdateUserTokenResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.service.repository.TokenRepository;
import com.gartavio.zelle.ui.myinfo.TokenInfoItem;

import g.a.n;
import g.a.z.a;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Replaces a user's old token with a new one behind a risk check; profile and newToken are both
 * required.
 */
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
        String riskUrl = bioAuthRepository.getRiskUrl(operation);

        UpdateUserTokenRequest request = new UpdateUserTokenRequest();
        request.setRiskUrl(riskUrl);
        request.setNewToken(newToken);
        // The old token is read from the profile, so the profile has to describe the token being
        // replaced.
        request.setOldToken(profile.getToken());
        request.setUserTokenUUID(profile.getUserTokenUuid());

        final String finalUrl = riskUrl;
        final UpdateUserTokenRequest sharedRequest = request;
        Callable<UpdateUserTokenResponse> task = () -> callUpdateToken(sharedRequest);
        return (UpdateUserTokenResponse)riskTreatment.runWithRiskCheck(finalUrl, operation, task);
    }

    private UpdateUserTokenResponse callUpdateToken(UpdateUserTokenRequest request) {
        return repository.updateToken(request).c();

    }

    @Override
    protected n<UpdateUserTokenResponse> createObservable() {
        // Fails fast when either value is missing, before a risk URL is fetched.
        if (profile == null || newToken == null) {
            return n.k(new IllegalArgumentException());
        }

        return n.n(this::updateTokenOnServer)
                .w(a.b(executor))
                .r(scheduler.mainThread());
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
