/*
 * Declares Retrofit calls that list, add, change, register, unregister and delete the current
 * user's tokens under users/token. GET, POST and PUT share the users/token/me path and differ only
 * by HTTP method, while preferences, register, unregister and delete each use their own sub-path.
 * Every method sends the same four header values and returns an unexecuted Call.
 */
package app.api.services;

import com.gartavio.zelle.client.model.AddUserTokenRequest;
import com.gartavio.zelle.client.model.AddUserTokenResponse;
import com.gartavio.zelle.client.model.GetUserTokenListResponse;
import com.gartavio.zelle.client.model.RegisterTokenRequest;
import com.gartavio.zelle.client.model.UnRegisterTokenRequest;
import com.gartavio.zelle.client.model.UpdateUserTokenPreferencesRequest;
import com.gartavio.zelle.client.model.UpdateUserTokenRequest;
import com.gartavio.zelle.client.model.UpdateUserTokenResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface UserTokenApi {
  /**
   * This POST on users/token/me adds a token, and it is the only call here that returns
   * AddUserTokenResponse.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("users/token/me")
  Call<AddUserTokenResponse> addUserToken(@Body AddUserTokenRequest addUserTokenRequest, @Header("P2P-Token") String p2PToken, @Header("P2P-User") String p2PUser, @Header("EW-TRACE-ID") String eWTRACEID, @Header("Client-Version") String clientVersion);

  /**
   * Deletion is done with a PATCH rather than a DELETE. It sends the same UnRegisterTokenRequest
   * body type that unregisterToken sends, so only the path differs.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PATCH("users/token/delete")
  Call<UpdateUserTokenResponse> deleteUserToken(@Body UnRegisterTokenRequest unRegisterTokenRequest, @Header("P2P-Token") String p2PToken, @Header("P2P-User") String p2PUser, @Header("EW-TRACE-ID") String eWTRACEID, @Header("Client-Version") String clientVersion);

  /**
   * This is the only call here without a body, and it reads the token list back as
   * GetUserTokenListResponse.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @GET("users/token/me")
  Call<GetUserTokenListResponse> getUserTokens(@Header("P2P-Token") String p2PToken, @Header("P2P-User") String p2PUser, @Header("EW-TRACE-ID") String eWTRACEID, @Header("Client-Version") String clientVersion);

  /**
   * This PUT uses the same path as add and list, and the body carries the changes to an existing
   * token.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PUT("users/token/me")
  Call<UpdateUserTokenResponse> updateUserToken(@Body UpdateUserTokenRequest updateUserTokenRequest, @Header("P2P-Token") String p2PToken, @Header("P2P-User") String p2PUser, @Header("EW-TRACE-ID") String eWTRACEID, @Header("Client-Version") String clientVersion);

  /**
   * Preferences are updated through a separate PUT path with their own request type, but the reply
   * type is the same UpdateUserTokenResponse as the other updates.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PUT("users/token/preferences")
  Call<UpdateUserTokenResponse> updateTokenPreferences(@Body UpdateUserTokenPreferencesRequest updateUserTokenPreferencesRequest, @Header("P2P-Token") String p2PToken, @Header("P2P-User") String p2PUser, @Header("EW-TRACE-ID") String eWTRACEID, @Header("Client-Version") String clientVersion);

  /**
   * Register and unregister are both PATCH calls on sibling paths and both return
   * UpdateUserTokenResponse.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PATCH("users/token/register")
  Call<UpdateUserTokenResponse> registerToken(@Body RegisterTokenRequest registerTokenRequest, @Header("P2P-Token") String p2PToken, @Header("P2P-User") String p2PUser, @Header("EW-TRACE-ID") String eWTRACEID, @Header("Client-Version") String clientVersion);

  @Headers({
    "Content-Type:application/json"
  })
  @PATCH("users/token/unregister")
  Call<UpdateUserTokenResponse> unregisterToken(@Body UnRegisterTokenRequest unRegisterTokenRequest, @Header("P2P-Token") String p2PToken, @Header("P2P-User") String p2PUser, @Header("EW-TRACE-ID") String eWTRACEID, @Header("Client-Version") String clientVersion);
}
