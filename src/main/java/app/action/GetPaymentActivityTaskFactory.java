package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentRepository;

import f.b.d_2;

import java.util.concurrent.Executor;

/**
 * Factory for GetPaymentActivityTask with default page size and no filter.
 */
public final class GetPaymentActivityTaskFactory implements d_2<GetPaymentActivityTask> {
  public static GetPaymentActivityTask newInstance(PaymentRepository paymentRepository,
      Executor executor, SchedulerProvider schedulerProvider) {
    return new GetPaymentActivityTask(paymentRepository, executor, schedulerProvider);
  }
}
