package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentRepository;

import f.b.d_2;

import java.util.concurrent.Executor;

/**
 * Factory that builds a TransactionSearchTask from the repository, executor and scheduler.
 */
public final class TransactionSearchTaskFactory implements d_2<TransactionSearchTask> {
  public static TransactionSearchTask create(PaymentRepository repository, Executor executor, SchedulerProvider scheduler) {
    return new TransactionSearchTask(repository, executor, scheduler);
  }
}
