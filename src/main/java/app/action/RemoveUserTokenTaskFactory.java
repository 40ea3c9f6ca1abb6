package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;

import f.b.d_2;

import java.util.concurrent.Executor;

/**
 * Factory that builds a RemoveUserTokenTask from the executor and scheduler.
 */
public final class RemoveUserTokenTaskFactory implements d_2<RemoveUserTokenTask> {
  public static RemoveUserTokenTask create(Executor executor, SchedulerProvider scheduler) {
    return new RemoveUserTokenTask(executor, scheduler);
  }
}
