/*
 * Wraps the secondary payment profile API in RxJava Singles for reading the profile and for
 * adding, editing or deleting one. Each public method defers its work with fromCallable, runs it
 * on a scheduler built from the injected Executor, and delivers the result on the main-thread
 * scheduler from SchedulerProvider. The add, edit and delete paths first fetch a risk URL for
 * UPDATE_PROFILE_DATA, put it into the request, and hand the network call as a Callable to
 * RiskTreatmentManager.runWithRiskCheck along with that same URL. Every request carries the token
 * and token key from AppState, a fresh trace id from ErrorHandler, and a fixed client identifier
 * string.
 */
package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.client.model.AddSecondaryPaymentProfileRequest;
import com.gartavio.zelle.client.model.AddSecondaryPaymentProfileResponse;
import com.gartavio.zelle.client.model.DeleteSecondaryPaymentProfileRequest;
import com.gartavio.zelle.client.model.DeleteSecondaryPaymentProfileResponse;
import com.gartavio.zelle.client.model.EditSecondaryPaymentProfileRequest;
import com.gartavio.zelle.client.model.EditSecondaryPaymentProfileResponse;
import com.gartavio.zelle.client.model.GetSecondaryPaymentProfileResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.model.profile.AccountType;
import com.gartavio.zelle.model.profile.SecondaryPaymentProfile;
import com.gartavio.zelle.model.profile.SecondaryPaymentProfileMapper;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;
import com.gartavio.zelle.util.ApiCallHelper;

import app.api.services.SecondaryPaymentProfileApi;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class SecondaryPaymentProfileRepository {

    /**
     * Mapper instance obtained once per repository; it is used only to turn the fetch response
     * into a SecondaryPaymentProfile.
     */
    private SecondaryPaymentProfileMapper mapper = SecondaryPaymentProfileMapper.getInstance();

    private SecondaryPaymentProfileApi apiClient;
    private AppState requestContext;
    /**
     * Queried once per add, edit or delete for the risk URL; the same value goes both into the
     * request body and into the risk check.
     */
    private BioAuthRepository riskUrlProvider;
    private RiskTreatmentManager riskTreatmentHandler;
    /**
     * Wrapped with Schedulers.from on each call, so the blocking network work runs on this
     * executor's threads rather than on the subscriber's thread.
     */
    private Executor executor;
    private SchedulerProvider scheduler;

    public SecondaryPaymentProfileRepository(SecondaryPaymentProfileApi secondaryPaymentProfileApiClient,
                                             AppState requestContext,
                                             BioAuthRepository riskUrlProvider,
                                             RiskTreatmentManager riskTreatmentHandler,
                                             Executor executor,
                                             SchedulerProvider scheduler) {
        this.apiClient = secondaryPaymentProfileApiClient;
        this.requestContext = requestContext;
        this.riskUrlProvider = riskUrlProvider;
        this.riskTreatmentHandler = riskTreatmentHandler;
        this.executor = executor;
        this.scheduler = scheduler;
    }

    /**
     * Nothing is sent until subscription. The Single emits only the profile id taken from the add
     * response, and any exception from the risk check or the call reaches the subscriber as
     * onError on the main thread. The callee takes the account type first, so its argument order
     * differs from this method's.
     */
    public Single<String> addPaymentProfile(String routingNumber, String accountNumber, AccountType accountType) {
        return Single.fromCallable(() -> addPaymentProfileWithRisk(accountType, routingNumber, accountNumber))
                .map(AddSecondaryPaymentProfileResponse::getPaymentProfileId)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(scheduler.mainThread());
    }

    /**
     * Unlike add and edit, this emits the whole delete response rather than extracting an id.
     */
    public Single<DeleteSecondaryPaymentProfileResponse> deletePaymentProfile(String paymentProfileId) {
        return Single.fromCallable(() -> deletePaymentProfileWithRisk(paymentProfileId))
                .subscribeOn(Schedulers.from(executor))
                .observeOn(scheduler.mainThread());
    }

    /**
     * Fetch and mapping both run on the executor thread; the subscriber receives the mapped
     * profile on the main thread.
     */
    public Single<SecondaryPaymentProfile> getPaymentProfile() {
        return Single.fromCallable(this::fetchPaymentProfile)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(scheduler.mainThread());
    }

    /**
     * paymentId selects the profile to change; the Single emits the profile id from the edit
     * response, which the code does not compare with paymentId.
     */
    public Single<String> editPaymentProfile(String paymentId, String routingNumber, String accountNumber, AccountType accountType) {
        return Single.fromCallable(() -> editPaymentProfileWithRisk(accountType, paymentId, routingNumber, accountNumber))
                .map(EditSecondaryPaymentProfileResponse::getPaymentProfileId)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(scheduler.mainThread());
    }

    /**
     * Blocking call used only inside getPaymentProfile. It reads the token and token key from
     * AppState at call time, so each subscription uses the values current at that moment.
     */
    private SecondaryPaymentProfile fetchPaymentProfile() throws IOException {
        // Any failure from execute surfaces as the declared IOException.
        GetSecondaryPaymentProfileResponse response = ApiCallHelper.execute(
                apiClient.getSecondaryPaymentProfile(requestContext.getToken(),
                        requestContext.getTokenKey(),
                        ErrorHandler.pushTraceId(),
                        "Zelle/5.3.1 (Android)"));

        // The API model is converted here, so callers of getPaymentProfile only ever see the
        // domain SecondaryPaymentProfile.
        return mapper.toProfile(response);

    }

    /**
     * The three send helpers differ only in the API method and request type. Each blocks until
     * ApiCallHelper.execute returns, and each is called only from inside a risk-check Callable.
     */
    private AddSecondaryPaymentProfileResponse sendAddRequest(AddSecondaryPaymentProfileRequest request) throws IOException {

        return ApiCallHelper.execute(
                apiClient.addSecondaryPaymentProfile(request,
                        requestContext.getToken(),
                        requestContext.getTokenKey(),
                        ErrorHandler.pushTraceId(),
                        "Zelle/5.3.1 (Android)"));
    }

    private EditSecondaryPaymentProfileResponse sendEditRequest(EditSecondaryPaymentProfileRequest request) throws IOException {

        return ApiCallHelper.execute(
                apiClient.editSecondaryPaymentProfile(request,
                        requestContext.getToken(),
                        requestContext.getTokenKey(),
                        ErrorHandler.pushTraceId(),
                        "Zelle/5.3.1 (Android)"));
    }

    private DeleteSecondaryPaymentProfileResponse sendDeleteRequest(DeleteSecondaryPaymentProfileRequest request) throws IOException {

        return ApiCallHelper.execute(
                apiClient.deleteSecondaryPaymentProfile(request,
                        requestContext.getToken(),
                        requestContext.getTokenKey(),
                        ErrorHandler.pushTraceId(),
                        "Zelle/5.3.1 (Android)"));
    }

    /**
     * The steps must stay in this order: the risk URL is fetched before the request is built
     * because the request carries it. runWithRiskCheck then receives the same URL, so the check
     * and the request use one value.
     */
    private AddSecondaryPaymentProfileResponse addPaymentProfileWithRisk(AccountType accountType, String routingNumber, String accountNumber) throws Exception {

        String riskUrl = riskUrlProvider.getRiskUrlFor(MobileOperation.UPDATE_PROFILE_DATA);

        // Maps the domain AccountType onto the request enum. CHECKING and SAVINGS are the only
        // cases handled, so any other value, including null, leaves the request's account type
        // null.
        AddSecondaryPaymentProfileRequest.AccountTypeEnum type = null;
        if (accountType == AccountType.CHECKING) {
            type = AddSecondaryPaymentProfileRequest.AccountTypeEnum.CHECKING;
        } else if (accountType == AccountType.SAVINGS) {
            type = AddSecondaryPaymentProfileRequest.AccountTypeEnum.SAVINGS;
        }

        AddSecondaryPaymentProfileRequest request = new AddSecondaryPaymentProfileRequest();
        request.setRoutingTransitNumber(routingNumber);
        request.setAccountNumber(accountNumber);
        request.setAccountType(type);
        request.setRiskUrl(riskUrl);

        // The call is wrapped rather than run here, so sendAddRequest runs only when
        // runWithRiskCheck invokes it; its return value or exception becomes this method's.
        Callable<AddSecondaryPaymentProfileResponse> apiCall = () -> sendAddRequest(request);

        return riskTreatmentHandler.runWithRiskCheck(riskUrl, MobileOperation.UPDATE_PROFILE_DATA, apiCall);
    }

    /**
     * Same steps as the add path, plus the payment profile id that selects which profile to
     * change.
     */
    private EditSecondaryPaymentProfileResponse editPaymentProfileWithRisk(AccountType accountType, String paymentId, String routingNumber, String accountNumber) throws Exception {

        String riskUrl = riskUrlProvider.getRiskUrlFor(MobileOperation.UPDATE_PROFILE_DATA);

        // Same two-case mapping as the add path, onto the edit request's own enum type; unmatched
        // values again leave it null.
        EditSecondaryPaymentProfileRequest.AccountTypeEnum type = null;
        if (accountType == AccountType.CHECKING) {
            type = EditSecondaryPaymentProfileRequest.AccountTypeEnum.CHECKING;
        } else if (accountType == AccountType.SAVINGS) {
            type = EditSecondaryPaymentProfileRequest.AccountTypeEnum.SAVINGS;
        }

        EditSecondaryPaymentProfileRequest request = new EditSecondaryPaymentProfileRequest();
        request.setPaymentProfileId(paymentId);
        request.setRoutingTransitNumber(routingNumber);
        request.setAccountNumber(accountNumber);
        request.setAccountType(type);
        request.setRiskUrl(riskUrl);

        Callable<EditSecondaryPaymentProfileResponse> apiCall = () -> sendEditRequest(request);

        return riskTreatmentHandler.runWithRiskCheck(riskUrl, MobileOperation.UPDATE_PROFILE_DATA, apiCall);
    }

    /**
     * The request carries no account data, only the profile id and the risk URL, but it still goes
     * through the same risk check as add and edit.
     */
    private DeleteSecondaryPaymentProfileResponse deletePaymentProfileWithRisk(String paymentProfileId) throws Exception {

        String riskUrl = riskUrlProvider.getRiskUrlFor(MobileOperation.UPDATE_PROFILE_DATA);

        DeleteSecondaryPaymentProfileRequest request = new DeleteSecondaryPaymentProfileRequest();
        request.setPaymentProfileId(paymentProfileId);
        request.setRiskUrl(riskUrl);

        Callable<DeleteSecondaryPaymentProfileResponse> apiCall = () -> sendDeleteRequest(request);

        return riskTreatmentHandler.runWithRiskCheck(riskUrl, MobileOperation.UPDATE_PROFILE_DATA, apiCall);
    }
}
