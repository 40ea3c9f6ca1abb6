/*
 * A single Retrofit endpoint that declines a payment request, identified by UUID, using an HTTP
 * DELETE on the request-decline path.
 */
package app.api.services;

import com.gartavio.zelle.client.model.DeclineRequestPaymentResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface PaymentRequestDeclineApi {
	/**
	 * Mirrors requestCancelPayment in shape, but targets the request-decline path and returns a
	 * DeclineRequestPaymentResponse.
	 */
	@Headers("Content-Type:application/json")
	@DELETE("payments/request-decline/{uuid}")
	Call<DeclineRequestPaymentResponse> declineRequestPayment(
			@Path("uuid") String uuid,
			@Header("P2P-Token") String token,
			@Header("P2P-User") String user,
			@Header("EW-TRACE-ID") String traceId,
			@Header("Client-Version") String clientVersion);
}
