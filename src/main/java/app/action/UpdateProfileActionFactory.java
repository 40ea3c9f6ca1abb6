package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.ApiBankRepository;

import java.util.concurrent.Executor;

/**
 * Despite its name, this factory builds SaveDefaultSendingAccountAction from the given repository,
 * executor and scheduler.
 */
public final class UpdateProfileActionFactory implements f.b.d_2<SaveDefaultSendingAccountAction> {
  public static SaveDefaultSendingAccountAction create(ApiBankRepository repository, Executor executor,
      SchedulerProvider schedulerProvider) {
    return new SaveDefaultSendingAccountAction(repository, executor, schedulerProvider);
  }
}
