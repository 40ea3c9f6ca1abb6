/*
 * Retrofit endpoints that post JSON bodies under the v2 payments path, one to split a payment and
 * one to request a payment.
 */
package app.api.services;

import com.gartavio.zelle.client.model.PaymentRequestRequest;
import com.gartavio.zelle.client.model.PaymentRequestResponse20;
import com.gartavio.zelle.client.model.PaymentSplitRequest;
import com.gartavio.zelle.client.model.PaymentSplitResponse20;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Both methods return unexecuted Calls and take the four standard headers after the body.
 */
public interface PaymentSplitApi {
	/**
	 * Posts the split request to v2/payments/split and converts the reply into
	 * PaymentSplitResponse20.
	 */
	@Headers("Content-Type:application/json")
	@POST("v2/payments/split")
	Call<PaymentSplitResponse20> splitPayment(
			@Body PaymentSplitRequest body,
			@Header("P2P-Token") String token,
			@Header("P2P-User") String user,
			@Header("EW-TRACE-ID")String traceId,
			@Header("Client-Version") String clientVersion);

	/**
	 * Posts to v2/payments/request. The reply type matches the one returned by the payment request
	 * status lookup.
	 */
	@Headers("Content-Type:application/json")
	@POST("v2/payments/request")
	Call<PaymentRequestResponse20> requestPayment(
			@Body PaymentRequestRequest body,
			@Header("P2P-Token") String token,
			@Header("P2P-User") String user,
			@Header("EW-TRACE-ID")String traceId,
			@Header("Client-Version") String clientVersion);
}
