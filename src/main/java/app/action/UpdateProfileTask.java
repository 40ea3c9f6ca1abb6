/*
 * Sends a user profile update under a risk check, then reloads the user's tokens and emits the
 * profile held by the app state. createObservable requires a profile, session token and user id,
 * then runs updateProfile on the executor. updateProfile gets the risk URL for UPDATE_PROFILE_DATA
 * and lets riskTreatment run callUpdate. callUpdate converts the profile with config, sends it,
 * waits for the token reload, and returns handler.getTransaction().
 */
package app.action;

import com.gartavio.zelle.client.model.UserResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.mapper.UserMapper;
import com.gartavio.zelle.service.repository.UserRepository;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class UpdateProfileTask extends BaseTask<UserProfile> {

    private final UserRepository userRepository;
    /**
     * Despite its name, this loads user tokens; the profile conversion is done by config.
     */
    private final UserTokenListLoader mapper;
    private final UserMapper config = UserMapper.getInstance();
    private UserProfile profile;
    private String sessionToken;
    private String userId;

    public UpdateProfileTask(UserRepository userRepository, UserTokenListLoader mapper, Executor executor, SchedulerProvider schedulerProvider)
    {
        super(executor,schedulerProvider);
        this.userRepository = userRepository;
        this.mapper = mapper;
    }

    @Override
    protected Single<UserProfile> createObservable()
    {
        // Only null is checked. The error is returned inside the Single, not thrown.
        if (profile == null || sessionToken == null || userId == null) {
            return Single.error(new IllegalArgumentException());
        }

        return Single.fromCallable(this::updateProfile)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(scheduler.mainThread());
    }

    private UserProfile updateProfile() throws Exception
    {
        String riskUrl = repository.getRiskUrlFor(MobileOperation.UPDATE_PROFILE_DATA);
        // The risk URL is passed both to the check and into the update request itself.
        Callable<UserProfile> callable = () -> callUpdate(riskUrl);

        return riskTreatment.runWithRiskCheck(riskUrl, MobileOperation.UPDATE_PROFILE_DATA, callable);
    }

    private UserProfile callUpdate(String riskUrl)
    {
        // The three steps run in order and block the executor thread. An error at any step is
        // rethrown from blockingGet.
        return userRepository.updateUserRx(config.userToUpdateRequest(profile), sessionToken, userId, riskUrl)
                .flatMap(this::mapResponse)
                .map(this::toProfile)
                .blockingGet();
    }

    /**
     * The update response is not read; its arrival only triggers the token reload.
     */
    private SingleSource<? extends List> mapResponse(UserResponse response)
    {
        return mapper.loadUserTokens();
    }

    /**
     * The loaded list is not read either. The emitted profile comes from handler, so init must
     * have set it.
     */
    private UserProfile toProfile(List list)
    {
        return handler.getTransaction();
    }

    public UpdateProfileTask setProfile(UserProfile profile)
    {
        this.profile = profile;
        return this;
    }

    public UpdateProfileTask setSessionToken(String sessionToken)
    {
        this.sessionToken = sessionToken;
        return this;
    }

    public UpdateProfileTask setUserId(String userId)
    {
        this.userId = userId;
        return this;
    }
}
