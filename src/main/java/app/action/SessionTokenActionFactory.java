package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.UserRepository;

import java.util.concurrent.Executor;

/**
 * Static factory that builds a SessionTokenAction from a user repository, an executor and a
 * scheduler provider.
 */
public final class SessionTokenActionFactory implements f.b.d_2<SessionTokenAction> {
  public static SessionTokenAction newInstance(UserRepository profileRepository,
      Executor executor, SchedulerProvider schedulerProvider) {
    return new SessionTokenAction(profileRepository, executor, schedulerProvider);
  }
}
