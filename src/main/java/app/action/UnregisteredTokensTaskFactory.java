package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.ApiBankRepository;

import java.util.concurrent.Executor;

/**
 * Creates tasks from ready dependencies; the constructor is package-private, so creation goes
 * through here.
 */
public final class UnregisteredTokensTaskFactory implements f.b.d_2<UnregisteredTokensTask> {
    public static UnregisteredTokensTask newInstance(ApiBankRepository repository, Executor executor, SchedulerProvider schedulers) {
        return new UnregisteredTokensTask(repository, executor, schedulers);
    }
}
