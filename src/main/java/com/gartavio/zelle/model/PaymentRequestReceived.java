/*
 * Activity-history record of a received payment request, set only through the constructor and
 * reported as a REQUEST_RECEIVED transaction. It holds the token to pay to as a
 * RecipientIdentifier, so part of its equality and hashing delegates to that class. Equality
 * covers all eleven fields. The nested RequestStatus maps server strings to constants through a
 * shared MappingUtil and falls back to UNDEFINED on failure.
 */
package com.gartavio.zelle.model;

import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.exception.InvalidOperationException;
import com.gartavio.zelle.util.MappingUtil;

import java.math.BigDecimal;

import org.joda.time.DateTime;

public class PaymentRequestReceived implements ActivityRecord {

    /**
     * Static so the nested RequestStatus enum can use it from its static fromString.
     */
    private static final MappingUtil stringTransformer = MappingUtil.getInstance();

    private String bankPaymentRequestId;
    private BigDecimal amount;
    private String requestorName;
    /**
     * Compared and hashed through RecipientIdentifier, that is, by identifier type and normalized
     * value.
     */
    private RecipientIdentifier payToToken;
    private String customerEventDescription;
    private DateTime notificationDate;
    private RequestStatus status;
    private String deactivationMemo;
    private String deactivationReason;
    private String directoryPaymentId;
    /**
     * Optional, unlike notificationDate; equals and hashCode treat null as a value of its own.
     */
    private DateTime dueDate;

    public PaymentRequestReceived(String bankPaymentRequestId, BigDecimal amount, String requestorName,
                                  RecipientIdentifier payToToken, String customerEventDescription,
                                  DateTime notificationDate, RequestStatus status, String deactivationMemo,
                                  String deactivationReason, String directoryPaymentId, DateTime dueDate) {
        this.bankPaymentRequestId = bankPaymentRequestId;
        this.amount = amount;
        this.requestorName = requestorName;
        this.payToToken = payToToken;
        this.customerEventDescription = customerEventDescription;
        this.notificationDate = notificationDate;
        this.status = status;
        this.deactivationMemo = deactivationMemo;
        this.deactivationReason = deactivationReason;
        this.directoryPaymentId = directoryPaymentId;
        this.dueDate = dueDate;
    }

    @Override
    public boolean isActive() {
        // ACTIVE and PAID count as active. INACTIVE and UNDEFINED are the only statuses that make
        // a request inactive, and a null status counts as active.
        return RequestStatus.INACTIVE != status && RequestStatus.UNDEFINED != status;
    }

    @Override
    public TransactionType getTransactionType() {
        return TransactionType.REQUEST_RECEIVED;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getBankPaymentRequestId() {
        return bankPaymentRequestId;
    }

    public String getCustomerEventDescription() {
        return customerEventDescription;
    }

    public DateTime getNotificationDate() {
        return notificationDate;
    }

    public RecipientIdentifier getPayToToken() {
        return payToToken;
    }

    public String getRequestorName() {
        return requestorName;
    }

    @Override
    public boolean equals(Object o1) {
        if (this == o1) {
            return true;
        }

        if (o1 == null || PaymentRequestReceived.class != o1.getClass()) {
            return false;
        }

        PaymentRequestReceived received1 = (PaymentRequestReceived) o1;

        // The first seven fields are dereferenced directly and must be non-null on this object.
        // From deactivationMemo on, fields are optional and compared null-safely.
        if (!bankPaymentRequestId.equals(received1.bankPaymentRequestId)) {
            return false;
        }

        if (!amount.equals(received1.amount)) {
            return false;
        }

        if (!requestorName.equals(received1.requestorName)) {
            return false;
        }

        // Matches when both tokens have the same type and normalized value, so a phone written as
        // (555) 123-4567 equals one written as 555.123.4567.
        if (!payToToken.equals(received1.payToToken)) {
            return false;
        }

        if (!customerEventDescription.equals(received1.customerEventDescription)) {
            return false;
        }

        if (!notificationDate.equals(received1.notificationDate)) {
            return false;
        }

        if (!status.equals(received1.status)) {
            return false;
        }

        if (deactivationMemo != null ? !deactivationMemo.equals(received1.deactivationMemo) : received1.deactivationMemo != null) {
            return false;
        }

        if (deactivationReason != null ? !deactivationReason.equals(received1.deactivationReason) : received1.deactivationReason != null) {
            return false;
        }

        if (directoryPaymentId != null ? !directoryPaymentId.equals(received1.directoryPaymentId) : received1.directoryPaymentId != null) {
            return false;
        }

        // Joda DateTime equality also compares chronology and time zone, so the same instant in
        // two zones does not match.
        if (dueDate != null ? !dueDate.equals(received1.dueDate) : received1.dueDate != null) {
            return false;
        }

        return true;

    }

    @Override
    public int hashCode() {
        // Mirrors the field set and null handling of equals, so equal requests produce equal
        // hashes.
        int result = bankPaymentRequestId.hashCode();
        result = 31 * result + amount.hashCode();
        result = 31 * result + requestorName.hashCode();
        result = 31 * result + payToToken.hashCode();
        result = 31 * result + customerEventDescription.hashCode();
        result = 31 * result + notificationDate.hashCode();
        result = 31 * result + status.hashCode();
        result = 31 * result + (deactivationMemo != null ? deactivationMemo.hashCode() : 0);
        result = 31 * result + (deactivationReason != null ? deactivationReason.hashCode() : 0);
        result = 31 * result + (directoryPaymentId != null ? directoryPaymentId.hashCode() : 0);
        result = 31 * result + (dueDate != null ? dueDate.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        // The status appears quoted, and the token appears through RecipientIdentifier.toString,
        // which prints its normalized value.
        return "PaymentRequestReceived{" +
                "bankPaymentRequestId='" + bankPaymentRequestId + '\'' +
                ", amount=" + amount +
                ", requestorName='" + requestorName + '\'' +
                ", payToToken=" + payToToken +
                ", customerEventDescription='" + customerEventDescription + '\'' +
                ", notificationDate=" + notificationDate +
                ", status='" + status + '\'' +
                ", deactivationMemo='" + deactivationMemo + '\'' +
                ", deactivationReason='" + deactivationReason + '\'' +
                ", directoryPaymentId='" + directoryPaymentId + '\'' +
                ", dueDate=" + dueDate +
                '}';
    }

    /**
     * Lifecycle of a received request; UNDEFINED stands for a server value that did not map to
     * another constant.
     */
    public enum RequestStatus {
        ACTIVE, INACTIVE, PAID,
        UNDEFINED;

        public static RequestStatus fromString(String source) {
            try {
                // Null or unrecognized input, or any other throwable from the mapping, is logged
                // to Crashlytics with the source string and answered with UNDEFINED instead of
                // propagating.
                return valueOf(stringTransformer.toEnumName(source));
            } catch (Throwable thr) {
                CrashlyticsHelper.logException(new InvalidOperationException(source));
                return UNDEFINED;
            }
        }
    }

}
