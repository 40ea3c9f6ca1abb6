package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentRepository;

import f.b.d_2;

import java.util.concurrent.Executor;

/**
 * Factory that builds an ActivityCountTask from the repository, executor and scheduler.
 */
public final class ActivityCountTaskFactory implements d_2<ActivityCountTask> {
  public static ActivityCountTask create(PaymentRepository repository, Executor executor, SchedulerProvider scheduler) {
    return new ActivityCountTask(repository, executor, scheduler);
  }
}
