/*
 * Saves the user's token preferences behind a risk check. createObservable runs executeUpdate on
 * the executor and delivers on the main thread. executeUpdate takes the risk URL for
 * UPDATE_PROFILE_DATA from repository, maps the TokenInfoItem from setProfileData into a request
 * through UserTokenMapper, and attaches the URL. It then runs updateUserToken inside
 * riskTreatment.runWithRiskCheck.
 */
package app.action;

import com.gartavio.zelle.client.model.UpdateUserTokenPreferencesRequest;
import com.gartavio.zelle.client.model.UpdateUserTokenResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.model.mapper.UserTokenMapper;
import com.gartavio.zelle.service.repository.TokenRepository;
import com.gartavio.zelle.ui.myinfo.TokenInfoItem;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * User Token Preferences Action
 */
public class UpdateUserTokenAction
        extends BaseTask<UpdateUserTokenResponse> {

    private final UserTokenMapper preferencesMapper = UserTokenMapper.getInstance();
    private final TokenRepository userRepository;
    /**
     * No up-front check guards this field. createObservable does not look at it; it is first read
     * when executeUpdate passes it to the mapper on the executor.
     */
    private TokenInfoItem profileData;


    /**
     * Constructor
     */
    UpdateUserTokenAction(final Executor executor, final SchedulerProvider schedulerProvider, final TokenRepository userRepository) {
        // Argument order is executor, scheduler, repository, unlike most actions here, which take
        // the repository first.
        super(executor, schedulerProvider);
        this.userRepository = userRepository;
    }

    /**
     * Execute update
     *
     * @return The update's result
     */
    private UpdateUserTokenResponse executeUpdate() throws Exception {
        final String riskActionUrl = repository.getRiskUrlFor(MobileOperation.UPDATE_PROFILE_DATA);
        final UpdateUserTokenPreferencesRequest updateUserPreferenceRequest = preferencesMapper.toTokenRequest(profileData);
        updateUserPreferenceRequest.riskUrl(riskActionUrl);
        final Callable<UpdateUserTokenResponse> callable = () -> updateUserToken(updateUserPreferenceRequest);
        return riskTreatment.runWithRiskCheck(riskActionUrl, MobileOperation.UPDATE_PROFILE_DATA, callable);
    }

    /**
     * Blocks the executor thread until the repository's Single answers, so runWithRiskCheck gets
     * the response as a plain return value.
     */
    private UpdateUserTokenResponse updateUserToken(final UpdateUserTokenPreferencesRequest profileUpdate) {
        return userRepository
                .updateUserTokenPreferences(profileUpdate)
                .blockingGet();
    }

    @Override
    protected Single<UpdateUserTokenResponse> createObservable() {
        return Single.fromCallable(UpdateUserTokenAction.this::executeUpdate)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(scheduler.mainThread());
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
