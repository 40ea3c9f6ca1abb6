/*
 * Mapping step that passes a PaymentRecord to the captured RequestMoneyAction's onResult and
 * re-emits the same record. Any other input fails the cast.
 */
package app.action;

import com.gartavio.zelle.model.PaymentRecord;

import io.reactivex.functions.Function;

public final class ResultRecorder implements Function {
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
