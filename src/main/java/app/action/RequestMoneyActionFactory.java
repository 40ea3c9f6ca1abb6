package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentRepository;

import java.util.concurrent.Executor;

/**
 * Static factory that passes the repository, executor and scheduler to the package-private
 * constructor.
 */
public final class RequestMoneyActionFactory implements f.b.d_2<RequestMoneyAction> {
  public static RequestMoneyAction newInstance(PaymentRepository requestRepository,
      Executor executor, SchedulerProvider scheduler) {
    return new RequestMoneyAction(requestRepository, executor, scheduler);
  }
}
