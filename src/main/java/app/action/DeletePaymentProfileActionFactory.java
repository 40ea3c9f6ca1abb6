package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentProfileRepository;

import java.util.concurrent.Executor;

/**
 * Static factory that builds DeletePaymentProfileAction from the profile repository, executor and
 * scheduler.
 */
public final class DeletePaymentProfileActionFactory implements f.b.d_2<DeletePaymentProfileAction> {
  public static DeletePaymentProfileAction create(PaymentProfileRepository repository, Executor executor,
      SchedulerProvider schedulerProvider) {
    return new DeletePaymentProfileAction(repository, executor, schedulerProvider);
  }
}
