/*
 * Retrofit endpoints that read the user's payment activity: a pageable activity list, pending and
 * filtered counts, and an older-style activity list driven by time and status. Each method returns
 * an unexecuted Call and shares the four standard headers. Query arguments may come before or
 * after those headers.
 */
package app.api.services;

import com.gartavio.zelle.client.model.ActivityCountListResponse;
import com.gartavio.zelle.client.model.ActivityListResponse;
import com.gartavio.zelle.client.model.GetPaymentActivityApiBankResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ActivityApi {
    /**
     * Here the type query comes first and the remaining queries come after the headers, so
     * arguments must follow this exact order. Retrofit repeats filter once per list element, so a
     * list of A and B becomes filter=A&filter=B. A null pagingKey or pageSize leaves that
     * parameter out.
     */
    @Headers("Content-Type:application/json")
	@GET("payment-activity")
	Call<GetPaymentActivityApiBankResponse> getPaymentActivity(
			@Query("type") String type,
			@Header("P2P-Token") String token,
			@Header("P2P-User") String user,
			@Header("EW-TRACE-ID") String traceId,
			@Header("Client-Version") String clientVersion,
			@Query("filter") List<String> filter,
			@Query("pagingKey") String pagingKey,
			@Query("pageSize") Integer pageSize);


	/**
	 * Has no query parameters. Its reply uses the same ActivityCountListResponse type as
	 * getActivityCount.
	 */
	@Headers("Content-Type:application/json")
	@GET("activity-pendingCount")
	Call<ActivityCountListResponse> getPendingCount(
            @Header("P2P-Token") String token,
            @Header("P2P-User") String user,
            @Header("EW-TRACE-ID") String traceId,
            @Header("Client-Version") String clientVersion);

	/**
	 * Passing null for status or type omits that parameter from the URL entirely rather than
	 * sending it empty.
	 */
	@Headers("Content-Type:application/json")
	@GET("activity-count")
	Call<ActivityCountListResponse> getActivityCount(
            @Header("P2P-Token") String token,
            @Header("P2P-User") String user,
            @Header("EW-TRACE-ID") String traceId,
            @Header("Client-Version") String clientVersion,
            @Query("status") String status,
            @Query("type") String type);

	/**
	 * The limit is passed as a String, so it goes into the URL as given. Any null among limit,
	 * status, previousPaymentTime or paymentType is left out of the query.
	 */
	@Headers("Content-Type:application/json")
	@GET("activity")
    Call<ActivityListResponse> getActivity(
            @Header("P2P-Token") String token,
            @Header("P2P-User") String user,
            @Header("EW-TRACE-ID") String traceId,
            @Header("Client-Version") String clientVersion,
            @Query("limit") String limit,
            @Query("status") String status,
            @Query("previousPaymentTime") String previousPaymentTime,
            @Query("paymentType") String paymentType
    );
}
