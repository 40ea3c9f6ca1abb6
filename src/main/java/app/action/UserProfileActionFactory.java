package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;

import java.util.concurrent.Executor;

/**
 * Static factory that builds an UpdateTokenTask from an executor and a scheduler provider.
 */
public final class UserProfileActionFactory implements f.b.d_2<UpdateTokenTask> {
  public static UpdateTokenTask newInstance(Executor executor,
      SchedulerProvider handler) {
    return new UpdateTokenTask(executor, handler);
  }
}
