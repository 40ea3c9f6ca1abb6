/*
 * Turns the bank's payment activity reply into the app's list of ActivityRecord items.
 * toPaymentActivity walks the activities, takes the first non-null payload of each one and hands
 * it to one of four public converters. Sent requests are split further: a single request becomes a
 * PaymentRequestSent, and anything else becomes a grouped PaymentSplitSent built from per-request
 * splits. Amounts and dates go through the shared MappingUtil, and status strings go through each
 * model's own fromString. Inactive records are removed only after the whole page has been mapped.
 */
package com.gartavio.zelle.model.mapper;

import com.gartavio.zelle.client.model.ApiBankPaymentActivity;
import com.gartavio.zelle.client.model.ApiBankPaymentReceived;
import com.gartavio.zelle.client.model.ApiBankPaymentRequestReceived;
import com.gartavio.zelle.client.model.ApiBankPaymentRequestSent;
import com.gartavio.zelle.client.model.ApiBankPaymentRequestsSent;
import com.gartavio.zelle.client.model.ApiBankPaymentSent;
import com.gartavio.zelle.client.model.GetPaymentActivityApiBankResponse;
import com.gartavio.zelle.model.PaymentReceived;
import com.gartavio.zelle.model.ActivityRecord;
import com.gartavio.zelle.model.PaymentRecordList;
import com.gartavio.zelle.model.PaymentRequestReceived;
import com.gartavio.zelle.model.PaymentRequestSent;
import com.gartavio.zelle.model.PaymentSent;
import com.gartavio.zelle.model.PaymentSplit;
import com.gartavio.zelle.model.PaymentSplitSent;
import com.gartavio.zelle.model.PaymentStatus;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.util.MappingUtil;
import com.gartavio.zelle.util.AppLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stateless singleton that maps the bank activity response into ActivityRecord items. Each
 * activity becomes exactly one record type.
 */
public class ApiBankActivityMapper {
    /**
     * Holds no mutable state, so this one instance serves every caller.
     */
    private static final ApiBankActivityMapper INSTANCE = new ApiBankActivityMapper();
    /**
     * Shared converter for the amount and date strings that every mapping method uses.
     */
    private static final MappingUtil util = MappingUtil.getInstance();

    /**
     * Private, so getInstance is the only way to obtain the mapper.
     */
    private ApiBankActivityMapper() {

    }

    /**
     * Sums every request amount in the group, for example 10.00 + 15.50 = 25.50. A null list would
     * throw here.
     */
    private BigDecimal totalAmount(List<ApiBankPaymentRequestSent> paymentRequests) {
        // Starting from ZERO means an empty list totals 0.
        BigDecimal total = BigDecimal.ZERO;

        for (ApiBankPaymentRequestSent paymentRequest : paymentRequests) {
            total = total.add(util.toAmount(paymentRequest.getAmount()));
        }
        return total;
    }

    /**
     * Returns the same instance on every call.
     */
    public static ApiBankActivityMapper getInstance() {
        return INSTANCE;
    }

    /**
     * Builds one PaymentSplit per request and keeps the input order. An empty input gives an empty
     * list.
     */
    private List<PaymentSplit> toPaymentRequests(List<ApiBankPaymentRequestSent> paymentRequests) {
        List<PaymentSplit> splitRequests = new ArrayList<>();
        for (ApiBankPaymentRequestSent request : paymentRequests) {

            // Each split keeps its own status, responder token and deactivation details, copied
            // from its own request.
            splitRequests.add(new PaymentSplit(
                    request.getBankPaymentRequestId(),
                    util.toAmount(request.getAmount()),
                    request.getResponderName(),
                    PaymentStatus.fromString(request.getStatus()),
                    RecipientIdentifier.fromToken(request.getResponderToken()),
                    request.getDeactivationMemo(),
                    request.getDeactivationReason(),
                    request.getDirectoryPaymentRequestId()));
        }
        return splitRequests;
    }

    /**
     * Builds one grouped record for a multi-request send. The total and the split list both come
     * from the same request list.
     */
    private PaymentSplitSent toSentRequestGroup(ApiBankPaymentRequestsSent paymentRequest) {
        // The request date belongs to the whole group, while the description, profile id and due
        // date come from the shared customer event. A null customer event throws here, and that
        // exception is caught only when the call comes through toPaymentActivity.
        return new PaymentSplitSent(
                util.toDateTime(paymentRequest.getRequestDate()),
                totalAmount(paymentRequest.getPaymentRequests()),
                toPaymentRequests(paymentRequest.getPaymentRequests()),
                paymentRequest.getCustomerEvent().getDescription(),
                paymentRequest.getCustomerEvent().getPayToPaymentProfileId(),
                util.toDateTime(paymentRequest.getCustomerEvent().getDueDate()));
    }

    /**
     * Never returns null. A missing response or activity list gives an empty list with no paging
     * key.
     */
    public PaymentRecordList toPaymentActivity(GetPaymentActivityApiBankResponse activityResponse) {
        final PaymentRecordList paymentRecordList;
        if (activityResponse != null && activityResponse.getActivities() != null) {
            // The reply's paging key is stored with the list exactly as given, including null.
            paymentRecordList = new PaymentRecordList(activityResponse.getPagingKey());
            // Each activity adds at most one record. An activity with none of the four payloads
            // set adds nothing and is not logged.
            for (ApiBankPaymentActivity activity : activityResponse.getActivities()) {
                // A malformed activity is logged and skipped, so one bad record does not drop the
                // whole page.
                try {
                    // Checks run in this order, so an activity with several payloads set is mapped
                    // only as the first one that matches.
                    if (activity.getPaymentSent() != null) {
                        paymentRecordList.add(toSentPayment(activity.getPaymentSent()));
                    } else if (activity.getPaymentReceived() != null) {
                        paymentRecordList.add(toReceivedPayment(activity.getPaymentReceived()));
                    } else if (activity.getPaymentRequestsSent() != null) {
                        paymentRecordList.add(toSentRequest(activity.getPaymentRequestsSent()));
                    } else if (activity.getPaymentRequestReceived() != null) {
                        paymentRecordList.add(toReceivedRequest(activity.getPaymentRequestReceived()));
                    }
                } catch (Exception e) {
                    // The log message includes the whole reply, not just the failing activity, and
                    // the loop then moves on to the next activity.
                    AppLogger.errorThrowable("Some bad data came from backend in translateApiBankActivityResponse :" + activityResponse, e);
                    CrashlyticsHelper.logException(e);
                }
            }

            // we only keep the records that are active
            final Iterator<ActivityRecord> iterator = paymentRecordList.getItems().iterator();
            // Inactive records are removed after mapping, which can leave a page with fewer items
            // than the backend returned even though the paging key is kept.
            while(iterator.hasNext()) {
                // Removal goes through the iterator, because removing from a standard list in any
                // other way while iterating over it throws ConcurrentModificationException.
                if(! iterator.next().isActive()) {
                    iterator.remove();
                }
            }
        } else {
            paymentRecordList = new PaymentRecordList(null);
        }
        return paymentRecordList;
    }

    /**
     * Maps a payment this user received. Its status goes through ReceivedStatus rather than the
     * PaymentStatus that the request mappings use.
     */
    public ActivityRecord toReceivedPayment(ApiBankPaymentReceived paymentReceived) {
        return new PaymentReceived(paymentReceived.getBankPaymentId(),
                util.toAmount(paymentReceived.getAmount()),
                paymentReceived.getSenderName(),
                paymentReceived.isRealtime(),
                util.toDateTime(paymentReceived.getNotificationDate()),
                PaymentReceived.ReceivedStatus.fromString(paymentReceived.getStatus()),
                paymentReceived.getBankPaymentRequestId(),
                paymentReceived.getDirectoryPaymentId(),
                paymentReceived.getMemo());
    }

    /**
     * Maps a request that someone sent to this user. The pay-to token becomes a
     * RecipientIdentifier, and both the notification date and the due date go through toDateTime.
     */
    public ActivityRecord toReceivedRequest(ApiBankPaymentRequestReceived paymentRequestReceived) {
        return new PaymentRequestReceived(paymentRequestReceived.getBankPaymentRequestId(),
                util.toAmount(paymentRequestReceived.getAmount()),
                paymentRequestReceived.getRequestorName(),
                RecipientIdentifier.fromToken(paymentRequestReceived.getPayToToken()),
                paymentRequestReceived.getCustomerEventDescription(),
                util.toDateTime(paymentRequestReceived.getNotificationDate()),
                PaymentRequestReceived.RequestStatus.fromString(paymentRequestReceived.getStatus()),
                paymentRequestReceived.getDeactivationMemo(),
                paymentRequestReceived.getDeactivationReason(),
                paymentRequestReceived.getDirectoryPaymentId(),
                util.toDateTime(paymentRequestReceived.getDueDate()));
    }

    /**
     * Exactly one request gives a single PaymentRequestSent. A null list, an empty list or two or
     * more requests give a grouped PaymentSplitSent. A null list will then fail in totalAmount and
     * be caught by the caller.
     */
    public ActivityRecord toSentRequest(ApiBankPaymentRequestsSent paymentRequest) {
        // Example: a list of two requests for 10.00 and 15.50 becomes one PaymentSplitSent
        // totalling 25.50, while a list holding one request becomes a plain PaymentRequestSent.
        if (paymentRequest.getPaymentRequests() == null || paymentRequest.getPaymentRequests().size() != 1) {
            return toSentRequestGroup(paymentRequest);
        }

        // Safe to index here because the check above guarantees the list has exactly one element.
        ApiBankPaymentRequestSent uniquePaymentRequest = paymentRequest.getPaymentRequests().get(0);

        // The description, profile id, request date and due date come from the group and its
        // customer event. The amount, ids, responder, status and deactivation details come from
        // the lone request.
        return new PaymentRequestSent(
                paymentRequest.getCustomerEvent().getDescription(),
                paymentRequest.getCustomerEvent().getPayToPaymentProfileId(),
                util.toAmount(uniquePaymentRequest.getAmount()),
                uniquePaymentRequest.getBankPaymentRequestId(),
                uniquePaymentRequest.getResponderName(),
                RecipientIdentifier.fromToken(uniquePaymentRequest.getResponderToken()),
                PaymentStatus.fromString(uniquePaymentRequest.getStatus()),
                util.toDateTime(paymentRequest.getRequestDate()),
                util.toDateTime(paymentRequest.getCustomerEvent().getDueDate()),
                uniquePaymentRequest.getDirectoryPaymentRequestId(),
                uniquePaymentRequest.getDeactivationMemo(),
                uniquePaymentRequest.getDeactivationReason());
    }

    /**
     * Maps a sent payment, including the funding account, last action date and recurring flag. Its
     * status goes through PaymentSentStatus.
     */
    public ActivityRecord toSentPayment(ApiBankPaymentSent paymentSent) {
        return new PaymentSent(paymentSent.getBankPaymentId(),
                util.toAmount(paymentSent.getAmount()),
                paymentSent.getRecipientName(),
                paymentSent.isRealtime(),
                util.toDateTime(paymentSent.getInitiationDate()),
                PaymentSent.PaymentSentStatus.fromString(paymentSent.getStatus()),
                paymentSent.getFundingAccountName(),
                paymentSent.getBankPaymentRequestId(),
                paymentSent.getDirectoryPaymentId(),
                util.toDateTime(paymentSent.getLastActionDate()),
                paymentSent.getMemo(),
                paymentSent.isRecurring());
    }
}
