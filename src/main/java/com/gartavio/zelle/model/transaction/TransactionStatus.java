/*
 * States a transaction can be in, from scheduled through delivered or failed.
 */
package com.gartavio.zelle.model.transaction;

public enum TransactionStatus {
    SENT,
    PENDING,
    PENDING_ACCEPTANCE,
    FAILED,
    EXPIRED,
    DELIVERED,
    UNDER_REVIEW,
    DELAYED,
    SCHEDULED
}
