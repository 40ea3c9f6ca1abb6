package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentRepository;

import f.b.d_2;

import java.util.concurrent.Executor;

/**
 * Factory that builds a SplitMoneyTask from the repository, executor and scheduler.
 */
public final class SplitMoneyTaskFactory implements d_2<SplitMoneyTask> {
  public static SplitMoneyTask create(PaymentRepository repository, Executor executor, SchedulerProvider scheduler) {
    return new SplitMoneyTask(repository, executor, scheduler);
  }
}
