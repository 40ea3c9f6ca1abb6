/*
 * Retrofit endpoint declarations for account setup: choosing the default sending account,
 * completing enrollment, the OAuth redirect-and-authorize exchange, customer info, and the
 * accounts eligible to send or receive. Retrofit builds the implementation, and each method only
 * returns a Call. No request is sent until execute or enqueue runs on that Call, and a Call runs
 * once unless it is cloned. Every method takes the same four header values (P2P-Token, P2P-User,
 * EW-TRACE-ID and Client-Version) as its last arguments.
 */
package app.api.services;

import com.gartavio.zelle.client.model.CustomerInfo;
import com.gartavio.zelle.client.model.EnrollmentCompletionRequest;
import com.gartavio.zelle.client.model.EnrollmentStatusResponse;
import com.gartavio.zelle.client.model.GetAccountsEligibleToReceiveApiBankResponse;
import com.gartavio.zelle.client.model.GetAccountsEligibleToSendApiBankResponse;
import com.gartavio.zelle.client.model.GetOAuthEndpointInfoResponse;
import com.gartavio.zelle.client.model.SaveAuthInfoApiBankRequest;
import com.gartavio.zelle.client.model.SaveAuthInfoApiBankResponse;
import com.gartavio.zelle.client.model.SaveDefaultSendingAccountRequest;
import com.gartavio.zelle.client.model.SaveDefaultSendingAccountResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * None of the paths starts with a slash, so Retrofit resolves each one against the path of the
 * configured base URL. That base URL must end in a slash.
 */
public interface AccountApi {

	/**
	 * The request object is serialized to JSON by the Retrofit instance's converter and posted to
	 * send-accounts/default. Retrofit rejects a null body when it creates the request, but a null
	 * header argument only drops that header.
	 */
	@Headers({ "Content-Type:application/json" })
	@POST("send-accounts/default")
	Call<SaveDefaultSendingAccountResponse> saveDefaultSendingAccount(
										  @Body SaveDefaultSendingAccountRequest body,
										  @Header("P2P-Token") String token,
                                          @Header("P2P-User") String user,
                                          @Header("EW-TRACE-ID")String traceId,
										  @Header("Client-Version") String clientVersion);

	/**
	 * Posts the completion request and gets back an EnrollmentStatusResponse, so the caller reads
	 * the resulting status from the reply. The reply does not echo the request.
	 */
	@Headers({ "Content-Type:application/json" })
	@POST("enrollment-complete")
	Call<EnrollmentStatusResponse> completeEnrollment(
												@Body EnrollmentCompletionRequest body,
                                                @Header("P2P-Token") String token,
                                                @Header("P2P-User")String user,
                                                @Header("EW-TRACE-ID")String traceId,
												@Header("Client-Version") String clientVersion);

	//Get the oauth redirect info and save oauth info after authorization
	@Headers("Content-Type:application/json")
	@GET("oauth-redirect-info")
	Call<GetOAuthEndpointInfoResponse> getOAuthEndpointInfo(
			@Query("bankOrgId") String bankOrgId,
			@Query("userAgentType") String userAgentType,
			@Query("userAgentVersion") String userAgentVersion,
			@Header("P2P-Token") String token,
			@Header("P2P-User") String user,
			@Header("EW-TRACE-ID")String traceId,
			@Header("Client-Version") String clientVersion);

	/**
	 * Posts the authorization details to oauth-authorization. The four header values follow the
	 * body in the same order as every other method here.
	 */
	@Headers("Content-Type:application/json")
	@POST("oauth-authorization")
	Call<SaveAuthInfoApiBankResponse> saveAuthInfo(
			@Body SaveAuthInfoApiBankRequest body,
			@Header("P2P-Token") String token,
			@Header("P2P-User") String user,
			@Header("EW-TRACE-ID")String traceId,
			@Header("Client-Version") String clientVersion);

	/**
	 * Takes no query or body, so the signed-in user is identified only through the P2P-Token and
	 * P2P-User headers. The Content-Type header is still sent because it is fixed by the
	 * annotation.
	 */
	@Headers({ "Content-Type:application/json" })
	@GET("customer-info")
	Call<CustomerInfo> getCustomerInfo(
										   @Header("P2P-Token") String token,
                                           @Header("P2P-User") String user,
                                           @Header("EW-TRACE-ID")String traceId,
										   @Header("Client-Version") String clientVersion);

	/**
	 * Takes headers only and returns the accounts the user may send from, as a single response
	 * wrapper rather than a bare list.
	 */
	@Headers({ "Content-Type:application/json" })
	@GET("send-accounts")
	Call<GetAccountsEligibleToSendApiBankResponse> getSendAccounts(
                                         @Header("P2P-Token") String token,
                                         @Header("P2P-User") String user,
                                         @Header("EW-TRACE-ID")String traceId,
										 @Header("Client-Version") String clientVersion);

	/**
	 * The receiving counterpart of getSendAccounts. It uses the same four headers and a separate
	 * response type.
	 */
	@Headers({ "Content-Type:application/json" })
	@GET("receive-accounts")
	Call<GetAccountsEligibleToReceiveApiBankResponse> getReceiveAccounts(
                                            @Header("P2P-Token") String token,
                                            @Header("P2P-User") String user,
                                            @Header("EW-TRACE-ID")String traceId,
											@Header("Client-Version") String clientVersion);
}
