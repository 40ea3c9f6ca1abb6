package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.UserRepository;

import f.b.d_2;

import java.util.concurrent.Executor;

/**
 * Factory for UpdateProfileTask; the loader supplies the list reloaded after an update.
 */
public final class UpdateProfileTaskFactory implements d_2<UpdateProfileTask> {
  public static UpdateProfileTask newInstance(UserRepository userRepository,
      UserTokenListLoader userTokenListLoader, Executor executor,
      SchedulerProvider schedulerProvider) {
    return new UpdateProfileTask(userRepository, userTokenListLoader, executor, schedulerProvider);
  }
}
