package app.action;

import com.gartavio.zelle.client.model.UpdateUserRequest;
import com.gartavio.zelle.client.model.UserResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.service.repository.UserRepository;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Create an account action
 */
public class CreateAccountAction extends BaseTask<UserProfile> {

    /**
     * Creates an account behind a CREATE_ACCOUNT_DDA risk check and merges the returned names and
     * transact flag into the shared profile.
     */
    private final UserRepository profileRepository;
    private final AppState profileMapper;
    private String firstName;
    private String lastName;
    private String accountId;
    private String ownerId;

    /**
     * Constructor
     */
    public CreateAccountAction(final UserRepository profileRepository, final AppState profileMapper,
                               final Executor executor, final SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.profileRepository = profileRepository;
        this.profileMapper = profileMapper;
    }

    /**
     * Execute the request and handle repsonse
     *
     * @return Action result
     */
    private UserProfile executeCreate() throws Exception {
        final String url = repository.getRiskUrlFor(MobileOperation.CREATE_ACCOUNT_DDA);
        // The risk URL is passed into the create call so the server request and the risk check use
        // the same value.
        final Callable<UserProfile> callable = () -> createAccount(url);

        return riskTreatment.runWithRiskCheck(url, MobileOperation.CREATE_ACCOUNT_DDA, callable);
    }

    /**
     * Map dda response
     *
     * @param response the create account dda response
     * @return UserProfile
     */
    private UserProfile mapResponse(final UserResponse response) {
        // Updates the profile object held by the AppState in place, so other readers of that state
        // see the new names and enabled flag.
        final UserProfile userProfile = profileMapper.getTransaction();
        userProfile.setFirstName(response.getFirstName());
        userProfile.setLastName(response.getLastName());
        userProfile.setEnabled(response.isCanTransact());
        return userProfile;
    }

    /**
     * Request to actually create the dda account
     *
     * @param url The current risk action url
     * @return The response of the creation request
     */
    private UserProfile createAccount(final String url) {
        final UpdateUserRequest ddaRequest = new UpdateUserRequest();
        ddaRequest.setFirstName(firstName);
        ddaRequest.setLastName(lastName);
        // Email is set to null explicitly; only the first and last names are sent.
        ddaRequest.setEmail(null);
        return profileRepository
                .updateUserRx(ddaRequest, accountId, ownerId, url)
                .map(this::mapResponse)
                .blockingGet();
    }

    @Override
    protected Single<UserProfile> createObservable() {
        // Only ownerId and accountId are required; the names may be null.
        if (ownerId == null
            || accountId == null) {
            return Single.error(new IllegalArgumentException());
        }
        return Single.fromCallable(CreateAccountAction.this::executeCreate)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(scheduler.mainThread());
    }

    /**
     * Set first name
     *
     * @param firstName firstName
     * @return Instance of CreateAccountAction
     */
    public CreateAccountAction setFirstName(final String firstName) {
        this.firstName = firstName;
        return this;
    }

    /**
     * Set lastName
     *
     * @param lastName lastName
     * @return Instance of CreateAccountAction
     */
    public CreateAccountAction setLastName(final String lastName) {
        this.lastName = lastName;
        return this;
    }

    /**
     * Set accountId
     *
     * @param accountId accountId
     * @return Instance of CreateAccountAction
     */
    public CreateAccountAction setAccountId(final String accountId) {
        this.accountId = accountId;
        return this;
    }

    /**
     * Set ownerId
     *
     * @param ownerId ownerId
     * @return Instance of CreateAccountAction
     */
    public CreateAccountAction setOwnerId(final String ownerId) {
        this.ownerId = ownerId;
        return this;
    }

}
