/*
 * Declares Retrofit calls that act on the current user's account under paths rooted at users,
 * covering reset, email change, password risk check and profile updates. Every method takes a
 * request body followed by the same four header values. Each one returns an unexecuted Call that
 * the caller must execute or enqueue.
 */
package app.api.services;

import com.gartavio.zelle.client.model.EditUserPasswordRiskCheckRequest;
import com.gartavio.zelle.client.model.ResetUserRequest;
import com.gartavio.zelle.client.model.UpdateEmailRequest;
import com.gartavio.zelle.client.model.UpdateUserInfoRequest;
import com.gartavio.zelle.client.model.UpdateUserRequest;
import com.gartavio.zelle.client.model.UserResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface UserApi  {
  /**
   * This is the only call here typed Call<String>, so its reply body is read as a plain string
   * rather than a UserResponse.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("users/me/reset")
  Call<String> resetUser(@Body ResetUserRequest resetUserRequest, @Header("P2P-Token") String p2PToken, @Header("P2P-User") String p2PUser, @Header("EW-TRACE-ID") String eWTRACEID, @Header("Client-Version") String clientVersion);

  /**
   * The email change is a PATCH on its own users/email/me path rather than on users/me.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PATCH("users/email/me")
  Call<UserResponse> updateEmail(@Body UpdateEmailRequest updateEmailRequest, @Header("P2P-Token") String p2PToken, @Header("P2P-User") String p2PUser, @Header("EW-TRACE-ID") String eWTRACEID, @Header("Client-Version") String clientVersion);

  /**
   * Although named as a check, this call posts a body and expects the same UserResponse type as
   * the update calls.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("users/me/password-risk-check")
  Call<UserResponse> checkPasswordRisk(@Body EditUserPasswordRiskCheckRequest editUserPasswordRiskCheckRequest, @Header("P2P-Token") String p2PToken, @Header("P2P-User") String p2PUser, @Header("EW-TRACE-ID") String eWTRACEID, @Header("Client-Version") String clientVersion);

  /**
   * This PATCH and the PUT below use the same users/me path, so only the HTTP method and the body
   * type tell the two updates apart.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PATCH("users/me")
  Call<UserResponse> updateUserInfo(@Body UpdateUserInfoRequest updateUserInfoRequest, @Header("P2P-Token") String p2PToken, @Header("P2P-User") String p2PUser, @Header("EW-TRACE-ID") String eWTRACEID, @Header("Client-Version") String clientVersion);

  /**
   * This PUT sends an UpdateUserRequest body, in contrast with the UpdateUserInfoRequest that the
   * PATCH above sends.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PUT("users/me")
  Call<UserResponse> updateUser(@Body UpdateUserRequest updateUserRequest, @Header("P2P-Token") String p2PToken, @Header("P2P-User") String p2PUser, @Header("EW-TRACE-ID") String eWTRACEID, @Header("Client-Version") String clientVersion);
}
