/*
 * Activity-history record of one incoming payment, set only through the constructor and reported
 * as a RECEIVE transaction. Equality and hashing cover all nine fields, so two records match only
 * when every field matches. The nested ReceivedStatus parses server strings through a shared
 * MappingUtil. When a string cannot be mapped, it logs the failure and falls back to UNDEFINED.
 */
package com.gartavio.zelle.model;

import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.exception.InvalidOperationException;
import com.gartavio.zelle.util.MappingUtil;

import java.math.BigDecimal;

import org.joda.time.DateTime;

public class PaymentReceived implements ActivityRecord {

    /**
     * Shared by every ReceivedStatus.fromString call; it must be static because the nested enum
     * has no outer instance.
     */
    private static final MappingUtil stringTransformer = MappingUtil.getInstance();

    private String bankPaymentId;
    private BigDecimal amount;
    private String senderName;
    private Boolean realtime;
    private DateTime notificationDate;
    private ReceivedStatus status;
    private String bankPaymentRequestId;
    private String directoryPaymentId;
    private String memo;

    public PaymentReceived(String bankPaymentId, BigDecimal amount, String senderName, Boolean realtime,
                           DateTime notificationDate, ReceivedStatus status, String bankPaymentRequestId,
                           String directoryPaymentId, String memo) {
        this.bankPaymentId = bankPaymentId;
        this.amount = amount;
        this.senderName = senderName;
        this.realtime = realtime;
        this.notificationDate = notificationDate;
        this.status = status;
        this.bankPaymentRequestId = bankPaymentRequestId;
        this.directoryPaymentId = directoryPaymentId;
        this.memo = memo;
    }

    @Override
    public boolean isActive() {
        // True for every status other than UNDEFINED, so FAILED and POSTED records also count as
        // active, and so does a null status.
        return ReceivedStatus.IN_PROGRESS == status || ReceivedStatus.UNDEFINED !=  status;
    }

    @Override
    public TransactionType getTransactionType() {
        return TransactionType.RECEIVE;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public boolean equals(Object o1) {
        if (this == o1) {
            return true;
        }

        if (o1 == null || PaymentReceived.class != o1.getClass()) {
            return false;
        }

        PaymentReceived paymentReceived1 = (PaymentReceived) o1;

        // bankPaymentId, amount, realtime and notificationDate are dereferenced without a null
        // check, so both records need them set. senderName and the later optional fields are
        // compared null-safely.
        if (!bankPaymentId.equals(paymentReceived1.bankPaymentId)) {
            return false;
        }

        // BigDecimal equality is scale-sensitive: 10.0 and 10.00 are different amounts here, even
        // though compareTo would call them equal.
        if (!amount.equals(paymentReceived1.amount)) {
            return false;
        }

        if (senderName != null ? !senderName.equals(paymentReceived1.senderName) : paymentReceived1.senderName != null) {
            return false;
        }

        if (!realtime.equals(paymentReceived1.realtime)) {
            return false;
        }

        if (!notificationDate.equals(paymentReceived1.notificationDate)) {
            return false;
        }

        // Enum constants are singletons, so reference comparison is exact and also handles null.
        if (status != paymentReceived1.status) {
            return false;
        }

        if (bankPaymentRequestId != null ? !bankPaymentRequestId.equals(paymentReceived1.bankPaymentRequestId) : paymentReceived1.bankPaymentRequestId != null) {
            return false;
        }

        if (directoryPaymentId != null ? !directoryPaymentId.equals(paymentReceived1.directoryPaymentId) : paymentReceived1.directoryPaymentId != null) {
            return false;
        }

        if (memo != null ? !memo.equals(paymentReceived1.memo) : paymentReceived1.memo != null) {
            return false;
        }

        return true;

    }

    public DateTime getNotificationDate() {
        return notificationDate;
    }

    public String getSenderName() {
        return senderName;
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with the 31-multiplier scheme, so equal records hash
        // equally. Optional fields add 0 when null, and status must be non-null here.
        int result = bankPaymentId.hashCode();
        result = 31 * result + amount.hashCode();
        result = 31 * result + (senderName != null ? senderName.hashCode() : 0);
        result = 31 * result + realtime.hashCode();
        result = 31 * result + notificationDate.hashCode();
        result = 31 * result + status.hashCode();
        result = 31 * result + (bankPaymentRequestId != null ? bankPaymentRequestId.hashCode() : 0);
        result = 31 * result + (directoryPaymentId != null ? directoryPaymentId.hashCode() : 0);
        result = 31 * result + (memo != null ? memo.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        return "PaymentReceived{" +
                "bankPaymentId='" + bankPaymentId + '\'' +
                ", amount=" + amount +
                ", senderName='" + senderName + '\'' +
                ", realtime=" + realtime +
                ", notificationDate=" + notificationDate +
                ", status=" + status +
                ", bankPaymentRequestId='" + bankPaymentRequestId + '\'' +
                ", directoryPaymentId='" + directoryPaymentId + '\'' +
                ", memo='" + memo + '\'' +
                '}';
    }

    /**
     * Status of a received payment as parsed from the server; UNDEFINED marks a value that could
     * not be mapped.
     */
    public enum ReceivedStatus {
        IN_PROGRESS, FAILED, POSTED,
        UNDEFINED;

        public static ReceivedStatus fromString(String source) {
            try {
                // Any failure, whether from the transformer or from valueOf rejecting the name, is
                // caught and reported to Crashlytics with the raw source string, then turned into
                // UNDEFINED rather than thrown.
                return valueOf(stringTransformer.toEnumName(source));
            } catch (Throwable thr) {
                CrashlyticsHelper.logException(new InvalidOperationException(source));
                return UNDEFINED;
            }
        }
    }

}
