package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;

import java.util.concurrent.Executor;

/**
 * Its session and repository are set afterwards through RegisterTokenTaskMembers.
 */
public final class RegisterTokenTaskFactory implements f.b.d_2<RegisterTokenTask> {
    public static RegisterTokenTask newInstance(Executor executor, SchedulerProvider schedulers) {
        return new RegisterTokenTask(executor, schedulers);
    }
}
