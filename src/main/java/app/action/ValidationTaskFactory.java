package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentRepository;

import f.b.d_2;

import java.util.concurrent.Executor;

/**
 * Dagger-style factory, despite its name, producing a SendMoneyAction.
 */
public final class ValidationTaskFactory implements d_2<SendMoneyAction> {
  public static SendMoneyAction newInstance(PaymentRepository paymentRepository,
      Executor executor, SchedulerProvider schedulerProvider) {
    return new SendMoneyAction(paymentRepository, executor, schedulerProvider);
  }
}
