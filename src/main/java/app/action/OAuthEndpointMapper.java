/*
 * Mapping step that has BankLookupTask attach an OAuth endpoint response to the captured Payment,
 * then emits that Payment in place of the response.
 */
package app.action;

import com.gartavio.zelle.client.model.GetOAuthEndpointInfoResponse;
import com.gartavio.zelle.model.Payment;

import io.reactivex.functions.Function;

public final class OAuthEndpointMapper implements Function {
  public final Payment payment;

  public OAuthEndpointMapper(Payment payment) {
    this.payment = payment;
  }

  @Override
  public final Object apply(Object response) {
    BankLookupTask.attachEndpointInfo(payment, (GetOAuthEndpointInfoResponse) response);
    return payment;
  }
}
