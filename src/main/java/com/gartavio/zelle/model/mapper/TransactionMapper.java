/*
 * Translates between the app's drafts and records and the payments client's request and response
 * models. Activity responses become PaymentDraft objects, drafts become send, request and split
 * request bodies, and send, request and split responses become PaymentRecord results. Field-level
 * conversions go to the shared MappingUtil instance: amount parsing and formatting, status and
 * type mapping, and taking the first peer's name and token. Every public method returns null for
 * null input. Each response enum goes through an explicit switch, and the value stays INVALID when
 * it is null or has no case.
 */
package com.gartavio.zelle.model.mapper;

import com.gartavio.zelle.client.model.ActivityResponse;
import com.gartavio.zelle.client.model.GetPaymentResponse20;
import com.gartavio.zelle.client.model.PaymentRequestRequest;
import com.gartavio.zelle.client.model.PaymentRequestResponse20;
import com.gartavio.zelle.client.model.PaymentSplitRequest;
import com.gartavio.zelle.client.model.PaymentSplitResponse20;
import com.gartavio.zelle.client.model.SendPaymentRequest;
import com.gartavio.zelle.client.model.SendPaymentResponse20;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.model.PaymentRecord;
import com.gartavio.zelle.ui.split.SplitContact;
import com.gartavio.zelle.util.MappingUtil;
import com.gartavio.zelle.util.StringUtil;

import java.util.List;

// cross domain type, utility class
public class TransactionMapper {

    private static final TransactionMapper instance = new TransactionMapper();

    /**
     * MappingUtil singleton used for all field-level conversions; as an instance field of this
     * singleton it is fetched once, when the mapper is created.
     */
    private final MappingUtil formatter = MappingUtil.getInstance();

    private TransactionMapper() {
    }

    public static TransactionMapper getInstance() {
        return instance;
    }

    /**
     * Fills a PaymentDraft from one activity line: memo, total amount, split contacts, the first
     * grouping entry's payment request id, activity and transfer type, status and timestamp. The
     * grouping list must not be null, because isEmpty is called on it directly.
     */
    public PaymentDraft toTransaction(ActivityResponse response) {
        if (response == null) {
            return null;
        }

        PaymentDraft transaction = new PaymentDraft();
        transaction.setMemo(response.getMemo());
        transaction.setAmount(formatter.parseBigDecimal(response.getTotalAmount()));

        // Contacts are set only when the conversion returns a list, so a null result leaves the
        // draft's own default in place.
        List<SplitContact> contacts = formatter.toSplitItems(response.getGrouping());
        if (contacts != null) {
            transaction.setSplitContacts(contacts);
        }
        // The request a received-request line asks to pay; sent with the payment as paymentRequestId.
        transaction.setReference(response.getGrouping().isEmpty() ? null : response.getGrouping().get(0).getPaymentRequestId());

        // Both types are derived from the same activity type, one through toActivityType and one
        // through toTransactionType.
        transaction.setTransactionType(formatter.toActivityType(response.getActivityType()));
        transaction.setTransferType(formatter.toTransactionType(response.getActivityType()));
        transaction.setStatus(formatter.toPaymentStatus(response.getStatus()));
        transaction.setDateMillis(response.getTimestamp());

        return transaction;
    }

    /**
     * Builds a SEND PaymentRecord from a payment lookup response by translating two enums in turn:
     * the delivery status into a SEND_PAYMENT_ status and the payment result into an Outcome. Each
     * stays INVALID when it is missing or its constant has no case below.
     */
    public PaymentRecord toSendPaymentResult(GetPaymentResponse20 response) {
        if (response == null) {
            return null;
        }

        PaymentRecord.PaymentStatus status = PaymentRecord.PaymentStatus.INVALID;
        if (response.getStatus() != null) {
            switch (response.getStatus()) {
                case DELIVERED:
                    status = PaymentRecord.PaymentStatus.SEND_PAYMENT_DELIVERED;
                    break;
                case DELAYED:
                    status = PaymentRecord.PaymentStatus.SEND_PAYMENT_DELAYED;
                    break;
                case EXPIRED:
                    status = PaymentRecord.PaymentStatus.SEND_PAYMENT_EXPIRED;
                    break;
                case SENT:
                    status = PaymentRecord.PaymentStatus.SEND_PAYMENT_SENT;
                    break;
                case SCHEDULED:
                    status = PaymentRecord.PaymentStatus.SEND_PAYMENT_SCHEDULED;
                    break;
                case PENDING:
                    status = PaymentRecord.PaymentStatus.SEND_PAYMENT_PENDING;
                    break;
                case FAILED:
                    status = PaymentRecord.PaymentStatus.SEND_PAYMENT_FAILED;
                    break;
                case PENDING_ACCEPTANCE:
                    status = PaymentRecord.PaymentStatus.SEND_PAYMENT_PENDING_ACCEPTANCE;
                    break;
                case UNDER_REVIEW:
                    status = PaymentRecord.PaymentStatus.SEND_PAYMENT_UNDER_REVIEW;
                    break;
                case UNDEFINED:
                    status = PaymentRecord.PaymentStatus.SEND_PAYMENT_UNDEFINED;
                default:
                    break;
            }
        }

        // The result is mapped separately from the status. A DELIVERED status with a null result,
        // for example, produces SEND_PAYMENT_DELIVERED with Outcome INVALID.
        PaymentRecord.Outcome paymentResult = PaymentRecord.Outcome.INVALID;
        if (response.getPaymentResult() != null) {
            switch (response.getPaymentResult()) {
                case SUCCESS:
                    paymentResult = PaymentRecord.Outcome.SUCCESS;
                    break;
                case FAILED:
                    paymentResult = PaymentRecord.Outcome.FAILED;
                    break;
                case IN_PROGRESS:
                    paymentResult = PaymentRecord.Outcome.IN_PROGRESS;
                    break;
                default:
                    break;
            }
        }

        // isPoll is a boxed Boolean here, and null is read as false so the record never receives
        // null: null gives false, TRUE gives true.
        return new PaymentRecord(TransferType.SEND,
                response.getPaymentId(),
                paymentResult,
                null == response.isPoll() ? false : response.isPoll(),
                status);
    }

    /**
     * Same shape as the send lookup, for a payment request response. The request status maps to
     * the matching REQUEST_PAYMENT_ status and the request result to an Outcome, and the record is
     * tagged REQUEST and keyed by the payment request id.
     */
    public PaymentRecord toRequestPaymentResult(PaymentRequestResponse20 response) {
        if (response == null) {
            return null;
        }

        PaymentRecord.PaymentStatus status = PaymentRecord.PaymentStatus.INVALID;
        if (response.getStatus() != null) {
            switch (response.getStatus()) {
                case RESPONDER_NOTIFIED:
                    status = PaymentRecord.PaymentStatus.REQUEST_PAYMENT_RESPONDER_NOTIFIED;
                    break;
                case COMPLETED:
                    status = PaymentRecord.PaymentStatus.REQUEST_PAYMENT_COMPLETED;
                    break;
                case TOKEN_INVALID:
                    status = PaymentRecord.PaymentStatus.REQUEST_PAYMENT_TOKEN_INVALID;
                    break;
                case TOKEN_INACTIVE:
                    status = PaymentRecord.PaymentStatus.REQUEST_PAYMENT_TOKEN_INACTIVE;
                    break;
                case EXPIRED:
                    status = PaymentRecord.PaymentStatus.REQUEST_PAYMENT_EXPIRED;
                    break;
                case CANCELLING:
                    status = PaymentRecord.PaymentStatus.REQUEST_PAYMENT_CANCELLING;
                    break;
                case CANCELLED:
                    status = PaymentRecord.PaymentStatus.REQUEST_PAYMENT_CANCELLED;
                    break;
                case INITIATED:
                    status = PaymentRecord.PaymentStatus.REQUEST_PAYMENT_INITIATED;
                    break;
                case ACTIVE:
                    status = PaymentRecord.PaymentStatus.REQUEST_PAYMENT_ACTIVE;
                    break;
                case FAILED:
                    status = PaymentRecord.PaymentStatus.REQUEST_PAYMENT_FAILED;
                    break;
                case PENDING:
                    status = PaymentRecord.PaymentStatus.REQUEST_PAYMENT_PENDING;
                    break;
                case DECLINED:
                    status = PaymentRecord.PaymentStatus.REQUEST_PAYMENT_DECLINED;
                    break;
                case UNDEFINED:
                    status = PaymentRecord.PaymentStatus.REQUEST_PAYMENT_UNDEFINED;
                    break;
                case OTHER:
                    status = PaymentRecord.PaymentStatus.REQUEST_PAYMENT_OTHER;
                    break;
                case SYSTEM_ERROR:
                    status = PaymentRecord.PaymentStatus.REQUEST_PAYMENT_SYSTEM_ERROR;
                    break;
                // These two target names drop the word REQUEST from the source:
                // REQUEST_NOT_ALLOWED becomes REQUEST_PAYMENT_NOT_ALLOWED and
                // REQUEST_LIMIT_EXCEEDED becomes REQUEST_PAYMENT_LIMIT_EXCEEDED.
                case REQUEST_NOT_ALLOWED:
                    status = PaymentRecord.PaymentStatus.REQUEST_PAYMENT_NOT_ALLOWED;
                    break;
                case REQUEST_LIMIT_EXCEEDED:
                    status = PaymentRecord.PaymentStatus.REQUEST_PAYMENT_LIMIT_EXCEEDED;
                    break;
                default: break;
            }
        }

        // Defaults to INVALID for a null or unlisted result, independently of the status above.
        PaymentRecord.Outcome requestResult = PaymentRecord.Outcome.INVALID;
        if (response.getRequestResult() != null) {
            switch (response.getRequestResult()) {
                case FAILED:
                    requestResult = PaymentRecord.Outcome.FAILED;
                    break;
                case SUCCESS:
                    requestResult = PaymentRecord.Outcome.SUCCESS;
                    break;
                case IN_PROGRESS:
                    requestResult = PaymentRecord.Outcome.IN_PROGRESS;
                    break;
                default:
                    break;
            }
        }

        return new PaymentRecord(TransferType.REQUEST,
                response.getPaymentRequestId(),
                requestResult,
                null == response.isPoll() ? false : response.isPoll(),
                status);
    }

    /**
     * Split responses carry no status here, so only the request result is translated. The
     * four-argument PaymentRecord constructor is used, keyed by the response's event id instead of
     * a payment id.
     */
    public PaymentRecord toSplitResult(PaymentSplitResponse20 response) {
        if (response == null) {
            return null;
        }

        PaymentRecord.Outcome requestResult = PaymentRecord.Outcome.INVALID;
        if (response.getRequestResult() != null) {
            switch (response.getRequestResult()) {
                case FAILED:
                    requestResult = PaymentRecord.Outcome.FAILED;
                    break;
                case SUCCESS:
                    requestResult = PaymentRecord.Outcome.SUCCESS;
                    break;
                case IN_PROGRESS:
                    requestResult = PaymentRecord.Outcome.IN_PROGRESS;
                    break;
                default:
                    break;
            }
        }

        return new PaymentRecord(TransferType.SPLIT,
                response.getEventId(),
                requestResult,
                null == response.isPoll() ? false : response.isPoll());
    }

    /**
     * Same status and result translation as toSendPaymentResult, applied to the response returned
     * when a payment is submitted. The difference is that the response's toll-free number is
     * passed to the record as a sixth argument.
     */
    public PaymentRecord toSendResult(SendPaymentResponse20 response) {
        if (response == null) {
            return null;
        }

        PaymentRecord.PaymentStatus status = PaymentRecord.PaymentStatus.INVALID;
        if (response.getStatus() != null) {
            switch (response.getStatus()) {
                case DELIVERED:
                    status = PaymentRecord.PaymentStatus.SEND_PAYMENT_DELIVERED;
                    break;
                case DELAYED:
                    status = PaymentRecord.PaymentStatus.SEND_PAYMENT_DELAYED;
                    break;
                case EXPIRED:
                    status = PaymentRecord.PaymentStatus.SEND_PAYMENT_EXPIRED;
                    break;
                case SENT:
                    status = PaymentRecord.PaymentStatus.SEND_PAYMENT_SENT;
                    break;
                case SCHEDULED:
                    status = PaymentRecord.PaymentStatus.SEND_PAYMENT_SCHEDULED;
                    break;
                case PENDING:
                    status = PaymentRecord.PaymentStatus.SEND_PAYMENT_PENDING;
                    break;
                case FAILED:
                    status = PaymentRecord.PaymentStatus.SEND_PAYMENT_FAILED;
                    break;
                case PENDING_ACCEPTANCE:
                    status = PaymentRecord.PaymentStatus.SEND_PAYMENT_PENDING_ACCEPTANCE;
                    break;
                case UNDER_REVIEW:
                    status = PaymentRecord.PaymentStatus.SEND_PAYMENT_UNDER_REVIEW;
                    break;
                case UNDEFINED:
                    status = PaymentRecord.PaymentStatus.SEND_PAYMENT_UNDEFINED;
                default:
                    break;
            }
        }

        PaymentRecord.Outcome paymentResult = PaymentRecord.Outcome.INVALID;
        if (response.getPaymentResult() != null) {
            switch (response.getPaymentResult()) {
                case SUCCESS:
                    paymentResult = PaymentRecord.Outcome.SUCCESS;
                    break;
                case FAILED:
                    paymentResult = PaymentRecord.Outcome.FAILED;
                    break;
                case IN_PROGRESS:
                    paymentResult = PaymentRecord.Outcome.IN_PROGRESS;
                    break;
                default:
                    break;
            }
        }

        // As in the other results, a null poll flag is read as false.
        return new PaymentRecord(TransferType.SEND,
            response.getPaymentId(),
            paymentResult,
            null == response.isPoll() ? false : response.isPoll(),
                status, response.getTollFreeNumber());
    }

    /**
     * Builds a money request addressed to one person. The recipient token and name come from the
     * first split contact, MappingUtil.formatAmount formats the amount, and the sender token and
     * payment profile id are copied from the draft.
     */
    public PaymentRequestRequest toPaymentRequest(PaymentDraft transaction) {
        if (transaction == null) {
            return null;
        }

        PaymentRequestRequest request = new PaymentRequestRequest();
        request.setMemo(transaction.getMemo());
        request.setRecipientToken(formatter.getFirstPeerToken(transaction.getSplitContacts()));
        request.setAmount(MappingUtil.formatAmount(transaction.getAmount()));
        request.setSenderToken(transaction.getSenderToken());
        // The first contact's name is split into first and last name. Indexes 0 and 1 are read, so
        // splitNameInTwo must return at least two entries or get throws IndexOutOfBoundsException.
        List<String> names = StringUtil.splitNameInTwo(formatter.getFirstPeerName(transaction.getSplitContacts()));
        request.setFirstName(names.get(0));
        request.setLastName(names.get(1));
        request.setPaymentProfileId(transaction.getPaymentProfileId());
        return request;
    }

    /**
     * Unlike the single request, the recipient tokens come from MappingUtil.toPaymentRequests,
     * built from all split contacts and the shared memo. No amount or memo is set on the outer
     * request itself.
     */
    public PaymentSplitRequest toPaymentSplitRequest(PaymentDraft transaction) {
        if (transaction == null) {
            return null;
        }

        PaymentSplitRequest request = new PaymentSplitRequest();
        request.setRecipientTokens(formatter.toPaymentRequests(transaction.getSplitContacts(), transaction.getMemo()));
        request.setSenderToken(transaction.getSenderToken());
        request.setPaymentProfileId(transaction.getPaymentProfileId());
        return request;
    }

    /**
     * Builds the send body from a draft. It carries the memo and formatted amount, the referenced
     * payment request id, the original bank call request id and both detection override flags. It
     * adds the first contact's token and split name, and the sending account id and type.
     */
    public SendPaymentRequest toSendPaymentRequest(PaymentDraft transaction) {
        if (transaction == null) {
            return null;
        }

        SendPaymentRequest request = new SendPaymentRequest();
        request.setMemo(transaction.getMemo());
        request.setPaymentRequestId(transaction.getReference());
        request.setAmount(MappingUtil.formatAmount(transaction.getAmount()));
        request.setPaymentRequestId(transaction.getReference());
        request.setOriginalBankCallRequestId(transaction.getOriginalCallRequestId());
        // The draft's duplicatePaymentOverride feeds duplicate detection and
        // duplicateRecipientOverride feeds recipient-change detection; the field names differ
        // between the two models.
        request.setOverrideDuplicateDetection(transaction.isDuplicatePaymentOverride());
        request.setOverrideRecipientChangeDetection(transaction.isDuplicateRecipientOverride());
        // Same name split as in toPaymentRequest, with the same need for at least two entries.
        List<String> names = StringUtil.splitNameInTwo(formatter.getFirstPeerName(transaction.getSplitContacts()));
        request.setRecipientToken(formatter.getFirstPeerToken(transaction.getSplitContacts()));
        request.setRecipientFirstName(names.get(0));
        request.setRecipientLastName(names.get(1));
        request.setSendingAccountId(transaction.getSendingAccountId());
        request.setSendingAccountType(transaction.getSendingAccountType());
        return request;
    }
}
