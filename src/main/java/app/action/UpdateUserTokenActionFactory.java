package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.TokenRepository;

import java.util.concurrent.Executor;

/**
 * Static factory; its parameter order matches the UpdateUserTokenAction constructor, with the
 * executor first.
 */
public final class UpdateUserTokenActionFactory implements f.b.d_2<UpdateUserTokenAction> {
  public static UpdateUserTokenAction newInstance(Executor executor,
      SchedulerProvider schedulerProvider, TokenRepository userRepository) {
    return new UpdateUserTokenAction(executor, schedulerProvider, userRepository);
  }
}
