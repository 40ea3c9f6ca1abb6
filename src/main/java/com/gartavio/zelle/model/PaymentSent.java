/*
 * Represents one payment the user sent, as an ActivityRecord that always reports SEND. Fields are
 * fixed by the constructor, and activity is decided by whether status is in a static set of
 * pending statuses. The nested PaymentSentStatus.fromString turns text into a status, logging a
 * bad value and falling back to UNDEFINED rather than rethrowing.
 */
package com.gartavio.zelle.model;

import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.exception.InvalidOperationException;
import com.gartavio.zelle.util.MappingUtil;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.joda.time.DateTime;

public class PaymentSent implements ActivityRecord {
    /**
     * Shared by the nested enum's fromString; MappingUtil.getInstance is called once when the
     * class initialises.
     */
    private static final MappingUtil stringHelper = MappingUtil.getInstance();

    // statuses used for determining active requests
    private static final Set<PaymentSentStatus> pendingStatuses = new HashSet<>(Arrays.asList(
            new PaymentSentStatus[] {
                    PaymentSentStatus.PENDING,
                    PaymentSentStatus.PENDING_ACCEPTANCE,
                    PaymentSentStatus.SENT,
                    PaymentSentStatus.SCHEDULED,
                    PaymentSentStatus.DELIVERED,
                    PaymentSentStatus.UNDER_REVIEW,
            }));

    private String bankPaymentId;
    private BigDecimal amount;
    private String recipientName;
    private Boolean realtime;
    private DateTime initiationDate;
    private PaymentSentStatus status;
    private String fundingAccountName;
    private String bankPaymentRequestId;
    private String directoryPaymentId;
    private DateTime lastActionDate;
    private String memo;
    /**
     * The constructor overwrites this FALSE default, storing its argument even when that argument
     * is null.
     */
    private Boolean recurring = Boolean.FALSE;

    public PaymentSent(String bankPaymentId, BigDecimal amount, String recipientName, Boolean realtime, DateTime initiationDate,
                       PaymentSentStatus status, String fundingAccountName, String bankPaymentRequestId,
                       String directoryPaymentId, DateTime lastActionDate, String memo, Boolean recurring) {
        this.bankPaymentId = bankPaymentId;
        this.amount = amount;
        this.recipientName = recipientName;
        this.realtime = realtime;
        this.initiationDate = initiationDate;
        this.status = status;
        this.fundingAccountName = fundingAccountName;
        this.bankPaymentRequestId = bankPaymentRequestId;
        this.directoryPaymentId = directoryPaymentId;
        this.lastActionDate = lastActionDate;
        this.memo = memo;
        this.recurring = recurring;
    }

    @Override
    public boolean isActive() {
        return pendingStatuses.contains(status);
    }

    @Override
    public TransactionType getTransactionType() {
        // Constant, independent of status or the recurring flag.
        return TransactionType.SEND;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getBankPaymentId() {
        return bankPaymentId;
    }

    public DateTime getInitiationDate() {
        return initiationDate;
    }

    public String getMemo() {
        return memo;
    }

    public String getRecipientName() {
        return recipientName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaymentSent that = (PaymentSent) o;

        if (!bankPaymentId.equals(that.bankPaymentId)) return false;
        if (!amount.equals(that.amount)) return false;
        if (!recipientName.equals(that.recipientName)) return false;
        // realtime is a Boolean, so Boolean.equals is used rather than ==, which would compare the
        // boxes.
        if (!realtime.equals(that.realtime)) return false;
        if (!initiationDate.equals(that.initiationDate)) return false;
        if (status != that.status) return false;
        if (!fundingAccountName.equals(that.fundingAccountName)) return false;
        if (bankPaymentRequestId != null ? !bankPaymentRequestId.equals(that.bankPaymentRequestId) : that.bankPaymentRequestId != null)
            return false;
        if (directoryPaymentId != null ? !directoryPaymentId.equals(that.directoryPaymentId) : that.directoryPaymentId != null)
            return false;
        if (lastActionDate != null ? !lastActionDate.equals(that.lastActionDate) : that.lastActionDate != null)
            return false;
        if (memo != null ? !memo.equals(that.memo) : that.memo != null) return false;
        return recurring != null ? recurring.equals(that.recurring) : that.recurring == null;
    }

    @Override
    public int hashCode() {
        int result = bankPaymentId.hashCode();
        result = 31 * result + amount.hashCode();
        result = 31 * result + recipientName.hashCode();
        result = 31 * result + realtime.hashCode();
        result = 31 * result + initiationDate.hashCode();
        result = 31 * result + status.hashCode();
        result = 31 * result + fundingAccountName.hashCode();
        result = 31 * result + (bankPaymentRequestId != null ? bankPaymentRequestId.hashCode() : 0);
        result = 31 * result + (directoryPaymentId != null ? directoryPaymentId.hashCode() : 0);
        result = 31 * result + (lastActionDate != null ? lastActionDate.hashCode() : 0);
        result = 31 * result + (memo != null ? memo.hashCode() : 0);
        result = 31 * result + (recurring != null ? recurring.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PaymentSent{" +
                "bankPaymentId='" + bankPaymentId + '\'' +
                ", amount=" + amount +
                ", recipientName='" + recipientName + '\'' +
                ", realtime=" + realtime +
                ", initiationDate='" + initiationDate + '\'' +
                ", status=" + status +
                ", fundingAccountName='" + fundingAccountName + '\'' +
                ", bankPaymentRequestId='" + bankPaymentRequestId + '\'' +
                ", directoryPaymentId='" + directoryPaymentId + '\'' +
                ", lastActionDate='" + lastActionDate + '\'' +
                ", memo='" + memo + '\'' +
                ", recurring=" + recurring +
                '}';
    }

    public enum PaymentSentStatus {
        SENT,
        PENDING,
        PENDING_ACCEPTANCE,
        FAILED,
        EXPIRED,
        DELIVERED,
        UNDER_REVIEW,
        SCHEDULED,
        UNDEFINED;

        /**
         * Normalises the text through MappingUtil.toEnumName, then looks up the constant by name.
         * Any Throwable is caught, including the IllegalArgumentException for an unknown name or a
         * NullPointerException when toEnumName yields null. It is logged to Crashlytics, wrapped
         * in an InvalidOperationException carrying the raw value, and UNDEFINED is returned, so
         * callers never receive null.
         */
        public static PaymentSentStatus fromString(String value) {
            PaymentSentStatus status;

            try {
                status = Enum.valueOf(PaymentSentStatus.class, stringHelper.toEnumName(value));
            } catch (Throwable t) {
                CrashlyticsHelper.logException(new InvalidOperationException(value));
                status = UNDEFINED;
            }
            return status;
        }
    }
}
