/*
 * A single Retrofit endpoint that reads the status of one payment request by its id.
 */
package app.api.services;

import com.gartavio.zelle.client.model.PaymentRequestResponse20;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface PaymentRequestStatusApi {
	/**
	 * The id fills the path segment after URL encoding. The reply type is
	 * PaymentRequestResponse20, the same type requestPayment returns.
	 */
	@Headers("Content-Type:application/json")
	@GET("payments/request-status/{paymentRequestId}")
	Call<PaymentRequestResponse20> getPaymentRequestStatus(
			@Path("paymentRequestId") String paymentRequestId,
			@Header("P2P-Token") String token,
			@Header("P2P-User") String user,
			@Header("EW-TRACE-ID")String traceId,
			@Header("Client-Version") String clientVersion);
}
