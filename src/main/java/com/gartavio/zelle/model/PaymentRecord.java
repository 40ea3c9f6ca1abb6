/*
 * Immutable record of one payment result: its id, a coarse outcome, a poll flag, and optionally a
 * detailed status and detail text. The shorter constructors delegate to the six-argument one and
 * fill status and detail with null.
 */
package com.gartavio.zelle.model;

public class PaymentRecord {
    /**
     * Detailed statuses split into send-side and request-side values; INVALID stands outside both
     * groups.
     */
    public enum PaymentStatus
    {
        INVALID,

        // Send
        SEND_PAYMENT_SENT,
        SEND_PAYMENT_UNDER_REVIEW,
        SEND_PAYMENT_PENDING_ACCEPTANCE,
        SEND_PAYMENT_SCHEDULED,
        SEND_PAYMENT_DELAYED,
        SEND_PAYMENT_EXPIRED,
        SEND_PAYMENT_DELIVERED,
        SEND_PAYMENT_PENDING,
        SEND_PAYMENT_FAILED,
        SEND_PAYMENT_UNDEFINED,

        // Request
        REQUEST_PAYMENT_UNDEFINED,
        REQUEST_PAYMENT_CANCELLED,
        REQUEST_PAYMENT_COMPLETED,
        REQUEST_PAYMENT_DECLINED,
        REQUEST_PAYMENT_EXPIRED,
        REQUEST_PAYMENT_OTHER,
        REQUEST_PAYMENT_INITIATED,
        REQUEST_PAYMENT_CANCELLING,
        REQUEST_PAYMENT_PENDING,
        REQUEST_PAYMENT_FAILED,
        REQUEST_PAYMENT_ACTIVE,
        REQUEST_PAYMENT_RESPONDER_NOTIFIED,
        REQUEST_PAYMENT_SYSTEM_ERROR,
        REQUEST_PAYMENT_TOKEN_INACTIVE,
        REQUEST_PAYMENT_TOKEN_INVALID,
        REQUEST_PAYMENT_NOT_ALLOWED,
        REQUEST_PAYMENT_LIMIT_EXCEEDED
    }

    /**
     * Coarse result, the same for send and request.
     */
    public enum Outcome
    {
        INVALID,
        SUCCESS,
        FAILED,
        IN_PROGRESS
    }

    private final String id;
    private final Outcome outcome;
    private final boolean poll;
    private final PaymentStatus status;
    private final String detail;

    /**
     * Status and detail stay null.
     */
    public PaymentRecord(final TransferType type, final String id, final Outcome outcome, final boolean poll) {
        this(type, id, outcome, poll, null, null);
    }

    public String getId() {
        return id;
    }

    public boolean shouldPoll() {
        // Returns the poll flag exactly as it was passed to the constructor.
        return poll;
    }

    public Outcome getOutcome() { return outcome; }

    public PaymentStatus getStatus() {
        return status;
    }

    public String getDetail() {
        return detail;
    }

    public PaymentRecord(final TransferType type, final String id, final Outcome outcome, final boolean poll, final PaymentStatus status) {
        this(type, id, outcome, poll, status, null);
    }

    public PaymentRecord(final TransferType type, final String id, final Outcome outcome, final boolean poll, final PaymentStatus status, final String detail) {
        // All fields are final and are assigned only here.
        this.id = id;
        this.outcome = outcome;
        this.poll = poll;
        this.status = status;
        this.detail = detail;
    }

}
