/*
 * A single Retrofit endpoint that cancels a payment request, identified by UUID, using an HTTP
 * DELETE on the request-cancel path.
 */
package app.api.services;

import com.gartavio.zelle.client.model.CancelPaymentRequestResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface PaymentRequestCancelApi {
	/**
	 * The uuid is URL-encoded into the path and may not be null. No body is sent, even though
	 * Content-Type is fixed by the annotation.
	 */
	@Headers("Content-Type:application/json")
	@DELETE("payments/request-cancel/{uuid}")
	Call<CancelPaymentRequestResponse> requestCancelPayment(
			@Path("uuid") String uuid,
			@Header("P2P-Token") String token,
			@Header("P2P-User")  String user,
			@Header("EW-TRACE-ID") String traceId,
			@Header("Client-Version") String clientVersion);
}
