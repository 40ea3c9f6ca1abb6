package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;

import f.b.d_2;

import java.util.concurrent.Executor;

/**
 * Factory that, despite its name, produces an UnregisterTokenAction from just an executor and
 * scheduler.
 */
public final class SetupTaskFactory implements d_2<UnregisterTokenAction> {
  public static UnregisterTokenAction newInstance(Executor executor,
      SchedulerProvider schedulerProvider) {
    return new UnregisterTokenAction(executor, schedulerProvider);
  }
}
