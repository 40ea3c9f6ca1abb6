package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentRepository;

import java.util.concurrent.Executor;

/**
 * Static factory that builds a DeclineRequestPaymentAction from a payment repository, an executor
 * and a scheduler.
 */
public final class DeclineRequestPaymentActionFactory implements f.b.d_2<DeclineRequestPaymentAction> {
  public static DeclineRequestPaymentAction newInstance(PaymentRepository paymentRequestRepository,
      Executor executor, SchedulerProvider scheduler) {
    return new DeclineRequestPaymentAction(paymentRequestRepository, executor, scheduler);
  }
}
