/*
 * Groups the per-responder PaymentSplit entries of one split request under a shared request date,
 * total amount, description and due date, and reports them as a SPLIT ActivityRecord. Activity and
 * equality are derived from the contained splits, so a change to any split's status shows through
 * here.
 */
package com.gartavio.zelle.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class PaymentSplitSent implements ActivityRecord {

    /**
     * The constructor replaces this initial list with its argument, keeping that exact list
     * object; getPaymentSplits returns it without copying.
     */
    private List<PaymentSplit> paymentSplits = new ArrayList<>();
    private DateTime requestDate;
    private BigDecimal amount;
    private String description;
    private String payToPaymentProfileId;
    private DateTime dueDate;

    public PaymentSplitSent(DateTime requestDate, BigDecimal amount, List<PaymentSplit> paymentSplits,
                            String description, String payToPaymentProfileId, DateTime dueDate) {
        this.requestDate = requestDate;
        this.amount = amount;
        this.paymentSplits = paymentSplits;
        this.description = description;
        this.payToPaymentProfileId = payToPaymentProfileId;
        this.dueDate = dueDate;
    }

    @Override
    public boolean isActive() {
        for (PaymentSplit paymentSplit : paymentSplits) {
            if (paymentSplit.isActive()) return true;
        }
        return false;
    }

    @Override
    public TransactionType getTransactionType() {
        return TransactionType.SPLIT;
    }

    public String getDescription() {
        return description;
    }

    public List<PaymentSplit> getPaymentSplits() {
        return paymentSplits;
    }

    public DateTime getRequestDate() {
        return requestDate;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaymentSplitSent that = (PaymentSplitSent) o;

        if (!requestDate.equals(that.requestDate)) return false;
        if (!paymentSplits.equals(that.paymentSplits)) return false;
        if (!description.equals(that.description)) return false;
        if (!payToPaymentProfileId.equals(that.payToPaymentProfileId)) return false;
        return dueDate != null ? dueDate.equals(that.dueDate) : that.dueDate == null;

    }

    @Override
    public int hashCode() {
        int result = requestDate.hashCode();
        result = 31 * result + paymentSplits.hashCode();
        result = 31 * result + description.hashCode();
        result = 31 * result + payToPaymentProfileId.hashCode();
        result = 31 * result + (dueDate != null ? dueDate.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PaymentSplitSent{" +
                "requestDate=" + requestDate +
                ", paymentSplits=" + paymentSplits +
                ", description='" + description + '\'' +
                ", payToPaymentProfileId='" + payToPaymentProfileId + '\'' +
                ", dueDate=" + dueDate +
                '}';
    }
}
