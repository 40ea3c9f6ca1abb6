/*
 * A single Retrofit endpoint that posts a ForgotPasswordRequest as JSON to forgot-password,
 * sending the same four headers as the other services.
 */
package app.api.services;

import com.gartavio.zelle.client.model.ForgotPasswordRequest;
import com.gartavio.zelle.client.model.ForgotPasswordResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ForgotPasswordApi {

    /**
     * Returns a Call that must be executed or enqueued. Building it alone sends nothing.
     */
    @Headers({ "Content-Type:application/json" })
    @POST("forgot-password")
    Call<ForgotPasswordResponse> forgotPassword(
            @Body ForgotPasswordRequest body,
            @Header("P2P-Token") String token,
            @Header("P2P-User") String user,
            @Header("EW-TRACE-ID")String traceId,
            @Header("Client-Version") String clientVersion);
}
