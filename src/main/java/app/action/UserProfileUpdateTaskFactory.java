package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.UserRepository;

import java.util.concurrent.Executor;

/**
 * Passes the fallback token loader, used when forceUpdate is set, on to the task along with its
 * other dependencies.
 */
public final class UserProfileUpdateTaskFactory implements f.b.d_2<UserProfileUpdateTask> {
    public static UserProfileUpdateTask newInstance(UserTokenListLoader fallbackUpdater, UserRepository repository, AppState session, Executor executor, SchedulerProvider schedulers) {
        return new UserProfileUpdateTask(fallbackUpdater, repository, session, executor, schedulers);
    }
}
