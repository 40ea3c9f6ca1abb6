/*
 * Checks the three conversions of the shared TransactionMapper under Robolectric. The first turns
 * a server activity parsed from JSON into a PaymentDraft. The second turns a built PaymentDraft
 * into a send request, read back as a Gson JSON tree. The third turns a send response into a
 * PaymentRecord. Each test builds its input, makes one mapper call and asserts on the fields of
 * the result.
 */
package com.gartavio.zelle.model.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartavio.zelle.client.model.ActivityResponse;
import com.gartavio.zelle.client.model.SendPaymentRequest;
import com.gartavio.zelle.client.model.SendPaymentResponse20;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.model.PaymentRecord;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransactionMapperTest {

    /**
     * JUnit builds a new test object for every test method, so this field is read again from
     * getInstance() before each test.
     */
    private final TransactionMapper mapper = TransactionMapper.getInstance();

    @Test
    public void activityBecomesDraftWithTypesStatusAndSplits() {
        // Gson fills ActivityResponse by JSON key, so a key that no longer matches a model field
        // leaves that field null rather than failing the parse. The amounts are strings, and the
        // timestamp comes back unchanged as the draft's date in milliseconds.
        ActivityResponse activity = new Gson().fromJson("{\"memo\":\"rent\",\"totalAmount\":\"20.00\",\"activityType\":\"REQUEST_RECEIVED\","
                + "\"status\":\"COMPLETED\",\"timestamp\":1600000000000,\"grouping\":[{\"peerToken\":\"5551234567\",\"peerName\":\"Bo\","
                + "\"amount\":\"10.00\",\"paymentRequestId\":\"r1\",\"uuid\":\"u1\",\"status\":\"SENT\",\"paymentType\":\"P2P\"}]}", ActivityResponse.class);

        PaymentDraft draft = mapper.toTransaction(activity);

        // The one activityType REQUEST_RECEIVED decides both the transaction type and the REQUEST
        // transfer type, and the server status COMPLETED becomes DraftStatus.DONE.
        assertEquals(TransactionType.REQUEST_RECEIVED, draft.getTransactionType());
        assertEquals(TransferType.REQUEST, draft.getTransferType());
        assertEquals(PaymentDraft.DraftStatus.DONE, draft.getStatus());
        assertEquals(1600000000000L, (long) draft.getDateMillis());
        // compareTo is used instead of equals because BigDecimal.equals also compares scale:
        // "20.00" has scale 2 and "20" has scale 0, so equals would fail although the values
        // match.
        assertEquals(0, new BigDecimal("20").compareTo(draft.getAmount()));
        // The first grouping entry becomes split contact 0. The expected values fix peerName as
        // its contact name, paymentRequestId "r1" as its display name and the entry's status
        // "SENT" as its token.
        assertEquals("Bo", draft.getContactName(0));
        assertEquals("r1", draft.getDisplayName(0));
        assertEquals("SENT", draft.getSplitContacts().get(0).getToken());
    }

    @Test
    public void draftBecomesSendRequestForItsFirstRecipient() {
        // No assertion reads the sending account type, so the first enum constant serves, and the
        // date is simply the current time.
        PaymentDraft draft = new PaymentDraft.PaymentDraftBuilder()
                .recipient(new RecipientContact("(555) 123-4567", 7L, "Ann Marie Lee"))
                .amount(new BigDecimal("12.5"))
                .memo("lunch")
                .sendingAccountType(SendPaymentRequest.SendingAccountTypeEnum.values()[0])
                .date(new Date())
                .build();
        // The account id and the duplicate override are set with setters after build(), and both
        // must still reach the request.
        draft.setSendingAccountId("acc1");
        draft.setDuplicatePaymentOverride(true);

        // Serializing to a tree makes the assertions read Gson's field names, so a renamed field
        // in SendPaymentRequest fails here even if its getter stays.
        JsonObject json = new Gson().toJsonTree(mapper.toSendPaymentRequest(draft)).getAsJsonObject();

        // The amount 12.5 becomes the string "12.50", with two decimals. The separators are
        // stripped from "(555) 123-4567", leaving "5551234567". The three-word name splits at its
        // first space, so the first word is the first name and the other two form the last name.
        assertEquals("12.50", json.get("amount").getAsString());
        assertEquals("5551234567", json.get("recipientToken").getAsString());
        assertEquals("Ann", json.get("recipientFirstName").getAsString());
        assertEquals("Marie Lee", json.get("recipientLastName").getAsString());
        assertEquals("lunch", json.get("memo").getAsString());
        assertEquals("acc1", json.get("sendingAccountId").getAsString());
        assertTrue(json.get("overrideDuplicateDetection").getAsBoolean());
    }

    @Test
    public void sendResponseBecomesRecordToPoll() {
        // The keys cover every field the record reads: the id, a result that matches an Outcome
        // name, the poll flag, the status and the toll-free number.
        SendPaymentResponse20 response = new Gson().fromJson("{\"paymentId\":\"p1\",\"paymentResult\":\"IN_PROGRESS\",\"poll\":true,"
                + "\"status\":\"UNDER_REVIEW\",\"tollFreeNumber\":\"800\"}", SendPaymentResponse20.class);

        PaymentRecord record = mapper.toSendResult(response);

        assertEquals("p1", record.getId());
        // The result maps to Outcome by the same name and poll passes through to shouldPoll().
        // Status UNDER_REVIEW becomes SEND_PAYMENT_UNDER_REVIEW, and the toll-free number is
        // stored as the record's detail.
        assertEquals(PaymentRecord.Outcome.IN_PROGRESS, record.getOutcome());
        assertTrue(record.shouldPoll());
        assertEquals(PaymentRecord.PaymentStatus.SEND_PAYMENT_UNDER_REVIEW, record.getStatus());
        assertEquals("800", record.getDetail());
    }
}
