/*
 * A single Retrofit endpoint that sends the client's identity and version to client-version and
 * reads back an AppVersionResponse.
 */
package app.api.services;

import com.gartavio.zelle.client.model.AppVersionResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ClientVersionApi {
	/**
	 * The clientId argument is sent as the query parameter client, and the OS version is sent as
	 * client_os_version. The version query and the Client-Version header are filled from separate
	 * arguments.
	 */
	@Headers("Content-Type:application/json")
	@GET("client-version")
	Call<AppVersionResponse> getClientVersion(@Query("client") String clientId,
											  @Query("version") String version,
											  @Header("P2P-Token") String token,
											  @Header("P2P-User") String user,
											  @Header("EW-TRACE-ID")String traceId,
											  @Header("Client-Version") String clientVersion,
											  @Query("client_os_version") String clientOsVersion);
}
