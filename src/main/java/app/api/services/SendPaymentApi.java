/*
 * A single Retrofit endpoint that sends a payment by posting a SendPaymentRequest as JSON to
 * v2/payments.
 */
package app.api.services;

import com.gartavio.zelle.client.model.SendPaymentRequest;
import com.gartavio.zelle.client.model.SendPaymentResponse20;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SendPaymentApi {
	/**
	 * Returns an unexecuted Call for SendPaymentResponse20. Executing the same Call twice requires
	 * cloning it first.
	 */
	@Headers("Content-Type:application/json")
	@POST("v2/payments")
	Call<SendPaymentResponse20> sendPayment(@Body SendPaymentRequest body,
											@Header("P2P-Token") String token,
											@Header("P2P-User") String user,
											@Header("EW-TRACE-ID")String traceId,
											@Header("Client-Version") String clientVersion);
}
