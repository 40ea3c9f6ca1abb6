package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.ApiBankRepository;

import java.util.concurrent.Executor;

/**
 * Static factory that passes the account repository through as PaymentRequestAction's mapper
 * argument.
 */
public final class PaymentRequestActionFactory implements f.b.d_2<PaymentRequestAction> {
  public static PaymentRequestAction create(ApiBankRepository repository, Executor executor, SchedulerProvider schedulerProvider,
      AccountRepository accountRepository) {
    return new PaymentRequestAction(repository, executor, schedulerProvider, accountRepository);
  }
}
