/*
 * Updates the user's first and last name under a risk check, and copies the names the server
 * returns into profileMapper's transaction. build rejects the call when the user id, first name,
 * last name or token is missing; otherwise it runs executeUpdate on the executor and completes on
 * the main thread. executeUpdate gets the risk URL for the profile-update operation and runs
 * updateUserInfo under the risk check. updateUserInfo blocks on the repository call.
 */
package app.action;

import com.gartavio.zelle.client.model.UpdateUserInfoRequest;
import com.gartavio.zelle.client.model.UserResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.service.repository.UserRepository;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

public class UpdateProfileAction extends CompletableAction {

    private String firstName;
    private String lastName;
    private String userId;
    private String token;

    private final UserRepository repository;

    public UpdateProfileAction(UserRepository repository, Executor executor,
                               SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.repository = repository;
    }

    /**
     * The returned value is ignored, because Completable.fromCallable signals only completion or
     * error.
     */
    private Object executeUpdate() throws Exception {
        UpdateUserInfoRequest request = new UpdateUserInfoRequest();
        request.setFirstName(firstName);
        request.setLastName(lastName);
        String riskUrl = riskService.getRiskUrlFor(MobileOperation.UPDATE_PROFILE_DATA);
        return riskTreatment.runWithRiskCheck(riskUrl, MobileOperation.UPDATE_PROFILE_DATA, () -> updateUserInfo(request, riskUrl));
    }

    private void saveProfile(UserResponse userResponse) {
        // Takes the names from the response, not from the fields, so the stored profile holds what
        // the server returned.
        profileMapper.getTransaction().setFirstName(userResponse.getFirstName());
        profileMapper.getTransaction().setLastName(userResponse.getLastName());
    }

    private UserResponse updateUserInfo(UpdateUserInfoRequest request, String riskUrl) {
        // userId, token and riskUrl go as separate arguments, and the request body carries only
        // the two names. doOnSuccess runs saveProfile before blockingGet returns, so the profile
        // is updated before the Completable completes.
        return repository.patchUserRx(request, token, userId, riskUrl)
                .doOnSuccess(this::saveProfile).blockingGet();
    }

    @Override
    protected Completable build() {
        // The check runs each time build is called, using the field values at that moment.
        if (userId == null || firstName == null || lastName == null || token == null) {
            return Completable.error(new IllegalArgumentException());
        }
        return Completable.fromCallable(this::executeUpdate).subscribeOn(Schedulers.from(executor)).observeOn(scheduler.mainThread());
    }

    public UpdateProfileAction setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public UpdateProfileAction setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public UpdateProfileAction setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public UpdateProfileAction setToken(String token) {
        this.token = token;
        return this;
    }
}
