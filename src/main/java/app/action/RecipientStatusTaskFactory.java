package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.ContactRepository;

import java.util.concurrent.Executor;

/**
 * Creates recipient status tasks; the caller still has to set the recipient before subscribing.
 */
public final class RecipientStatusTaskFactory implements f.b.d_2<RecipientStatusTask> {

    public static RecipientStatusTask newInstance(ContactRepository repository, Executor executor, SchedulerProvider schedulers) {
        return new RecipientStatusTask(repository, executor, schedulers);
    }

}
