/*
 * Updates the user's first and last name on the server and emits the profile kept in the session.
 * createObservable checks the required fields, optionally confirms an option's status first, then
 * runs updateProfile on the executor. Users for whom hasSession is true get a risk URL and the
 * risk check; others send the request directly. After a successful update, the names and transact
 * flag are copied into the session's transaction profile. The token list is reloaded when
 * forceUpdate is set, and that session profile is the result.
 */
package app.action;

import com.gartavio.zelle.client.model.UpdateUserRequest;
import com.gartavio.zelle.client.model.UserResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.service.repository.UserRepository;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class UserProfileUpdateTask extends BaseTask<UserProfile> {
    // Dependencies
    private final UserRepository repository;
    private final AppState session;
    private final UserTokenListLoader fallbackUpdater;

    // In-bound values
    private boolean forceUpdate = false;
    private String firstName;
    private String lastName;
    private String authToken;
    private String optionId;
    private String userId;

    public UserProfileUpdateTask(UserTokenListLoader fallbackUpdater, UserRepository repository, AppState session, Executor executor, SchedulerProvider schedulers) {
        super(executor, schedulers);
        this.repository = repository;
        this.session = session;
        this.fallbackUpdater = fallbackUpdater;
    }

    private boolean hasSession() {
        return session.isDdaUser() || session.needsDdaTransition();
    }

    /**
     * Only status 0 continues to the update; any other value fails with IllegalArgumentException,
     * and a null status throws when unboxed.
     */
    private Single<UserProfile> checkStatus(Integer optionStatus) {
        if (optionStatus == 0) {
            return updateProfileAsync();
        }
        return Single.error(new IllegalArgumentException());
    }

    private void storeUserInfo(UserResponse result) {
        session.getTransaction()
                .setEnabled(result.isCanTransact());
        session.getTransaction()
                .setFirstName(result.getFirstName());
        session.getTransaction()
                .setLastName(result.getLastName());
    }

    /**
     * When forceUpdate is set, the token-list load replaces the update response in the stream;
     * loadStoredProfile then ignores its value.
     */
    private SingleSource fallbackOnResponse(UserResponse response) {
        if (forceUpdate) {
            return fallbackUpdater.loadUserTokens();
        } else {
            return Single.just(response);
        }
    }

    /**
     * The emitted profile comes from the session, which storeUserInfo has just updated, whatever
     * the previous step emitted.
     */
    private UserProfile loadStoredProfile(Object ignored) {
        return session.getTransaction();
    }

    private UserProfile sendUpdate(String riskUrl) {
        UpdateUserRequest request = new UpdateUserRequest();
        request.setFirstName(firstName);
        request.setLastName(lastName);

        // The raw SingleSource from fallbackOnResponse makes the chain untyped, so blockingGet
        // returns Object and needs this cast; errors are rethrown on the executor thread.
        return (UserProfile) repository.updateUserRx(request, userId, authToken, riskUrl)
                .doOnSuccess(this::storeUserInfo)
                .flatMap(this::fallbackOnResponse)
                .map(this::loadStoredProfile)
                .blockingGet();
    }

    private UserProfile updateProfile() throws Exception {
        String riskUrl = null;
        // Users without a session send the update with a null risk URL.
        if (hasSession()) {
            riskUrl = super.repository.getRiskUrlFor(MobileOperation.UPDATE_PROFILE_DATA);
        }
        String finalUrl = riskUrl;
        Callable<UserProfile> task = () -> sendUpdate(finalUrl);
        if (hasSession()) {
            return riskTreatment.runWithRiskCheck(finalUrl, MobileOperation.UPDATE_PROFILE_DATA, task);
        } else {
            return task.call();
        }
    }

    private Single<UserProfile> updateProfileAsync() {
        return Single.fromCallable(this::updateProfile)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(scheduler.mainThread());
    }

    @Override
    protected Single<UserProfile> createObservable() {
        // All four must be set; a missing one yields a failed Single and no server call.
        if (authToken == null || userId == null || firstName == null || lastName == null) {
            return Single.error(new IllegalArgumentException());
        }
        // Without an option id the status check is skipped.
        if (optionId == null) {
            return updateProfileAsync();
        }
        // Example: status 0 for the option leads to the update; status 2 ends with
        // IllegalArgumentException and no update request is sent.
        return super.repository.fetchStatusByUser(optionId).flatMap(this::checkStatus);

    }

    public UserProfileUpdateTask setNamesAndOption(String firstName, String lastName, String optionId) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.optionId = optionId;
        return this;
    }

    public UserProfileUpdateTask setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public UserProfileUpdateTask setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    public UserProfileUpdateTask setAuthToken(String authToken) {
        this.authToken = authToken;
        return this;
    }
}
