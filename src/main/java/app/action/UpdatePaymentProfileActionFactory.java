package app.action;

import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.ApiBankRepository;

import java.util.concurrent.Executor;

/**
 * Static factory; the AccountRepository argument is passed last, matching the
 * UpdatePaymentProfileAction constructor.
 */
public final class UpdatePaymentProfileActionFactory implements f.b.d_2<UpdatePaymentProfileAction> {
  public static UpdatePaymentProfileAction newInstance(
      ApiBankRepository paymentProfileRepository, Executor executor, SchedulerProvider scheduler,
      AccountRepository paymentMethodMapper) {
    return new UpdatePaymentProfileAction(paymentProfileRepository, executor, scheduler,
        paymentMethodMapper);
  }
}
