package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.ApiBankRepository;

import java.util.concurrent.Executor;

/**
 * Static factory that builds SaveAuthInfoAction from the bank repository, executor and scheduler.
 */
public final class SaveAuthInfoActionFactory implements f.b.d_2<SaveAuthInfoAction> {
  public static SaveAuthInfoAction create(ApiBankRepository repository, Executor executor,
      SchedulerProvider schedulerProvider) {
    return new SaveAuthInfoAction(repository, executor, schedulerProvider);
  }
}
