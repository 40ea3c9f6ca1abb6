package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentRepository;

import java.util.concurrent.Executor;

/**
 * Static factory that builds DeclinePaymentRequestAction from the payment repository, executor and
 * scheduler.
 */
public final class DeclinePaymentRequestActionFactory implements f.b.d_2<DeclinePaymentRequestAction> {
  public static DeclinePaymentRequestAction create(PaymentRepository repository, Executor executor,
      SchedulerProvider schedulerProvider) {
    return new DeclinePaymentRequestAction(repository, executor, schedulerProvider);
  }
}
