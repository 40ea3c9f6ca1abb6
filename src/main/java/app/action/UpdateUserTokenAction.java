package app.action;

import com.gartavio.zelle.client.model.UpdateUserTokenPreferencesRequest;
import com.gartavio.zelle.client.model.UpdateUserTokenResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.model.mapper.UserTokenMapper;
import com.gartavio.zelle.service.repository.TokenRepository;
import com.gartavio.zelle.ui.myinfo.TokenInfoItem;

import g.a.n;
import g.a.z.a;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * User Token Preferences Action
 */
public class UpdateUserTokenAction
        extends BaseTask<UpdateUserTokenResponse> {

    /**
     * Updates user token preferences behind a risk check for UPDATE_PROFILE_DATA.
     */
    private final UserTokenMapper preferencesMapper = UserTokenMapper.getInstance();
    private final TokenRepository userRepository;
    private TokenInfoItem profileData;


    /**
     * Constructor
     */
    UpdateUserTokenAction(final Executor executor, final SchedulerProvider schedulerProvider, final TokenRepository userRepository) {
        super(executor, schedulerProvider);
        this.userRepository = userRepository;
    }

    /**
     * Execute update
     *
     * @return The update's result
     */
    private UpdateUserTokenResponse executeUpdate() throws Exception {
        // The risk URL is written into the request and also used by the risk check, so both refer
        // to the same action.
        final String riskActionUrl = repository.getRiskUrl(MobileOperation.UPDATE_PROFILE_DATA);
        final UpdateUserTokenPreferencesRequest updateUserPreferenceRequest = preferencesMapper.toTokenRequest(profileData);
        updateUserPreferenceRequest.riskUrl(riskActionUrl);
        final Callable<UpdateUserTokenResponse> callable = () -> updateUserToken(updateUserPreferenceRequest);
        return riskTreatment.runWithRiskCheck(riskActionUrl, MobileOperation.UPDATE_PROFILE_DATA, callable);
    }

    /**
     * Blocks until the save completes. It is called only inside the risk-check Callable, off the
     * main thread.
     */
    private UpdateUserTokenResponse updateUserToken(final UpdateUserTokenPreferencesRequest profileUpdate) {
        return userRepository
                .saveUserToken(profileUpdate)
                .c();
    }

    @Override
    protected n<UpdateUserTokenResponse> createObservable() {
        // profileData is not checked here; a null value reaches the mapper unchanged.
        return n.n(UpdateUserTokenAction.this::executeUpdate)
                .w(a.b(executor))
                .r(scheduler.mainThread());
    }

    /**
     * Set profile data
     *
     * @param profileData profile data
     * @return Instance of UpdateUserTokenAction
     */
    public UpdateUserTokenAction setProfileData(final TokenInfoItem profileData) {
        this.profileData = profileData;
        return this;
    }
}
