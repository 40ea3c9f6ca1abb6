package app.action;

import com.gartavio.zelle.client.model.UserResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.mapper.UserMapper;
import com.gartavio.zelle.service.repository.UserRepository;

import g.a.n;
import g.a.r;
import g.a.z.a;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class UpdateProfileTask extends BaseTask<UserProfile> {

    private final UserRepository userRepository;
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
    protected n<UserProfile> createObservable()
    {
        // All three values are required; a missing one is emitted as an error to the subscriber.
        if (profile == null || sessionToken == null || userId == null) {
            return n.k(new IllegalArgumentException());
        }

        return n.n(this::updateProfile)
                .w(a.b(executor))
                .r(scheduler.mainThread());
    }

    /**
     * Runs the user update behind the risk check for the update-profile operation.
     */
    private UserProfile updateProfile() throws Exception
    {
        String riskUrl = repository.getRiskUrl(MobileOperation.UPDATE_PROFILE_DATA);
        Callable<UserProfile> callable = () -> callUpdate(riskUrl);

        return (UserProfile) riskTreatment.runWithRiskCheck(riskUrl, MobileOperation.UPDATE_PROFILE_DATA, callable);
    }

    /**
     * After the update succeeds, the loader result is mapped to the profile held by the app state,
     * not to the server response.
     */
    private UserProfile callUpdate(String riskUrl)
    {
        return userRepository.updateUser(config.toRequest(profile), sessionToken, userId, riskUrl)
                .m(this::mapResponse)
                .q(this::toProfile)
                .c();
    }

    /**
     * The update response itself is unused; it only triggers the reload.
     */
    private r<? extends List> mapResponse(UserResponse response)
    {
        return mapper.load();
    }

    private UserProfile toProfile(List list)
    {
        return handler.getTransaction();
    }
}
