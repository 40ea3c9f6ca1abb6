package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.UserRepository;

import java.util.concurrent.Executor;

/**
 * Static factory that builds an UpdateEmailAction from a user repository, an executor and a
 * scheduler.
 */
public final class UpdateEmailActionFactory implements f.b.d_2<UpdateEmailAction> {
  public static UpdateEmailAction newInstance(UserRepository profileRepository, Executor executor,
      SchedulerProvider scheduler) {
    return new UpdateEmailAction(profileRepository, executor, scheduler);
  }
}
