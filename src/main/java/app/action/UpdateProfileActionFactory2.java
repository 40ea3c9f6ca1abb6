package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.UserRepository;

import java.util.concurrent.Executor;

/**
 * Static factory that builds UpdateProfileAction from its three constructor dependencies.
 */
public final class UpdateProfileActionFactory2 implements f.b.d_2<UpdateProfileAction> {
  public static UpdateProfileAction create(UserRepository repository, Executor executor,
      SchedulerProvider schedulerProvider) {
    return new UpdateProfileAction(repository, executor, schedulerProvider);
  }
}
