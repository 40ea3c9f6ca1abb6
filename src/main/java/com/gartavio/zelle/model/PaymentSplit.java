/*
 * Holds one responder's share of a split payment request: the amount asked of that responder,
 * their status and any deactivation details. Unlike its sibling records, its status can be changed
 * after construction through setStatus, and isActive, equals and hashCode all read it.
 */
package com.gartavio.zelle.model;

import java.math.BigDecimal;

public class PaymentSplit implements Cloneable {
    private String bankPaymentRequestId;
    private BigDecimal amount;
    private String responderName;
    private PaymentStatus status;
    private RecipientIdentifier responderToken;
    private String deactivationMemo;
    private String deactivationReason;
    private String directoryPaymentRequestId;

    /**
     * Stores the arguments unchecked. Later, equals and hashCode dereference bankPaymentRequestId,
     * amount, responderName and responderToken, and hashCode also dereferences status, so all of
     * these must be non-null.
     */
    public PaymentSplit(String bankPaymentRequestId, BigDecimal amount, String responderName, PaymentStatus status,
                        RecipientIdentifier responderToken, String deactivationMemo, String deactivationReason, String directoryPaymentRequestId) {
        this.bankPaymentRequestId = bankPaymentRequestId;
        this.amount = amount;
        this.responderName = responderName;
        this.status = status;
        this.responderToken = responderToken;
        this.deactivationMemo = deactivationMemo;
        this.deactivationReason = deactivationReason;
        this.directoryPaymentRequestId = directoryPaymentRequestId;
    }

    public BigDecimal getAmount() {
        return amount;
    }


    public String getBankPaymentRequestId() {
        return bankPaymentRequestId;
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

        PaymentSplit that = (PaymentSplit) o;

        if (!bankPaymentRequestId.equals(that.bankPaymentRequestId)) return false;
        if (!amount.equals(that.amount)) return false;
        if (!responderName.equals(that.responderName)) return false;
        if (status != that.status) return false;
        if (!responderToken.equals(that.responderToken)) return false;
        if (deactivationMemo != null ? !deactivationMemo.equals(that.deactivationMemo) : that.deactivationMemo != null)
            return false;
        if (deactivationReason != null ? !deactivationReason.equals(that.deactivationReason) : that.deactivationReason != null)
            return false;
        return directoryPaymentRequestId != null ? directoryPaymentRequestId.equals(that.directoryPaymentRequestId) : that.directoryPaymentRequestId == null;

    }

    public PaymentStatus getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        int result = bankPaymentRequestId.hashCode();
        result = 31 * result + amount.hashCode();
        result = 31 * result + responderName.hashCode();
        result = 31 * result + status.hashCode();
        result = 31 * result + responderToken.hashCode();
        result = 31 * result + (deactivationMemo != null ? deactivationMemo.hashCode() : 0);
        result = 31 * result + (deactivationReason != null ? deactivationReason.hashCode() : 0);
        result = 31 * result + (directoryPaymentRequestId != null ? directoryPaymentRequestId.hashCode() : 0);
        return result;
    }

    /**
     * Same rule as PaymentRequestSent.isActive: every status except INACTIVE and UNDEFINED counts
     * as active, null included. PaymentSplitSent relies on this to decide whether the whole split
     * is active.
     */
    public boolean isActive() {
        return PaymentStatus.INACTIVE != status && PaymentStatus.UNDEFINED != status;
    }

    /**
     * The only setter; a change here also changes equals, hashCode and the parent
     * PaymentSplitSent's activity.
     */
    public void setStatus(PaymentStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "PaymentSplit{" +
                "bankPaymentRequestId='" + bankPaymentRequestId + '\'' +
                ", amount=" + amount +
                ", responderName='" + responderName + '\'' +
                ", status=" + status +
                ", responderToken=" + responderToken +
                ", deactivationMemo='" + deactivationMemo + '\'' +
                ", deactivationReason='" + deactivationReason + '\'' +
                ", directoryPaymentRequestId='" + directoryPaymentRequestId + '\'' +
                '}';
    }
}
