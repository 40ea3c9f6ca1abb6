/*
 * Checks how ApiBankActivityMapper turns a paged activity response into a PaymentRecordList. map
 * wraps the given activity JSON strings into one response with a paging key, parses it with Gson
 * and maps it. Items are kept or dropped by status: failed or cancelled sent payments and inactive
 * requests go, while pending sent payments, posted received payments and paid received requests
 * stay. A sent-requests group with one request becomes a PaymentRequestSent, and one with several
 * becomes a PaymentSplitSent carrying their total.
 */
package com.gartavio.zelle.model.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartavio.zelle.client.model.GetPaymentActivityApiBankResponse;
import com.gartavio.zelle.model.PaymentReceived;
import com.gartavio.zelle.model.ActivityRecord;
import com.gartavio.zelle.model.PaymentRecordList;
import com.gartavio.zelle.model.PaymentRequestReceived;
import com.gartavio.zelle.model.PaymentRequestSent;
import com.gartavio.zelle.model.PaymentSent;
import com.gartavio.zelle.model.PaymentSplitSent;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiBankActivityMapperTest {

    /**
     * Format template for a sent payment: the first %s is the bank payment id, the second the
     * status.
     */
    private static final String SENT = "{\"paymentSent\":{\"bankPaymentId\":\"%s\",\"amount\":{\"amount\":\"12.50\"},"
            + "\"recipientName\":\"Ann\",\"realtime\":true,\"initiationDate\":\"2021-03-01T10:00:00Z\","
            + "\"status\":\"%s\",\"fundingAccountName\":\"Checking\",\"recurring\":false}}";

    /**
     * Format template for one request: responder name, request id and amount, in that order.
     */
    private static final String REQUEST = "{\"responderName\":\"%s\",\"bankPaymentRequestId\":\"%s\","
            + "\"amount\":{\"amount\":\"%s\"},\"status\":\"active\",\"responderToken\":{\"tokenType\":\"email\",\"value\":\"a@b.com\"}}";

    private static PaymentRecordList map(String... activities) {
        // Joining with commas lets any number of activity objects go into the one activities
        // array.
        String json = "{\"pagingKey\":\"p2\",\"activities\":[" + String.join(",", activities) + "]}";
        return ApiBankActivityMapper.getInstance().toPaymentActivity(new Gson().fromJson(json, GetPaymentActivityApiBankResponse.class));
    }

    private static String requestsSent(String... requests) {
        // Puts the given requests into a single paymentRequestsSent group that shares one request
        // date and event description.
        return "{\"paymentRequestsSent\":{\"requestDate\":\"2021-03-02T10:00:00Z\",\"customerEvent\":{\"description\":\"dinner\","
                + "\"payToPaymentProfileId\":\"pp1\"},\"paymentRequests\":[" + String.join(",", requests) + "]}}";
    }

    @Test
    public void mapsSentPaymentsAndDropsInactiveOnes() {
        // The FAILED payment is dropped and the PENDING one is kept.
        PaymentRecordList list = map(String.format(SENT, "id1", "PENDING"), String.format(SENT, "id2", "FAILED"));

        assertEquals(1, list.getItems().size());
        PaymentSent sent = (PaymentSent) list.getItems().get(0);
        assertEquals("id1", sent.getBankPaymentId());
        // compareTo is used because 12.50 and 12.5 differ in scale and BigDecimal.equals would
        // call them unequal.
        assertEquals(0, new BigDecimal("12.5").compareTo(sent.getAmount()));
        assertEquals("Ann", sent.getRecipientName());
    }

    @Test
    public void oneRequestIsASingleRequestAndSeveralAreAGroupWithTheirTotal() {
        // The first group holds one request and the second holds two.
        List<ActivityRecord> items = map(
                requestsSent(String.format(REQUEST, "Bo", "r1", "5.00")),
                requestsSent(String.format(REQUEST, "Bo", "r2", "5.00"), String.format(REQUEST, "Cy", "r3", "7.25"))).getItems();

        assertEquals(2, items.size());
        assertTrue(items.get(0) instanceof PaymentRequestSent);
        // The group's amount is the sum of its requests: 5.00 + 7.25 = 12.25.
        assertEquals(0, new BigDecimal("12.25").compareTo(((PaymentSplitSent) items.get(1)).getAmount()));
    }

    /** What the lists keep: cancelled payments and closed requests go, received payments and paid requests stay. */
    @Test
    public void closedRequestsAndCancelledPaymentsAreDroppedWhileReceivedOnesStay() {
        String received = "{\"paymentReceived\":{\"bankPaymentId\":\"p2\",\"amount\":{\"amount\":\"3.00\"},"
                + "\"senderName\":\"Bo\",\"realtime\":true,\"status\":\"POSTED\"}}";
        String asked = "{\"paymentRequestReceived\":{\"bankPaymentRequestId\":\"%s\",\"amount\":{\"amount\":\"7.25\"},"
                + "\"requestorName\":\"Bo\",\"status\":\"%s\"}}";
        String cancelled = "{\"responderName\":\"Cy\",\"bankPaymentRequestId\":\"r9\",\"amount\":{\"amount\":\"4.00\"},"
                + "\"status\":\"INACTIVE\",\"deactivationReason\":\"CANCELLED\"}";

        // Five activities go in: the CANCELLED payment, the INACTIVE received request and the
        // group whose only request was cancelled are dropped, leaving the received payment and the
        // PAID request in input order.
        List<ActivityRecord> items = map(String.format(SENT, "p1", "CANCELLED"), received,
                String.format(asked, "r1", "INACTIVE"), String.format(asked, "r2", "PAID"), requestsSent(cancelled)).getItems();

        assertEquals(2, items.size());
        assertEquals("Bo", ((PaymentReceived) items.get(0)).getSenderName());
        assertEquals("r2", ((PaymentRequestReceived) items.get(1)).getBankPaymentRequestId());
    }

    @Test
    public void badActivityIsSkippedAndMissingResponseGivesEmptyList() {
        // A group with an empty paymentRequests array is skipped, so only the SENT payment is
        // left.
        assertEquals(1, map("{\"paymentRequestsSent\":{\"paymentRequests\":[]}}", String.format(SENT, "id1", "SENT")).getItems().size());
        // A null response gives an empty list, not null.
        assertTrue(ApiBankActivityMapper.getInstance().toPaymentActivity(null).getItems().isEmpty());
    }
}
