package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.ApiBankRepository;
import com.gartavio.zelle.service.repository.CardRepository;

import f.b.d_2;

import java.util.concurrent.Executor;

/**
 * Factory that builds a BankLookupTask from both bank repositories, the executor and the
 * scheduler.
 */
public final class BankLookupTaskFactory implements d_2<BankLookupTask> {
  public static BankLookupTask create(CardRepository bankRepository, ApiBankRepository bankOrgRepository, Executor executor, SchedulerProvider scheduler) {
    return new BankLookupTask(bankRepository, bankOrgRepository, executor, scheduler);
  }
}
