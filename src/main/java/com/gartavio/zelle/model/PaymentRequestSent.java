/*
 * Holds one payment request the user sent to a single responder, as an ActivityRecord that always
 * reports REQUEST_SENT. All fields are set once by the constructor and exposed read-only, only
 * some of them through getters. Activity depends on status alone, and equality, hashing and
 * toString cover every field.
 */
package com.gartavio.zelle.model;

import java.math.BigDecimal;

import org.joda.time.DateTime;

public class PaymentRequestSent implements ActivityRecord {
    private String description;
    private String payToPaymentProfileId;
    private BigDecimal amount;
    private String bankPaymentRequestId;
    private String responderName;
    /**
     * Typed as RecipientIdentifier rather than a string, so its own equals and hashCode decide
     * matching here.
     */
    private RecipientIdentifier responderToken;
    private PaymentStatus status;
    private DateTime requestDate;
    private DateTime dueDate;
    private String directoryPaymentRequestId;
    private String deactivationMemo;
    private String deactivationReason;

    /**
     * Stores each argument as given with no validation. The fields that equals and hashCode
     * dereference directly must be non-null for those methods to work.
     */
    public PaymentRequestSent(String description, String payToPaymentProfileId, BigDecimal amount,
                              String bankPaymentRequestId, String responderName, RecipientIdentifier responderToken,
                              PaymentStatus status, DateTime requestDate, DateTime dueDate,
                              String directoryPaymentRequestId, String deactivationMemo, String deactivationReason) {
        this.description = description;
        this.payToPaymentProfileId = payToPaymentProfileId;
        this.amount = amount;
        this.bankPaymentRequestId = bankPaymentRequestId;
        this.responderName = responderName;
        this.responderToken = responderToken;
        this.status = status;
        this.requestDate = requestDate;
        this.dueDate = dueDate;
        this.directoryPaymentRequestId = directoryPaymentRequestId;
        this.deactivationMemo = deactivationMemo;
        this.deactivationReason = deactivationReason;
    }
    
    @Override
    public boolean isActive() {
        return PaymentStatus.INACTIVE != status && PaymentStatus.UNDEFINED != status;
    }

    @Override
    public TransactionType getTransactionType() {
        // Constant for every instance, so it distinguishes this record from PaymentSent (SEND) and
        // PaymentSplitSent (SPLIT).
        return TransactionType.REQUEST_SENT;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getBankPaymentRequestId() {
        return bankPaymentRequestId;
    }

    public String getDescription() {
        return description;
    }

    public DateTime getRequestDate() {
        return requestDate;
    }

    public String getResponderName() {
        return responderName;
    }

    public RecipientIdentifier getResponderToken() {
        return responderToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaymentRequestSent that = (PaymentRequestSent) o;

        if (description != null ? !description.equals(that.description) : that.description != null) return false;
        if (!payToPaymentProfileId.equals(that.payToPaymentProfileId)) return false;
        if (!amount.equals(that.amount)) return false;
        if (!bankPaymentRequestId.equals(that.bankPaymentRequestId)) return false;
        if (!responderName.equals(that.responderName)) return false;
        if (!responderToken.equals(that.responderToken)) return false;
        // Enum constants are singletons, so identity comparison is exact here.
        if (status != that.status) return false;
        if (requestDate != null ? !requestDate.equals(that.requestDate) : that.requestDate != null) return false;
        if (dueDate != null ? !dueDate.equals(that.dueDate) : that.dueDate != null) return false;
        if (directoryPaymentRequestId != null ? !directoryPaymentRequestId.equals(that.directoryPaymentRequestId) : that.directoryPaymentRequestId != null)
            return false;
        if (deactivationMemo != null ? !deactivationMemo.equals(that.deactivationMemo) : that.deactivationMemo != null)
            return false;
        return deactivationReason != null ? deactivationReason.equals(that.deactivationReason) : that.deactivationReason == null;

    }

    @Override
    public int hashCode() {
        int result = description != null ? description.hashCode() : 0;
        result = 31 * result + payToPaymentProfileId.hashCode();
        result = 31 * result + amount.hashCode();
        result = 31 * result + bankPaymentRequestId.hashCode();
        result = 31 * result + responderName.hashCode();
        result = 31 * result + responderToken.hashCode();
        result = 31 * result + status.hashCode();
        result = 31 * result + (requestDate != null ? requestDate.hashCode() : 0);
        result = 31 * result + (dueDate != null ? dueDate.hashCode() : 0);
        result = 31 * result + (directoryPaymentRequestId != null ? directoryPaymentRequestId.hashCode() : 0);
        result = 31 * result + (deactivationMemo != null ? deactivationMemo.hashCode() : 0);
        result = 31 * result + (deactivationReason != null ? deactivationReason.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PaymentRequestSent{" +
                "description='" + description + '\'' +
                ", payToPaymentProfileId='" + payToPaymentProfileId + '\'' +
                ", amount=" + amount +
                ", bankPaymentRequestId='" + bankPaymentRequestId + '\'' +
                ", responderName='" + responderName + '\'' +
                ", responderToken=" + responderToken +
                ", status=" + status +
                ", requestDate=" + requestDate +
                ", dueDate=" + dueDate +
                ", directoryPaymentRequestId='" + directoryPaymentRequestId + '\'' +
                ", deactivationMemo='" + deactivationMemo + '\'' +
                ", deactivationReason='" + deactivationReason + '\'' +
                '}';
    }
}
