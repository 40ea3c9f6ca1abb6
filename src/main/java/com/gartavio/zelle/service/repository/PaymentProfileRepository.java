/*
 * Sends payment-profile requests: listing profiles, adding, patching, deleting and choosing the
 * default one. Each private @WorkerThread method builds one PaymentProfileApi call with a fresh
 * ErrorHandler.pushTraceId() value and a fixed client string, and runs it through
 * ApiCallHelper.execute, which may throw IOException. The public methods wrap these in
 * Single.fromCallable, so each request is sent only on subscription, on the subscribing thread,
 * with errors delivered to the subscriber. List, add and delete take credentials from the caller;
 * patch and set-default read the stored token and token key from AppState.
 */
package com.gartavio.zelle.service.repository;

import androidx.annotation.WorkerThread;

import com.gartavio.zelle.client.model.AddPaymentProfileRequest;
import com.gartavio.zelle.client.model.AddPaymentProfileResponse;
import com.gartavio.zelle.client.model.DeletePaymentProfileRequest;
import com.gartavio.zelle.client.model.DeletePaymentProfileResponse;
import com.gartavio.zelle.client.model.GetPaymentProfileListResponse;
import com.gartavio.zelle.client.model.PatchPaymentProfileRequest;
import com.gartavio.zelle.client.model.PatchPaymentProfileResponse;
import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileRequest;
import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.util.ApiCallHelper;

import app.api.services.PaymentProfileApi;

import io.reactivex.Single;

import java.io.IOException;

public class PaymentProfileRepository {

  private PaymentProfileApi api;
  /**
   * Source of the stored token and token key for patch and set-default requests, read each time
   * such a request runs.
   */
  protected AppState deviceInfo;

  public PaymentProfileRepository(final PaymentProfileApi api, AppState deviceInfo) {
    this.api = api;
    this.deviceInfo = deviceInfo;
  }

  /**
   * Handles the fetch of the list of payment profiles
   */
  @WorkerThread
  private GetPaymentProfileListResponse requestPaymentProfileList(String ticket,
                                                                  String token) throws IOException {
    // Parameters come as ticket then token, the reverse of delete and add, and they reach
    // getPaymentProfiles in that same order.
    return ApiCallHelper.execute(api.getPaymentProfiles(
        ticket,
        token,
        ErrorHandler.pushTraceId(),
        "Zelle/5.3.1 (Android)"
    ));
  }

  /**
   * Handles the patching of a payment profile
   */
  @WorkerThread
  private PatchPaymentProfileResponse requestPatchPaymentProfile(PatchPaymentProfileRequest patchPaymentProfileRequest) throws IOException {
    return ApiCallHelper.execute(api.patchPaymentProfile(
        patchPaymentProfileRequest,
        deviceInfo.getToken(),
        deviceInfo.getTokenKey(),
        ErrorHandler.pushTraceId(),
        "Zelle/5.3.1 (Android)"
    ));
  }


  @WorkerThread
  private DeletePaymentProfileResponse requestDeletePaymentProfile(DeletePaymentProfileRequest deletePaymentProfileRequest, String token, String ticket) throws IOException {
    // Token and ticket are forwarded as given, with no fallback to the stored credentials.
    return ApiCallHelper.execute(api.deletePaymentProfile(
        deletePaymentProfileRequest,
        token,
        ticket,
        ErrorHandler.pushTraceId(),
        "Zelle/5.3.1 (Android)"
    ));
  }

  @WorkerThread
  private SaveDefaultPaymentProfileResponse requestSaveDefaultPaymentProfile(SaveDefaultPaymentProfileRequest saveDefaultPaymentProfileRequest) throws IOException {
    return ApiCallHelper.execute(api.saveDefaultPaymentProfile(
        saveDefaultPaymentProfileRequest,
        deviceInfo.getToken(),
        deviceInfo.getTokenKey(),
        ErrorHandler.pushTraceId(),
        "Zelle/5.3.1 (Android)"
    ));
  }

  @WorkerThread
  private AddPaymentProfileResponse requestAddPaymentProfile(AddPaymentProfileRequest addPaymentProfileRequest, String token, String ticket) throws IOException {
    return ApiCallHelper.execute(api.addPaymentProfile(
        addPaymentProfileRequest,
        token,
        ticket,
        ErrorHandler.pushTraceId(),
        "Zelle/5.3.1 (Android)"
    ));
  }

  /**
   * Keeps the ticket-then-token order of requestPaymentProfileList; swapping the two arguments at
   * a call site would send each value in the other's slot.
   */
  public Single<GetPaymentProfileListResponse> fetchPaymentProfiles(String ticket,
                                                               String token) {

    return Single.fromCallable(() ->
        requestPaymentProfileList(ticket, token)
    );
  }

  /**
   * None of these wrappers attaches a scheduler, so the caller chooses the thread; subscribing on
   * the main thread would run the network request there.
   */
  public Single<PatchPaymentProfileResponse> patchPaymentProfile(PatchPaymentProfileRequest patchPaymentProfileRequest) {
    return Single.fromCallable(() ->
        requestPatchPaymentProfile(patchPaymentProfileRequest));
  }

  public Single<DeletePaymentProfileResponse> deletePaymentProfile(DeletePaymentProfileRequest deletePaymentProfileRequest, String token, String ticket) {
    return Single.fromCallable(() ->
        requestDeletePaymentProfile(deletePaymentProfileRequest, token, ticket));
  }

  public Single<SaveDefaultPaymentProfileResponse> saveDefaultPaymentProfile(SaveDefaultPaymentProfileRequest saveDefaultPaymentProfileRequest) {
    return Single.fromCallable(() ->
        requestSaveDefaultPaymentProfile(saveDefaultPaymentProfileRequest));
  }

  public Single<AddPaymentProfileResponse> addPaymentProfile(AddPaymentProfileRequest addPaymentProfileRequest, String token, String ticket) {
    return Single.fromCallable(() ->
        requestAddPaymentProfile(addPaymentProfileRequest, token, ticket));
  }

}
