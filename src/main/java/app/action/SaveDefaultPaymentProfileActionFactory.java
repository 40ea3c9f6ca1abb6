package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentProfileRepository;

import java.util.concurrent.Executor;

/**
 * Static factory that builds a SaveDefaultPaymentProfileAction from its repository, an executor
 * and a scheduler provider.
 */
public final class SaveDefaultPaymentProfileActionFactory implements f.b.d_2<SaveDefaultPaymentProfileAction> {
  public static SaveDefaultPaymentProfileAction newInstance(
      PaymentProfileRepository defaultPaymentRepository, Executor executor,
      SchedulerProvider scheduler) {
    return new SaveDefaultPaymentProfileAction(defaultPaymentRepository, executor, scheduler);
  }
}
