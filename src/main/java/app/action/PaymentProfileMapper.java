/*
 * Stateless RxJava mapping function shared through INSTANCE. It casts each item to
 * AddPaymentProfileResponse, reports it through AddPaymentProfileTask.trackProfileAdded, and
 * passes the same response on unchanged.
 */
package app.action;

import com.gartavio.zelle.client.model.AddPaymentProfileResponse;

import io.reactivex.functions.Function;

public final class PaymentProfileMapper implements Function {
  public static final PaymentProfileMapper INSTANCE = new PaymentProfileMapper();

  private PaymentProfileMapper() {
  }

  @Override
  public final Object apply(Object obj) {
    AddPaymentProfileResponse response = (AddPaymentProfileResponse) obj;
    AddPaymentProfileTask.trackProfileAdded(response);
    return response;
  }
}
