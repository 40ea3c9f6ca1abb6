/*
 * Declares Retrofit calls that fetch the terms and conditions the user has not yet accepted and
 * that accept them. Both calls carry the same four caller-supplied headers plus a fixed JSON
 * content type.
 */
package app.api.services;

import com.gartavio.zelle.client.model.AcceptTermsAndConditionsRequest;
import com.gartavio.zelle.client.model.UnacceptedTermsAndConditionsWithFlag;
import com.gartavio.zelle.client.model.UserTermsAndConditionsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;

public interface TermsApi  {
  /**
   * This GET has no body, so the four headers alone define the request, and the JSON reply is
   * decoded into the flag-carrying result type.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @GET("unAcceptedTermsAndConditionsWithFlag")
  Call<UnacceptedTermsAndConditionsWithFlag> getUnacceptedTerms(@Header("P2P-Token") String p2PToken, @Header("P2P-User") String p2PUser, @Header("EW-TRACE-ID") String eWTRACEID, @Header("Client-Version") String clientVersion);

  /**
   * This PUT sends the accept request as the JSON body, using whatever converter the Retrofit
   * instance was built with.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PUT("termsAndConditions/accept")
  Call<UserTermsAndConditionsResponse> acceptTerms(@Body AcceptTermsAndConditionsRequest acceptTermsAndConditionsRequest, @Header("P2P-Token") String p2PToken, @Header("P2P-User") String p2PUser, @Header("EW-TRACE-ID") String eWTRACEID, @Header("Client-Version") String clientVersion);
}
