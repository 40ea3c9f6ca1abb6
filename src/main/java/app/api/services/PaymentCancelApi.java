/*
 * A single Retrofit endpoint that cancels a payment by its id, using an HTTP DELETE. An optional
 * flag extends the cancellation to the whole series.
 */
package app.api.services;

import com.gartavio.zelle.client.model.PaymentUuidResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PaymentCancelApi {
	/**
	 * The paymentId is URL-encoded into the path, and Retrofit refuses a null value there. For the
	 * flag, true becomes removeWholeSeries=true, while null omits the parameter.
	 */
	@Headers("Content-Type:application/json")
	@DELETE("payments/{paymentId}/cancel")
	Call<PaymentUuidResponse> cancelPayment(@Path("paymentId") String paymentId,
											 @Header("P2P-Token") String token,
                                             @Header("P2P-User") String user,
                                             @Header("EW-TRACE-ID")String traceId,
											 @Header("Client-Version") String clientVersion,
											 @Query("removeWholeSeries") Boolean removeWholeSeries);
}
