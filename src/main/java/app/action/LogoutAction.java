/*
 * Single-result action that logs out through the user repository with a user id and session token
 * set beforehand, wrapping the response's token in an Optional so a null token becomes
 * Optional.empty instead of a null emission, which a Single cannot carry.
 */
package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.UserRepository;

import io.reactivex.Single;

import java.util.Optional;
import java.util.concurrent.Executor;

/**
 * Logs out with a user id and session token and emits the returned token, if there is one, as an
 * Optional.
 */
public class LogoutAction extends BaseTask<Optional<String>> {

    private final UserRepository profileRepository;
    /**
     * Both fields start null; setSessionToken must be called before the observable is built, or
     * the action fails with IllegalArgumentException.
     */
    private String sessionToken;
    private String userId;

    /**
     * Constructor
     */
    LogoutAction(final UserRepository profileRepository, final Executor executor, final SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.profileRepository = profileRepository;
    }

    @Override
    protected Single<Optional<String>> createObservable() {
        // Only the session token is checked; userId may still be null when the call is made.
        if (sessionToken == null) {
            // Returned as an error Single so the failure reaches the subscriber instead of being
            // thrown from createObservable.
            return Single.error(new IllegalArgumentException());
        }
        return profileRepository
                .logoutRx(userId, sessionToken)
                .map(result -> Optional.ofNullable(result.getToken()));
    }

    /**
     * Set user id
     *
     * @param userId user id
     * @return instance of LogoutAction class
     */
    public LogoutAction setUserId(final String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Set session token
     *
     * @param sessionToken session token
     * @return instance of LogoutAction class
     */
    public LogoutAction setSessionToken(final String sessionToken) {
        this.sessionToken = sessionToken;
        return this;
    }
}
