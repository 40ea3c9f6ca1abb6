package app.action;

import com.gartavio.zelle.client.model.AddPaymentProfileResponse;

import g.a.u.f_2;

/**
 * Stateless mapper that passes an add-payment-profile response through finishResponse and returns
 * the same response.
 */
public final class PaymentProfileMapper implements f_2 {
  public static final PaymentProfileMapper INSTANCE = new PaymentProfileMapper();

  private PaymentProfileMapper() {
  }

  @Override
  public final Object apply(Object obj) {
    AddPaymentProfileResponse response = (AddPaymentProfileResponse) obj;
    AddPaymentProfileTask.finishResponse(response);
    return response;
  }
}
