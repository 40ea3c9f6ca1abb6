package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.TermsAndConditionsRepository;

import f.b.d_2;

import java.util.concurrent.Executor;

/**
 * Factory that builds a TermsAndConditionsTask from the repository, executor and scheduler.
 */
public final class TermsAndConditionsTaskFactory implements d_2<TermsAndConditionsTask> {
  public static TermsAndConditionsTask create(TermsAndConditionsRepository repository, Executor executor, SchedulerProvider scheduler) {
    return new TermsAndConditionsTask(repository, executor, scheduler);
  }
}
