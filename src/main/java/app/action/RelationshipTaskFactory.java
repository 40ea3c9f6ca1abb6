package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.PaymentProfileRepository;

import f.b.d_2;

import java.util.concurrent.Executor;

/**
 * Factory that builds a RelationshipTask; the account repository is passed last, after the
 * scheduler.
 */
public final class RelationshipTaskFactory implements d_2<RelationshipTask> {
  public static RelationshipTask create(PaymentProfileRepository repository, Executor executor, SchedulerProvider scheduler, AccountRepository accountRepository) {
    return new RelationshipTask(repository, executor, scheduler, accountRepository);
  }
}
