package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.ApiBankRepository;

import java.util.concurrent.Executor;

/**
 * Static factory that builds a CustomerInfoAction from a bank repository, an executor and a
 * scheduler.
 */
public final class CustomerInfoActionFactory implements f.b.d_2<CustomerInfoAction> {
  public static CustomerInfoAction newInstance(ApiBankRepository paymentProfileRepository,
      Executor executor, SchedulerProvider scheduler) {
    return new CustomerInfoAction(paymentProfileRepository, executor, scheduler);
  }
}
