package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentProfileRepository;

import f.b.d_2;

import java.util.concurrent.Executor;

/**
 * Factory for AddPaymentProfileTask; init is still needed afterwards.
 */
public final class AddPaymentProfileTaskFactory implements d_2<AddPaymentProfileTask> {
  public static AddPaymentProfileTask newInstance(PaymentProfileRepository paymentProfileRepository,
      Executor executor, SchedulerProvider schedulerProvider) {
    return new AddPaymentProfileTask(paymentProfileRepository, executor, schedulerProvider);
  }
}
