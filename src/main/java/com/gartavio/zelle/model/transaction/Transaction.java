/*
 * Read-only record of one transfer, holding its id, reference number, recipient, date, offered
 * action, event list and note. It is built once and has no setters.
 */
package com.gartavio.zelle.model.transaction;

import com.gartavio.zelle.model.RecipientIdentifier;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import org.joda.time.DateTime;

public class Transaction implements Serializable {

    private String transactionId;
    private String referenceNumber;
    private RecipientIdentifier recipient;
    private DateTime date;
    private TransactionAction action;
    private List<TransactionEvent> events;
    private String note;

    /**
     * The target argument becomes the transaction id and specialDisplay becomes the reference
     * number. The events list is stored as passed, not copied.
     */
    public Transaction(String sendingTransactionId, String target, TransactionType transactionType, TransactionStatus transactionStatus, BigDecimal amt, String specialDisplay,
                       RecipientIdentifier recipient, DateTime date, String memo, String statusFlag, TransactionAction action, List<TransactionEvent> events, String note) {
        this.transactionId = target;
        this.referenceNumber = specialDisplay;
        this.recipient = recipient;
        this.date = date;
        this.action = action;
        this.events = events;
        this.note = note;
    }

    public TransactionAction getAction() {
        return action;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this transaction.
     */
    public List<TransactionEvent> getEvents() {
        return events;
    }

    public String getNote() {
        return note;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public RecipientIdentifier getRecipient() {
        return recipient;
    }

    public DateTime getDate() {
        return date;
    }

    public String getTransactionId() {
        return transactionId;
    }

}
