/*
 * Retrofit endpoints for the card steps. Card details and a CVV are each verified, which yields a
 * session response, and a card is added through the v2 path. Every call shares the four standard
 * headers and posts a JSON body.
 */
package app.api.services;

import com.gartavio.zelle.client.model.AddCardRequest;
import com.gartavio.zelle.client.model.AddCardResponse;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.client.model.VerifyCardDetailsRequest;
import com.gartavio.zelle.client.model.VerifyCvvRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CardApi {

	/**
	 * Posts the card details to cards/verifyDetails. The reply is a SessionResponse, the same type
	 * verifyCvv returns.
	 */
	@Headers({ "Content-Type:application/json" })
	@POST("cards/verifyDetails")
	Call<SessionResponse> verifyCardDetails(
            @Body  VerifyCardDetailsRequest body,
            @Header("P2P-Token") String token,
            @Header("P2P-User") String user,
            @Header("EW-TRACE-ID")String traceId,
			@Header("Client-Version") String clientVersion);

	/**
	 * Unlike the other card calls, this path carries a v2 prefix. It is still resolved relative to
	 * the same base URL.
	 */
	@Headers({"Content-Type:application/json"})
	@POST("v2/cards")
	Call<AddCardResponse> addCard(@Body AddCardRequest body,
								  @Header("P2P-Token") String token,
								  @Header("P2P-User") String user,
								  @Header("EW-TRACE-ID")String traceId,
								  @Header("Client-Version") String clientVersion);

	/**
	 * Posts to cards/verify and returns a SessionResponse, so callers handle both verification
	 * steps through one reply type.
	 */
	@Headers({"Content-Type:application/json"})
	@POST("cards/verify")
	Call<SessionResponse> verifyCvv(@Body VerifyCvvRequest body,
                                    @Header("P2P-Token") String token,
                                    @Header("P2P-User") String user,
                                    @Header("EW-TRACE-ID")String traceId,
									@Header("Client-Version") String clientVersion);
}
