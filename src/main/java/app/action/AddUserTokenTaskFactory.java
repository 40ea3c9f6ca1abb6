package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;

import f.b.d_2;

import java.util.concurrent.Executor;

/**
 * Factory that builds an AddUserTokenTask from the executor and scheduler.
 */
public final class AddUserTokenTaskFactory implements d_2<AddUserTokenTask> {
  public static AddUserTokenTask create(Executor executor, SchedulerProvider scheduler) {
    return new AddUserTokenTask(executor, scheduler);
  }
}
