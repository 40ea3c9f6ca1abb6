/*
 * Actions that can be offered on a transaction, with NONE for none.
 */
package com.gartavio.zelle.model.transaction;

public enum TransactionAction {
    CANCEL,
    SEND_DECLINE,
    RETRY,
    REOPEN,
    NONE
}
