/*
 * Wraps the account-service calls that list the accounts able to send or receive, read OAuth
 * endpoint details and customer info, and save auth info, the default sending account and
 * enrollment completion. Each private @WorkerThread method builds one AccountApi call with a fresh
 * ErrorHandler.pushTraceId() value and a fixed client string, then runs it through
 * ApiCallHelper.execute, which may throw IOException. Each public method wraps one of these in
 * Single.fromCallable, so nothing is sent until subscription and a thrown exception reaches the
 * subscriber as an error. Some calls take credentials from the caller; others read them from the
 * shared AppState.
 */
package com.gartavio.zelle.service.repository;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import app.api.services.AccountApi;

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
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.util.ApiCallHelper;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.Executor;

public class ApiBankRepository {

  /**
   * Only saveAuthInfo reads this and executor: its request runs on executor and its result arrives
   * on scheduler.mainThread().
   */
  private final SchedulerProvider scheduler;
  private final Executor executor;

  protected final AccountApi api;
  /**
   * Supplies the stored token and token key for the calls that take no credentials from the
   * caller, and the fallback ticket for the OAuth lookup.
   */
  protected final AppState deviceInfo;

  public ApiBankRepository(final AccountApi api,
                          AppState deviceInfo,
                          Executor executor,
                          SchedulerProvider scheduler) {

    this.api = api;
    this.deviceInfo = deviceInfo;
    this.executor = executor;
    this.scheduler = scheduler;
  }

  /**
   * Handles the fetch of the accounts eligible to receive.
   */
  @WorkerThread
  private GetAccountsEligibleToReceiveApiBankResponse getAccountsEligibleToReceive(String token, String ticket) throws IOException {
    // Token and ticket are passed through unchanged, and a new trace value is taken on every call.
    return ApiCallHelper.execute(api.getReceiveAccounts(
        token,
        ticket,
        ErrorHandler.pushTraceId(),
        "Zelle/5.3.1 (Android)"
    ));
  }

  /**
   * Handles the fetch of the accounts eligible to send.
   */
  @WorkerThread
  private GetAccountsEligibleToSendApiBankResponse getAccountsEligibleToSend(String token, String ticket) throws IOException {
    return ApiCallHelper.execute(api.getSendAccounts(
        token,
        ticket,
        ErrorHandler.pushTraceId(),
        "Zelle/5.3.1 (Android)"
    ));
  }


  /**
   * Handles core of fetching auth info from OAuth endpoint
   */
  @WorkerThread
  private GetOAuthEndpointInfoResponse getOAuthEndpointInfo(String token, String ticket) throws IOException {
    // Also sends a fixed platform name and version and the stored token key. TextUtils.isEmpty
    // treats null and "" alike, so a call with ticket "" or null sends deviceInfo.getToken() in
    // the ticket slot, while a non-empty ticket is sent as given.
    return ApiCallHelper.execute(api.getOAuthEndpointInfo(
        token,
        "android",
        "5.3.1",
        TextUtils.isEmpty(ticket) ? deviceInfo.getToken(): ticket,
        deviceInfo.getTokenKey(),
        ErrorHandler.pushTraceId(),
        "Zelle/5.3.1 (Android)"
    ));
  }

  @WorkerThread
  private CustomerInfo getCustomerInfo(String token, String ticket) throws IOException {
    return ApiCallHelper.execute(api.getCustomerInfo(
        token,
        ticket,
        ErrorHandler.pushTraceId(),
        "Zelle/5.3.1 (Android)"
    ));
  }


  @WorkerThread
  private SaveAuthInfoApiBankResponse requestSaveAuthInfo(SaveAuthInfoApiBankRequest saveAuthInfoRequest, String token,
                                                          String ticket) throws IOException {
    return ApiCallHelper.execute(api.saveAuthInfo(
        saveAuthInfoRequest,
        token,
        ticket,
        ErrorHandler.pushTraceId(),
        "Zelle/5.3.1 (Android)"
    ));
  }

  /**
   * This method and requestEnrollmentCompletion send the stored token and token key from
   * deviceInfo, read when the Single is subscribed, so AppState must hold them by then.
   */
  @WorkerThread
  private SaveDefaultSendingAccountResponse requestSaveDefaultSendingAccount(SaveDefaultSendingAccountRequest saveDefaultSend) throws IOException {
    return ApiCallHelper.execute(api.saveDefaultSendingAccount(
        saveDefaultSend,
        deviceInfo.getToken(),
        deviceInfo.getTokenKey(),
        ErrorHandler.pushTraceId(),
        "Zelle/5.3.1 (Android)"
    ));
  }

  @WorkerThread
  private EnrollmentStatusResponse requestEnrollmentCompletion(EnrollmentCompletionRequest enrollmentCompletionRequest) throws IOException {
    return ApiCallHelper.execute(api.completeEnrollment(
        enrollmentCompletionRequest,
        deviceInfo.getToken(),
        deviceInfo.getTokenKey(),
        ErrorHandler.pushTraceId(),
        "Zelle/5.3.1 (Android)"
    ));
  }

  public Single<GetAccountsEligibleToReceiveApiBankResponse> fetchAccountsEligibleToReceive(String token,
      String ticket) {

    return Single.fromCallable(() ->
        getAccountsEligibleToReceive(token, ticket)
    );
  }

  public Single<GetAccountsEligibleToSendApiBankResponse> fetchAccountsEligibleToSend(String token,
                                                                                 String ticket) {

    return Single.fromCallable(() ->
        getAccountsEligibleToSend(token, ticket)
    );
  }

  public Single<GetOAuthEndpointInfoResponse> fetchOAuthEndpointInfo(String token, String ticket) {

    return Single.fromCallable(() ->
            getOAuthEndpointInfo(token, ticket)
    );
  }

  public Single<CustomerInfo> fetchCustomerInfo(String token, String ticket) {

    return Single.fromCallable(() ->
        getCustomerInfo(token, ticket)
    );
  }

  public Single<SaveAuthInfoApiBankResponse> saveAuthInfo(SaveAuthInfoApiBankRequest saveAuthInfoApiBankRequest,
                                                     String token, String ticket) {

    // Unlike the other wrappers, this one sets its own threads: subscribeOn runs the request on
    // executor, and observeOn delivers success or error on the main-thread scheduler.
    return Single.fromCallable(() ->
        requestSaveAuthInfo(saveAuthInfoApiBankRequest, token, ticket))
        .subscribeOn(Schedulers.from(executor))
        .observeOn(scheduler.mainThread());
  }

  /**
   * Like the fetch wrappers, this and completeEnrollment return a deferred Single with no
   * scheduler attached.
   */
  public Single<SaveDefaultSendingAccountResponse> saveDefaultSendingAccount(SaveDefaultSendingAccountRequest defSendRequest) {
    return Single.fromCallable(() ->
        requestSaveDefaultSendingAccount(defSendRequest));
  }

  public Single<EnrollmentStatusResponse> completeEnrollment(EnrollmentCompletionRequest enrollCompletionRequest) {
    return Single.fromCallable(() ->
        requestEnrollmentCompletion(enrollCompletionRequest));
  }

}
