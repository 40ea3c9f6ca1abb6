package app.action;

import com.gartavio.zelle.model.PaymentRecord;

import g.a.u.f_2;

/**
 * Mapper that passes each payment record to RequestMoneyAction.onResult and returns it unchanged.
 */
public final class ResultRecorder implements f_2 {
  public final RequestMoneyAction action;

  public ResultRecorder(RequestMoneyAction action) {
    this.action = action;
  }

  @Override
  public final Object apply(Object response) {
    PaymentRecord record = (PaymentRecord) response;
    action.onResult(record);
    return record;
  }
}
