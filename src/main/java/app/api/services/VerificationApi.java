/*
 * Declares two Retrofit POST calls, one that creates a verification code and one that submits an
 * OTP for checking. Both answer with a MessageResponse.
 */
package app.api.services;

import com.gartavio.zelle.client.model.CreateVerificationCodeRequest;
import com.gartavio.zelle.client.model.MessageResponse;
import com.gartavio.zelle.client.model.VerifyOtpRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface VerificationApi {
  @Headers({
    "Content-Type:application/json"
  })
  @POST("verify")
  Call<MessageResponse> verifyOtp(@Body VerifyOtpRequest verifyOtpRequest, @Header("P2P-Token") String p2PToken, @Header("P2P-User") String p2PUser, @Header("EW-TRACE-ID") String eWTRACEID, @Header("Client-Version") String clientVersion);

  /**
   * Posts to verification-codes. verifyOtp is the separate call that sends an OTP back to the
   * verify path.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("verification-codes")
  Call<MessageResponse> createVerificationCode(@Body CreateVerificationCodeRequest createVerificationCodeRequest, @Header("P2P-Token") String p2PToken, @Header("P2P-User") String p2PUser, @Header("EW-TRACE-ID") String eWTRACEID, @Header("Client-Version") String clientVersion);

}
