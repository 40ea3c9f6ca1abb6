/*
 * Reaches the payment and activity services for sending, splitting, requesting, cancelling and
 * declining payments, and for reading activity lists and counts. Each private method makes one
 * blocking call through ApiCallHelper.execute. It passes the token and token key read from the
 * shared presenter, a trace id from ErrorHandler.pushTraceId and a fixed client identifier string.
 * Each public Async method wraps such a call in Single.fromCallable. The presenter is not a
 * constructor argument, so it must be injected after construction and before any Single is
 * subscribed.
 */
package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.client.model.ActivityCountListResponse;
import com.gartavio.zelle.client.model.ActivityListResponse;
import com.gartavio.zelle.client.model.ActivityResponse20;
import com.gartavio.zelle.client.model.CancelPaymentRequestResponse;
import com.gartavio.zelle.client.model.DeclineRequestPaymentResponse;
import com.gartavio.zelle.client.model.Event;
import com.gartavio.zelle.client.model.GetPaymentActivityApiBankResponse;
import com.gartavio.zelle.client.model.GetPaymentResponse20;
import com.gartavio.zelle.client.model.Money;
import com.gartavio.zelle.client.model.NormalizedToken;
import com.gartavio.zelle.client.model.Payment20;
import com.gartavio.zelle.client.model.PaymentActivity20;
import com.gartavio.zelle.client.model.PaymentRequestRequest;
import com.gartavio.zelle.client.model.PaymentRequestResponse20;
import com.gartavio.zelle.client.model.PaymentSplitRequest;
import com.gartavio.zelle.client.model.PaymentSplitResponse20;
import com.gartavio.zelle.client.model.PaymentUuidResponse;
import com.gartavio.zelle.client.model.SendPaymentRequest;
import com.gartavio.zelle.client.model.SendPaymentResponse20;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.model.ActivityFilter;
import com.gartavio.zelle.model.profile.PaymentChannel;
import com.gartavio.zelle.util.ApiCallHelper;

import app.api.services.ActivityApi;
import app.api.services.PaymentCancelApi;
import app.api.services.PaymentLookupApi;
import app.api.services.PaymentRequestCancelApi;
import app.api.services.PaymentRequestDeclineApi;
import app.api.services.PaymentRequestStatusApi;
import app.api.services.PaymentSplitApi;
import app.api.services.SendPaymentApi;

import io.reactivex.Single;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class PaymentRepository
{
    /**
     * Package-private and non-final so PaymentRepositoryMembersInjector can assign it. It is read
     * afresh on each call, so a token changed between subscriptions is used by the next one.
     */
    AppState presenter;
    private final ActivityApi activityApi;
    private final SendPaymentApi sendPaymentApi;
    private final PaymentSplitApi paymentSplitApi;
    private final PaymentRequestStatusApi paymentRequestStatusApi;
    private final PaymentLookupApi paymentLookupApi;
    private final PaymentCancelApi paymentCancelApi;
    private final PaymentRequestCancelApi paymentRequestCancelApi;
    private final PaymentRequestDeclineApi paymentRequestDeclineApi;

    /**
     * Package-private, so instances are built from this package, here through
     * PaymentRepositoryFactory.newInstance.
     */
    PaymentRepository(ActivityApi activityApi,
                      SendPaymentApi sendPaymentApi,
                      PaymentSplitApi paymentSplitApi,
                      PaymentRequestStatusApi paymentRequestStatusApi,
                      PaymentLookupApi paymentLookupApi,
                      PaymentCancelApi paymentCancelApi,
                      PaymentRequestCancelApi paymentRequestCancelApi,
                      PaymentRequestDeclineApi paymentRequestDeclineApi)
    {
        this.activityApi = activityApi;
        this.sendPaymentApi = sendPaymentApi;
        this.paymentSplitApi = paymentSplitApi;
        this.paymentRequestStatusApi = paymentRequestStatusApi;
        this.paymentLookupApi = paymentLookupApi;
        this.paymentCancelApi = paymentCancelApi;
        this.paymentRequestCancelApi = paymentRequestCancelApi;
        this.paymentRequestDeclineApi = paymentRequestDeclineApi;
    }

    /**
     * activityFilter is dereferenced for getApiValue, so it must be non-null. appActions, cursor
     * and pageSize are forwarded as given, and pageSize may be null since it is an Integer.
     */
    private GetPaymentActivityApiBankResponse fetchPaymentActivity(ActivityFilter activityFilter,
                                                                   List<String> appActions,
                                                                   String cursor,
                                                                   Integer pageSize) throws IOException {
        return ApiCallHelper.execute(
                activityApi.getPaymentActivity(activityFilter.getApiValue(),
                        presenter.getToken(),
                        presenter.getTokenKey(),
                        ErrorHandler.pushTraceId(),
                        "Zelle/5.3.1 (Android)",
                        appActions,
                        cursor,
                        pageSize));
    }

    /**
     * Calls the activity API's getPendingCount with only the session arguments and no filter.
     */
    private ActivityCountListResponse fetchTotalActivityCount()
            throws IOException {
        return ApiCallHelper.execute(
                activityApi.getPendingCount(presenter.getToken(), presenter.getTokenKey(), ErrorHandler.pushTraceId(), "Zelle/5.3.1 (Android)"));
    }

    /**
     * The id goes to the request-status API as its first argument and is not checked here.
     */
    private PaymentRequestResponse20 fetchPaymentRequest(String paymentRequestId)
            throws IOException {
        return ApiCallHelper.execute(
                paymentRequestStatusApi.getPaymentRequestStatus(
                        paymentRequestId,
                        presenter.getToken(),
                        presenter.getTokenKey(),
                        ErrorHandler.pushTraceId(),
                        "Zelle/5.3.1 (Android)"));
    }

    /**
     * Creation goes through paymentSplitApi.requestPayment, not through the status API used for
     * lookups.
     */
    private PaymentRequestResponse20 createPaymentRequest(PaymentRequestRequest paymentRequest)
            throws IOException {
        return ApiCallHelper.execute(
                paymentSplitApi.requestPayment(
                        paymentRequest, presenter.getToken(), presenter.getTokenKey(), ErrorHandler.pushTraceId(), "Zelle/5.3.1 (Android)"));
    }

    private SendPaymentResponse20 sendPayment(SendPaymentRequest sendRequest)
            throws IOException {
        return ApiCallHelper.execute(
                sendPaymentApi.sendPayment(
                        sendRequest,
                        presenter.getToken(),
                        presenter.getTokenKey(),
                        ErrorHandler.pushTraceId(),
                        "Zelle/5.3.1 (Android)"));
    }

    private PaymentSplitResponse20 splitPayment(PaymentSplitRequest splitRequest)
            throws IOException {
        return ApiCallHelper.execute(
                paymentSplitApi.splitPayment(
                        splitRequest,
                        presenter.getToken(),
                        presenter.getTokenKey(),
                        ErrorHandler.pushTraceId(),
                        "Zelle/5.3.1 (Android)"));
    }


    /**
     * The amount string is stored as given, for example "33.44", with no parsing or rounding, and
     * the currency is always "USD".
     */
    private Money buildMoney(String amt)
    {
        Money m = new Money();
        m.setAmount(amt);
        m.setCurrency("USD");
        return m;
    }
    /**
     * Returns three new events on each call. The first and third carry the same id and text and go
     * OUT, while the middle one goes IN, so event ids in this list are not unique.
     */
    private List<Event> buildEvents() {
        List<Event> eventList = new ArrayList<>();
        Event event1 = new Event();
        event1.setEventId("12345");
        event1.setText("\"Food and rent for July.\"");
        event1.setSourceName("Alex P");
        // Epoch milliseconds at build time, so each call yields new timestamps.
        event1.setTimeStamp(new Date().getTime());
        event1.setDirection(Event.DirectionEnum.OUT);

        Event event2 = new Event();
        event2.setEventId("54321");
        event2.setText("You sent a payment from your debit card ending in 8248.");
        event2.setSourceName("Zelle");
        event2.setTimeStamp((new Date()).getTime());
        event2.setDirection(Event.DirectionEnum.IN);

        Event event3 = new Event();
        event3.setEventId("12345");
        event3.setText("\"Food and rent for July.\"");
        event3.setSourceName("Alex P");
        event3.setTimeStamp(new Date().getTime());
        event3.setDirection(Event.DirectionEnum.OUT);

        eventList.add(event1);
        eventList.add(event2);
        eventList.add(event3);
        return eventList;
    }

    /**
     * phoneNumber becomes the peer token value tagged with tokenType, and the available action is
     * always NONE. Each payment gets its own list from buildEvents.
     */
    private Payment20 buildPayment(Money amt, String activityId, Payment20.PaymentStatusEnum status, String peerName,
                                   NormalizedToken.UserTokenTypeEnum tokenType, String phoneNumber, DateTime timeStamp,
                                   Payment20.PaymentTypeEnum paymentType, String transactionId)
    {
        Payment20 payment = new Payment20();
        payment.setAmount(amt);
        payment.setPaymentId(activityId);
        payment.setPaymentStatus(status);
        payment.setPeerName(peerName);
        NormalizedToken peerToken = new NormalizedToken();
        peerToken.setToken(phoneNumber);
        peerToken.setUserTokenType(tokenType);
        payment.setPeerToken(peerToken);
        // Joda converts to epoch milliseconds; with DateTime.now().minusDays(5) the stored value
        // is five days before the build time.
        payment.setTimeStamp(timeStamp.toInstant().getMillis());
        payment.setPaymentType(paymentType);
        payment.setTransactionId(transactionId);
        payment.setAvailableAction(Payment20.AvailableActionEnum.NONE);
        payment.setEvents(buildEvents());
        return payment;
    }
    /**
     * Builds a fixed two-item activity page with hasMore false, wrapped with Single.just, so no network
     * call is made. Both activities share the id "abcd234", so code keyed on activity id sees
     * duplicates.
     */
    private Single<ActivityResponse20> buildActivityResponse()
    {
        ActivityResponse20 response = new ActivityResponse20();
        response.setHasMore(false);

        PaymentActivity20 activity = new PaymentActivity20();
        activity.setActivityId("abcd234");
        activity.setIsSplit(false);
        activity.setPaymentMemo("blah mate!");
        activity.setTotalAmount(buildMoney("33.44"));
        List<Payment20> payments = Collections.singletonList(buildPayment(buildMoney("33.44"), "abcd1234",
                                        Payment20.PaymentStatusEnum.DELIVERED, "compelte steve believe",
                                        NormalizedToken.UserTokenTypeEnum.PHONE, "5554443333",
                                        DateTime.now().minusDays(5),
                                        Payment20.PaymentTypeEnum.PAYMENT_RECEIVED, "bcda4321"));
        activity.setPayments(payments);

        PaymentActivity20 activity2 = new PaymentActivity20();
        activity2.setActivityId("abcd234");
        activity2.setIsSplit(false);
        activity2.setPaymentMemo("blah mate!");
        activity2.setTotalAmount(buildMoney("11.22"));
        List<Payment20> payments2 = Collections.singletonList(buildPayment(buildMoney("11.22"), "bbbb2222",
                Payment20.PaymentStatusEnum.DELIVERED, "Bob McGee",
                NormalizedToken.UserTokenTypeEnum.PHONE, "3332221111",
                DateTime.now().minusDays(5),
                Payment20.PaymentTypeEnum.PAYMENT_RECEIVED, "cccc3333"));
        activity2.setPayments(payments2);
        response.setActivity(Arrays.asList(activity, activity2));

        return Single.just(response);
    }

    /**
     * Same shape as buildActivityResponse but with three activities, whose second and third
     * entries match field for field. All three share one activity id, and every payment is
     * DELIVERED.
     */
    private Single<ActivityResponse20> buildPendingActivityResponse()
    {
        ActivityResponse20 response = new ActivityResponse20();
        // hasMore false marks this as the last page for any consumer that pages on it.
        response.setHasMore(false);

        PaymentActivity20 activity = new PaymentActivity20();
        activity.setActivityId("abcd234");
        activity.setIsSplit(false);
        activity.setPaymentMemo("blah mate!");
        activity.setTotalAmount(buildMoney("33.44"));
        List<Payment20> payments = Collections.singletonList(buildPayment(buildMoney("33.44"), "abcd1234",
                Payment20.PaymentStatusEnum.DELIVERED, "pending steve believe",
                NormalizedToken.UserTokenTypeEnum.PHONE, "5554443333",
                DateTime.now().minusDays(5),
                Payment20.PaymentTypeEnum.PAYMENT_RECEIVED, "bcda4321"));
        activity.setPayments(payments);

        PaymentActivity20 activity2 = new PaymentActivity20();
        activity2.setActivityId("abcd234");
        activity2.setIsSplit(false);
        activity2.setPaymentMemo("blah mate!");
        activity2.setTotalAmount(buildMoney("11.22"));
        List<Payment20> payments2 = Collections.singletonList(buildPayment(buildMoney("11.22"), "bbbb2222",
                Payment20.PaymentStatusEnum.DELIVERED, "pending Bob McGee",
                NormalizedToken.UserTokenTypeEnum.PHONE, "3332221111",
                DateTime.now().minusDays(5),
                Payment20.PaymentTypeEnum.PAYMENT_RECEIVED, "cccc3333"));
        activity2.setPayments(payments2);

        PaymentActivity20 activity3 = new PaymentActivity20();
        activity3.setActivityId("abcd234");
        activity3.setIsSplit(false);
        activity3.setPaymentMemo("blah mate!");
        activity3.setTotalAmount(buildMoney("11.22"));
            List<Payment20> payments3 = Collections.singletonList(buildPayment(buildMoney("11.22"), "bbbb2222",
                    Payment20.PaymentStatusEnum.DELIVERED, "pending Bob McGee",
                    NormalizedToken.UserTokenTypeEnum.PHONE, "3332221111",
                    DateTime.now().minusDays(5),
                    Payment20.PaymentTypeEnum.PAYMENT_RECEIVED, "cccc3333"));
            activity3.setPayments(payments3);
            response.setActivity(Arrays.asList(activity, activity2, activity3));
        return Single.just(response);
    }

    /**
     * Cancels a payment request by id through the request-cancel API.
     */
    private CancelPaymentRequestResponse cancelPaymentRequest(String requestId)
            throws IOException {
        return ApiCallHelper.execute(
                paymentRequestCancelApi.requestCancelPayment(
                        requestId,
                        presenter.getToken(),
                        presenter.getTokenKey(),
                        ErrorHandler.pushTraceId(),
                        "Zelle/5.3.1 (Android)"));
    }

    /**
     * Sends the transaction id with a fixed false as the final argument to cancelPayment.
     */
    private PaymentUuidResponse cancelPayment(String transactionId)
            throws IOException {
        return ApiCallHelper.execute(
                paymentCancelApi.cancelPayment(
                        transactionId,
                        presenter.getToken(),
                        presenter.getTokenKey(),
                        ErrorHandler.pushTraceId(),
                        "Zelle/5.3.1 (Android)",
                        false));
    }

    /**
     * Declines an incoming payment request by id through the decline API.
     */
    private DeclineRequestPaymentResponse declineRequestPayment(String requestId)
            throws IOException {
        return ApiCallHelper.execute(
                paymentRequestDeclineApi.declineRequestPayment(
                        requestId,
                        presenter.getToken(),
                        presenter.getTokenKey(),
                        ErrorHandler.pushTraceId(),
                        "Zelle/5.3.1 (Android)"));
    }
    /**
     * A null paymentChannel is sent as null; otherwise its enum constant name is sent, so renaming
     * a PaymentChannel constant changes the value the service receives. The three strings pass
     * through unchanged.
     */
    private ActivityListResponse fetchActivityList(String limit, String status, String previousPaymentTime, PaymentChannel paymentChannel)
            throws IOException {
        return ApiCallHelper.execute(
                activityApi.getActivity(presenter.getToken(), presenter.getTokenKey(), ErrorHandler.pushTraceId(), "Zelle/5.3.1 (Android)", limit, status, previousPaymentTime, paymentChannel == null ? null : paymentChannel.name()));
    }

    /**
     * Status and type are forwarded unchanged.
     */
    private ActivityCountListResponse fetchActivityCount(String status, String type)
            throws IOException {
        return ApiCallHelper.execute(
                activityApi.getActivityCount(presenter.getToken(), presenter.getTokenKey(), ErrorHandler.pushTraceId(), "Zelle/5.3.1 (Android)", status, type));
    }

    /**
     * Looks up one payment by transaction id through the lookup API.
     */
    private GetPaymentResponse20 fetchPayment(String transactionId)
            throws IOException {
        return ApiCallHelper.execute(
                paymentLookupApi.getPayment(transactionId, presenter.getToken(), presenter.getTokenKey(), ErrorHandler.pushTraceId(), "Zelle/5.3.1 (Android)"));
    }

    /**
     * The async methods below defer the blocking call into Single.fromCallable, so nothing runs until subscription
     * and an IOException reaches the subscriber as an error. No scheduler is applied here, so the
     * caller chooses the thread.
     */
    public Single<PaymentRequestResponse20> requestPaymentAsync(PaymentRequestRequest paymentRequest) {
        return Single.fromCallable(() -> createPaymentRequest(paymentRequest));
    }

    public Single<SendPaymentResponse20> sendPaymentAsync(SendPaymentRequest sendRequest) {
        // fromCallable runs the callable once per subscription, so resubscribing, for example with
        // retry, sends the payment again.
        return Single.fromCallable(() -> sendPayment(sendRequest));
    }

    public Single<PaymentSplitResponse20> splitPaymentAsync(PaymentSplitRequest splitRequest) {
        return Single.fromCallable(() -> splitPayment(splitRequest));
    }

    public Single<CancelPaymentRequestResponse> cancelPaymentRequestAsync(String paymentRequestId) {
        return Single.fromCallable(() -> cancelPaymentRequest(paymentRequestId));
    }

    public Single<PaymentUuidResponse> cancelPaymentAsync(String paymentId) {
        // The paymentId is passed on as the transaction id for cancelPayment.
        return Single.fromCallable(() -> cancelPayment(paymentId));
    }

    public Single<DeclineRequestPaymentResponse> declineRequestPaymentAsync(String paymentRequestId) {
        return Single.fromCallable(() -> declineRequestPayment(paymentRequestId));
    }

    public Single<ActivityListResponse> fetchActivityListAsync(String limit, String status,
                                                             String previousPaymentTime, PaymentChannel paymentChannel) {
        return Single.fromCallable(() -> fetchActivityList(limit, status, previousPaymentTime, paymentChannel));
    }

    // Returns locally built sample data instead of calling the service.
    public Single<ActivityResponse20> fetchActivityAsync(String skip, String status, String take) {
        // The constant is on the left, so a null status does not throw and falls through to the
        // default response. The match is case-sensitive, so "pending" also gets the default.
        if("PENDING".equals(status)){
            return buildPendingActivityResponse();
        }
        // Each call builds new objects, so the timestamps reflect the time of the call.
        return buildActivityResponse();
    }

    public Single<ActivityCountListResponse> fetchActivityCountAsync(String status, String type) {
        return Single.fromCallable(() -> fetchActivityCount(status, type));
    }

    public Single<GetPaymentResponse20> fetchPaymentAsync(String transactionId) {
        return Single.fromCallable(() -> fetchPayment(transactionId));
    }

    public Single<GetPaymentActivityApiBankResponse> fetchPaymentActivityAsync(ActivityFilter activityFilter,
                                                                          List<String> appActions,
                                                                          String cursor,
                                                                          Integer pageSize) {
        // A null activityFilter does not fail here; the NullPointerException is thrown inside the
        // callable on subscription, and fromCallable delivers it as onError.
        return Single.fromCallable(() -> fetchPaymentActivity(activityFilter,
                appActions,
                cursor,
                pageSize));
    }

    public Single<ActivityCountListResponse> fetchTotalActivityCountAsync() {
        // Method-reference form of the same deferred call; it needs no arguments because the
        // presenter supplies the credentials.
        return Single.fromCallable(this::fetchTotalActivityCount);
    }

    public Single<PaymentRequestResponse20> fetchPaymentRequestAsync(String transactionId) {
        // The argument is passed to fetchPaymentRequest as the payment request id, despite its
        // name.
        return Single.fromCallable(() -> fetchPaymentRequest(transactionId));
    }
}
