/*
 * A single Retrofit endpoint that lists banks. Two optional query filters narrow the list, and the
 * method returns an unexecuted Call.
 */
package app.api.services;

import com.gartavio.zelle.client.model.BankResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface BankApi {
	/**
	 * The reply body is converted straight into a List of BankResponse. Either filter left null is
	 * omitted, so passing null for both asks for the unfiltered list.
	 */
	@Headers("Content-Type:application/json")
	@GET("banks")
	Call<List<BankResponse>> getBanks(@Header("P2P-Token") String token,
                                   @Header("P2P-User") String user,
                                   @Header("EW-TRACE-ID")String traceId,
									  @Header("Client-Version") String clientVersion,
									  @Query("issuingBankIdentifier") String issuingBankIdentifier,
									  @Query("bankOrgId") String bankOrgId);
}
