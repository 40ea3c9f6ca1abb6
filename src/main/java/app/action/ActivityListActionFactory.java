package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentRepository;

import java.util.concurrent.Executor;

/**
 * Static factory that builds ActivityListAction from the payment repository, executor and
 * scheduler.
 */
public final class ActivityListActionFactory implements f.b.d_2<ActivityListAction> {
  public static ActivityListAction create(PaymentRepository repository, Executor executor,
      SchedulerProvider schedulerProvider) {
    return new ActivityListAction(repository, executor, schedulerProvider);
  }
}
