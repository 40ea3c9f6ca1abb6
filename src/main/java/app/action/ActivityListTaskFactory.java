package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentRepository;

import f.b.d_2;

import java.util.concurrent.Executor;

/**
 * Factory that builds an ActivityListTask from the repository, executor and scheduler.
 */
public final class ActivityListTaskFactory implements d_2<ActivityListTask> {
  public static ActivityListTask create(PaymentRepository repository, Executor executor, SchedulerProvider scheduler) {
    return new ActivityListTask(repository, executor, scheduler);
  }
}
