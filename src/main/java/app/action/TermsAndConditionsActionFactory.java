package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;

import java.util.concurrent.Executor;

/**
 * Static factory; the repository still has to be injected before build is called.
 */
public final class TermsAndConditionsActionFactory implements f.b.d_2<TermsAndConditionsAction> {
  public static TermsAndConditionsAction create(Executor executor, SchedulerProvider schedulerProvider) {
    return new TermsAndConditionsAction(executor, schedulerProvider);
  }
}
