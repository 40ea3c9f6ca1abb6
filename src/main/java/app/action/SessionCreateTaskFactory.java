package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.SecondaryPaymentProfileRepository;
import com.gartavio.zelle.service.repository.UserRepository;

import java.util.concurrent.Executor;

/**
 * Passes the secondary profile repository on to the task, which does not keep it.
 */
public final class SessionCreateTaskFactory implements f.b.d_2<SessionCreateTask> {
    public static SessionCreateTask newInstance(UserRepository repository, AppState session,
                                                Executor executor, SchedulerProvider schedulers, SecondaryPaymentProfileRepository secondaryProfileRepo) {
        return new SessionCreateTask(repository, session, executor, schedulers, secondaryProfileRepo);
    }
}
