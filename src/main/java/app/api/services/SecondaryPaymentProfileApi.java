/*
 * Retrofit endpoints that manage secondary payment profiles under the secondary/payment-profiles
 * path. They read, edit, add and delete those profiles, and every method takes the four standard
 * headers last.
 */
package app.api.services;

import com.gartavio.zelle.client.model.AddSecondaryPaymentProfileRequest;
import com.gartavio.zelle.client.model.AddSecondaryPaymentProfileResponse;
import com.gartavio.zelle.client.model.DeleteSecondaryPaymentProfileRequest;
import com.gartavio.zelle.client.model.DeleteSecondaryPaymentProfileResponse;
import com.gartavio.zelle.client.model.EditSecondaryPaymentProfileRequest;
import com.gartavio.zelle.client.model.EditSecondaryPaymentProfileResponse;
import com.gartavio.zelle.client.model.GetSecondaryPaymentProfileResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;

/**
 * The HTTP method again selects the operation on the shared path. Deletion is a POST to a /delete
 * subpath rather than an HTTP DELETE, and unlike the primary profile service there is no endpoint
 * for a default.
 */
public interface SecondaryPaymentProfileApi {
    /**
     * Takes headers only and returns GetSecondaryPaymentProfileResponse.
     */
    @Headers("Content-Type:application/json")
    @GET("secondary/payment-profiles")
    Call<GetSecondaryPaymentProfileResponse> getSecondaryPaymentProfile(@Header("P2P-Token") String token,
                                                                        @Header("P2P-User") String user,
                                                                        @Header("EW-TRACE-ID")String traceId,
                                                                        @Header("Client-Version") String clientVersion);
    /**
     * Sends a PATCH with the JSON edit request to the shared path. A null body is rejected by
     * Retrofit when the request is created.
     */
    @Headers("Content-Type:application/json")
    @PATCH("secondary/payment-profiles")
    Call<EditSecondaryPaymentProfileResponse> editSecondaryPaymentProfile(
            @Body EditSecondaryPaymentProfileRequest body,
            @Header("P2P-Token") String token,
            @Header("P2P-User") String user,
            @Header("EW-TRACE-ID")String traceId,
            @Header("Client-Version") String clientVersion);

    /**
     * Posts to the same path that the get and edit methods use, so only the HTTP method separates
     * adding a profile from reading or editing one.
     */
    @Headers("Content-Type:application/json")
    @POST("secondary/payment-profiles")
    Call<AddSecondaryPaymentProfileResponse> addSecondaryPaymentProfile(@Body AddSecondaryPaymentProfileRequest body,
                                                              @Header("P2P-Token") String token,
                                                              @Header("P2P-User") String user,
                                                              @Header("EW-TRACE-ID")String traceId,
                                                              @Header("Client-Version") String clientVersion);
    /**
     * The profile to delete is identified in the JSON body posted to
     * secondary/payment-profiles/delete, not in the URL.
     */
    @Headers("Content-Type:application/json")
    @POST("secondary/payment-profiles/delete")
    Call<DeleteSecondaryPaymentProfileResponse> deleteSecondaryPaymentProfile(@Body DeleteSecondaryPaymentProfileRequest body,
                                                                              @Header("P2P-Token") String token,
                                                                              @Header("P2P-User") String user,
                                                                              @Header("EW-TRACE-ID")String traceId,
                                                                              @Header("Client-Version") String clientVersion);
}
