package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentRepository;

import f.b.d_2;

import java.util.concurrent.Executor;

/**
 * Factory that builds a CancelPaymentRequestTask from the repository, executor and scheduler.
 */
public final class CancelPaymentRequestTaskFactory implements d_2<CancelPaymentRequestTask> {
  public static CancelPaymentRequestTask create(PaymentRepository repository, Executor executor, SchedulerProvider scheduler) {
    return new CancelPaymentRequestTask(repository, executor, scheduler);
  }
}
