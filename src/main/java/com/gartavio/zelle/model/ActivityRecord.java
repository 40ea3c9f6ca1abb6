/*
 * Lets activity lists filter records by active state and branch on their transaction type.
 */
package com.gartavio.zelle.model;

/**
 * Common view of activity entries: active state and transaction type.
 */
public interface ActivityRecord {

    boolean isActive();

    TransactionType getTransactionType();
}
