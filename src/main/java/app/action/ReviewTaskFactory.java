package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentRepository;

import f.b.d_2;

import java.util.concurrent.Executor;

/**
 * Factory that, despite its name, produces an ActivityCountAction.
 */
public final class ReviewTaskFactory implements d_2<ActivityCountAction> {
  public static ActivityCountAction newInstance(PaymentRepository paymentRepository,
      Executor executor, SchedulerProvider schedulerProvider) {
    return new ActivityCountAction(paymentRepository, executor, schedulerProvider);
  }
}
