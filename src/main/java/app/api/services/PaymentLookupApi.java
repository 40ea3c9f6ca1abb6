/*
 * A single Retrofit endpoint that fetches one payment by UUID from the v2 payments path.
 */
package app.api.services;

import com.gartavio.zelle.client.model.GetPaymentResponse20;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface PaymentLookupApi {
	/**
	 * The uuid replaces the path segment after URL encoding and must not be null. The reply is
	 * converted into GetPaymentResponse20.
	 */
	@Headers("Content-Type:application/json")
	@GET("v2/payments/{uuid}")
	Call<GetPaymentResponse20> getPayment(
			@Path("uuid") String uuid,
			@Header("P2P-Token") String token,
			@Header("P2P-User") String user,
			@Header("EW-TRACE-ID") String traceId,
			@Header("Client-Version") String clientVersion);
}
