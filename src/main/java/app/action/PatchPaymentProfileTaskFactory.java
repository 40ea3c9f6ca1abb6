package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentProfileRepository;

import f.b.d_2;

import java.util.concurrent.Executor;

/**
 * Factory for PatchPaymentProfileTask; init still has to be called on the result before use.
 */
public final class PatchPaymentProfileTaskFactory implements d_2<PatchPaymentProfileTask> {
  public static PatchPaymentProfileTask newInstance(PaymentProfileRepository paymentProfileRepository,
      Executor executor, SchedulerProvider schedulerProvider) {
    return new PatchPaymentProfileTask(paymentProfileRepository, executor, schedulerProvider);
  }
}
