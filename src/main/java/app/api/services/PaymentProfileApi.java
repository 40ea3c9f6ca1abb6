/*
 * Retrofit endpoints that manage a user's payment profiles. They list the profiles, add one,
 * delete one, change one, and mark one as the default. Every method returns an unexecuted Call and
 * takes the four standard headers last.
 */
package app.api.services;

import com.gartavio.zelle.client.model.AddPaymentProfileRequest;
import com.gartavio.zelle.client.model.AddPaymentProfileResponse;
import com.gartavio.zelle.client.model.DeletePaymentProfileRequest;
import com.gartavio.zelle.client.model.DeletePaymentProfileResponse;
import com.gartavio.zelle.client.model.GetPaymentProfileListResponse;
import com.gartavio.zelle.client.model.PatchPaymentProfileRequest;
import com.gartavio.zelle.client.model.PatchPaymentProfileResponse;
import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileRequest;
import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;

/**
 * The HTTP method decides the operation on the shared payment-profiles path: GET lists, POST adds
 * and PATCH changes. Deletion and choosing the default use their own subpaths.
 */
public interface PaymentProfileApi {
    /**
     * Takes headers only. The whole profile list arrives wrapped in GetPaymentProfileListResponse.
     */
    @Headers("Content-Type:application/json")
    @GET("payment-profiles")
    Call<GetPaymentProfileListResponse> getPaymentProfiles(@Header("P2P-Token") String token,
                                                           @Header("P2P-User") String user,
                                                           @Header("EW-TRACE-ID")String traceId,
                                                           @Header("Client-Version") String clientVersion);

	/**
	 * Deletion is a POST with a JSON body to payment-profiles/delete, not an HTTP DELETE, so the
	 * profile to remove travels in the request body.
	 */
	@Headers("Content-Type:application/json")
	@POST("payment-profiles/delete")
	Call<DeletePaymentProfileResponse> deletePaymentProfile(
			@Body DeletePaymentProfileRequest body,
			@Header("P2P-Token") String token,
			@Header("P2P-User") String user,
			@Header("EW-TRACE-ID")String traceId,
			@Header("Client-Version") String clientVersion);

	/**
	 * Posts to the same path that getPaymentProfiles reads, so the method alone tells the two
	 * calls apart.
	 */
	@Headers("Content-Type:application/json")
	@POST("payment-profiles")
	Call<AddPaymentProfileResponse> addPaymentProfile(
			@Body AddPaymentProfileRequest body,
			@Header("P2P-Token") String token,
			@Header("P2P-User") String user,
			@Header("EW-TRACE-ID")String traceId,
			@Header("Client-Version") String clientVersion);

    /**
     * Posts the chosen profile to payment-profiles/default.
     */
    @Headers("Content-Type:application/json")
    @POST("payment-profiles/default")
    Call<SaveDefaultPaymentProfileResponse> saveDefaultPaymentProfile(
            @Body SaveDefaultPaymentProfileRequest body,
            @Header("P2P-Token") String token,
            @Header("P2P-User") String user,
            @Header("EW-TRACE-ID")String traceId,
            @Header("Client-Version") String clientVersion);

	/**
	 * Sends a PATCH with a JSON body to payment-profiles. A null body is rejected by Retrofit when
	 * the request is created.
	 */
	@Headers("Content-Type:application/json")
	@PATCH("payment-profiles")
	Call<PatchPaymentProfileResponse> patchPaymentProfile(
			@Body PatchPaymentProfileRequest body,
			@Header("P2P-Token") String token,
			@Header("P2P-User") String user,
			@Header("EW-TRACE-ID") String traceId,
			@Header("Client-Version") String clientVersion);
}
