/*
 * Mutable holder for a pending-transactions load: the list of payment drafts and a dual-token
 * flag. The non-DDA callback in TransactionPresenter passes the list to the view and the flag to
 * setDualToken.
 */
package com.gartavio.zelle.ui.transaction;

import com.gartavio.zelle.model.PaymentDraft;

import java.util.List;

public class PendingTransactionsResult {
    /**
     * Null until setTransactions is called.
     */
    private List<PaymentDraft> transactions;
    private boolean dualToken;

    public List<PaymentDraft> getTransactions() {
        return transactions;
    }

    public boolean isDualToken() {
        return dualToken;
    }

    public void setDualToken(boolean dualToken) {
        this.dualToken = dualToken;
    }

    public void setTransactions(List<PaymentDraft> transactions) {
        this.transactions = transactions;
    }
}
