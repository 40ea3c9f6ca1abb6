package app.action;

import com.gartavio.zelle.client.model.CreateSessionRequest;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.mapper.UserMapper;
import com.gartavio.zelle.service.repository.SecondaryPaymentProfileRepository;
import com.gartavio.zelle.service.repository.UserRepository;

import g.a.n;
import g.a.t.b;
import g.a.t.c_2;
import g.a.z.a;

import java.util.concurrent.Executor;

/**
 * Creates a session from a token, stores its values in AppState and emits the mapped user profile.
 */
public class SessionCreateTask extends BaseTask<UserProfile> {

    private final UserRepository repository;
    private final AppState session;
    private final UserMapper sessionMapper = UserMapper.getInstance();
    private b disposable = c_2.b();
    private String token;

    SessionCreateTask(UserRepository repository, AppState session, Executor executor,
                      SchedulerProvider schedulers, SecondaryPaymentProfileRepository secondaryProfileRepo) {
        super(executor, schedulers);
        this.repository = repository;
        this.session = session;
    }

    /**
     * Runs on the main thread after observeOn, so all session writes here happen on the main
     * thread.
     */
    private UserProfile mapSession(SessionResponse sessionResponse) {
        session.setToken(sessionResponse.getSession()
                .getToken());
        // Comparing with Boolean.TRUE by reference treats null as false; only the cached TRUE
        // instance counts as true.
        session.setLocked(Boolean.TRUE == sessionResponse.isEmailVerified());
        session.applySession(sessionResponse);
        return sessionMapper.sessionToUser(sessionResponse);
    }

    private n<UserProfile> emitResult(UserProfile userProfile) {
        // Throws a NullPointerException, failing the stream, when DDA eligibility is null.
        session.getDdaEligibility().booleanValue();
        return n.p(userProfile);
    }

    @Override
    protected n<UserProfile> createObservable() {
        if (token == null) {
            return n.k(new IllegalArgumentException());
        }

        // The old token is cleared before the request, so the session holds no token while
        // creation is in progress or after it fails.
        session.setToken(null);
        CreateSessionRequest request = new CreateSessionRequest();
        request.setToken(token);
        request.setForgotPassword(false);
        return repository.createSessionRx(request)
                .w(a.b(executor))
                .r(scheduler.mainThread())
                .q(this::mapSession)
                .m(this::emitResult);
    }

    public SessionCreateTask setToken(String token) {
        this.token = token;
        return this;
    }
}
