/*
 * A single Retrofit endpoint that posts a device enrollment request to device-enrollment and
 * returns an unexecuted Call for the EnrollDeviceResponse.
 */
package app.api.services;

import com.gartavio.zelle.client.model.EnrollDeviceRequest;
import com.gartavio.zelle.client.model.EnrollDeviceResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface DeviceEnrollmentApi {

    /**
     * The request is serialized to JSON, and a null body is rejected by Retrofit when the request
     * is created. The four header values follow the body in the usual order.
     */
    @Headers("Content-Type:application/json")
    @POST("device-enrollment")
    Call<EnrollDeviceResponse> enrollDevice(@Body EnrollDeviceRequest body,
                                            @Header("P2P-Token") String token,
                                            @Header("P2P-User") String user,
                                            @Header("EW-TRACE-ID")String traceId,
                                            @Header("Client-Version") String clientVersion);

}
