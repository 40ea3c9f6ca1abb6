package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.UserRepository;

import java.util.concurrent.Executor;

/**
 * Static factory; the AppState argument becomes the profileMapper of the new action.
 */
public final class CreateAccountActionFactory implements f.b.d_2<CreateAccountAction> {
  public static CreateAccountAction newInstance(UserRepository profileRepository,
      AppState transactionBuilder, Executor executor, SchedulerProvider scheduler) {
    return new CreateAccountAction(profileRepository, transactionBuilder, executor, scheduler);
  }
}
