/*
 * A single Retrofit endpoint that looks up a recipient's status by a token sent as a query
 * parameter.
 */
package app.api.services;

import com.gartavio.zelle.client.model.RecipientStatusResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface RecipientApi {
	/**
	 * The first argument fills the query parameter token, and p2pToken fills the P2P-Token header.
	 * Swapping the two would send the wrong value in each place.
	 */
	@Headers("Content-Type:application/json")
	@GET("recipients")
	Call<RecipientStatusResponse> getRecipientStatus( @Query("token") String token,
											  @Header("P2P-Token") String p2pToken,
											  @Header("P2P-User") String p2pUser,
                                              @Header("EW-TRACE-ID")String traceId,
											  @Header("Client-Version") String clientVersion);
}
