/*
 * Creates a server session from a token and turns the response into a UserProfile.
 * createObservable clears the stored session token and sends the create-session request on the
 * executor. On the main thread it then copies the new token, the email-verified flag and the
 * session data into AppState, and maps the response with UserMapper. setToken must be called
 * first.
 */
package app.action;

import com.gartavio.zelle.client.model.CreateSessionRequest;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.mapper.UserMapper;
import com.gartavio.zelle.service.repository.SecondaryPaymentProfileRepository;
import com.gartavio.zelle.service.repository.UserRepository;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

public class SessionCreateTask extends BaseTask<UserProfile> {

    private final UserRepository repository;
    private final AppState session;
    private final UserMapper sessionMapper = UserMapper.getInstance();
    private Disposable disposable = Disposables.disposed();
    private String token;

    SessionCreateTask(UserRepository repository, AppState session, Executor executor,
                      SchedulerProvider schedulers, SecondaryPaymentProfileRepository secondaryProfileRepo) {
        super(executor, schedulers);
        this.repository = repository;
        this.session = session;
    }

    private UserProfile mapSession(SessionResponse sessionResponse) {
        session.setToken(sessionResponse.getSession()
                .getToken());
        // Comparing against Boolean.TRUE makes a null flag count as not verified.
        session.setEmailVerified(Boolean.TRUE == sessionResponse.isEmailVerified());
        session.applySession(sessionResponse);
        return sessionMapper.sessionToUser(sessionResponse);
    }

    private Single<UserProfile> emitResult(UserProfile userProfile) {
        // Unboxing the eligibility flag throws if it is null, which ends the Single with an error;
        // otherwise the profile is emitted unchanged.
        session.getDdaEligibility().booleanValue();
        return Single.just(userProfile);
    }

    @Override
    protected Single<UserProfile> createObservable() {
        if (token == null) {
            return Single.error(new IllegalArgumentException());
        }

        // This runs when the Single is built, not when it is subscribed, so the old token is gone
        // even if the request is never sent or fails; only mapSession sets a new one.
        session.setToken(null);
        CreateSessionRequest request = new CreateSessionRequest();
        request.setToken(token);
        request.setForgotPassword(false);
        return repository.createSessionRx(request)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(scheduler.mainThread())
                .map(this::mapSession)
                .flatMap(this::emitResult);
    }

    public SessionCreateTask setToken(String token) {
        this.token = token;
        return this;
    }
}
