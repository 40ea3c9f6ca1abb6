package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentRepository;

import f.b.d_2;

import java.util.concurrent.Executor;

/**
 * Factory that builds a PaymentUuidTask from the repository, executor and scheduler.
 */
public final class PaymentUuidTaskFactory implements d_2<PaymentUuidTask> {
  public static PaymentUuidTask create(PaymentRepository repository, Executor executor, SchedulerProvider scheduler) {
    return new PaymentUuidTask(repository, executor, scheduler);
  }
}
