package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;

import f.b.d_2;

import java.util.concurrent.Executor;

/**
 * Factory that builds an EnrollPasswordTask from the app state, executor and scheduler.
 */
public final class SessionTaskFactory implements d_2<EnrollPasswordTask> {
  public static EnrollPasswordTask create(AppState appState, Executor executor, SchedulerProvider scheduler) {
    return new EnrollPasswordTask(appState, executor, scheduler);
  }
}
