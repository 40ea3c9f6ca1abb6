package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.CardRepository;

import java.util.concurrent.Executor;

/**
 * Static factory that builds an AddCardAction from a card repository, an executor and a scheduler.
 */
public final class AddCardActionFactory implements f.b.d_2<AddCardAction> {
  public static AddCardAction newInstance(CardRepository addCardRepository, Executor executor,
      SchedulerProvider scheduler) {
    return new AddCardAction(addCardRepository, executor, scheduler);
  }
}
