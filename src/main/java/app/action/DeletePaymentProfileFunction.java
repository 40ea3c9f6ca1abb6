/*
 * Raw-typed RxJava Function that casts its input to DeletePaymentProfileResponse, passes it to
 * DeletePaymentProfileAction.trackProfileDeleted and returns the same object; any other input type
 * fails with ClassCastException.
 */
package app.action;

import com.gartavio.zelle.client.model.DeletePaymentProfileResponse;

import io.reactivex.functions.Function;

public final class DeletePaymentProfileFunction implements Function {
  public static final DeletePaymentProfileFunction INSTANCE = new DeletePaymentProfileFunction();

  private DeletePaymentProfileFunction() {
  }

  @Override
  public final Object apply(Object input) {
    DeletePaymentProfileResponse response = (DeletePaymentProfileResponse) input;
    DeletePaymentProfileAction.trackProfileDeleted(response);
    return response;
  }
}
