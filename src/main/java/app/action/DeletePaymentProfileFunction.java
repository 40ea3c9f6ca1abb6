package app.action;

import com.gartavio.zelle.client.model.DeletePaymentProfileResponse;

import g.a.u.f_2;

/**
 * Validates a delete response with DeletePaymentProfileAction.checkResponse and returns it
 * unchanged if no exception is thrown.
 */
public final class DeletePaymentProfileFunction implements f_2 {
  public static final DeletePaymentProfileFunction INSTANCE = new DeletePaymentProfileFunction();

  private DeletePaymentProfileFunction() {
  }

  @Override
  public final Object apply(Object input) {
    // Any input that is not a DeletePaymentProfileResponse throws ClassCastException.
    DeletePaymentProfileResponse response = (DeletePaymentProfileResponse) input;
    DeletePaymentProfileAction.checkResponse(response);
    return response;
  }
}
