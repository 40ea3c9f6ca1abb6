/*
 * Declares the Retrofit calls that create and delete a session at the relative path sessions,
 * which resolves against the client's base URL. Each method only builds a Call, and nothing is
 * sent until the caller executes or enqueues it.
 */
package app.api.services;

import com.gartavio.zelle.client.model.CreateSessionRequest;
import com.gartavio.zelle.client.model.SessionJson;
import com.gartavio.zelle.client.model.SessionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SessionApi {

    /**
     * This call has no request body, so the server learns which session is meant only from the
     * four per-call header values.
     */
    @Headers({
        "Content-Type:application/json"
    })
    @DELETE("sessions")
    Call<SessionJson> deleteSession(
                    @Header("P2P-Token") String p2PToken, @Header("P2P-User") String p2PUser, @Header("EW-TRACE-ID") String eWTRACEID, @Header("Client-Version") String clientVersion
    );

    @Headers({
        "Content-Type:application/json"
    })
    @POST("sessions")
    Call<SessionResponse> createSession(
            @Body CreateSessionRequest createSessionRequest, @Header("P2P-Token") String p2PToken, @Header("P2P-User") String p2PUser, @Header("EW-TRACE-ID") String eWTRACEID, @Header("Client-Version") String clientVersion
    );
}
