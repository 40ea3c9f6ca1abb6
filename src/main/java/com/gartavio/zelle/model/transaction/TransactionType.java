/*
 * Whether an item is a payment or a request, and whether it was sent or received.
 */
package com.gartavio.zelle.model.transaction;

public enum TransactionType {
    PAYMENT_SENT,
    PAYMENT_RECEIVED,
    REQUEST_SENT,
    REQUEST_RECEIVED;
}
