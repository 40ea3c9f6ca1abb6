/*
 * Groups transactions under one amount. The list is kept as passed, not copied, so later changes
 * to it show through getTransactions.
 */
package com.gartavio.zelle.model.transaction;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class TransactionGroup implements Serializable {

    private BigDecimal amount;
    private List<Transaction> transactions;

    public TransactionGroup(String type, BigDecimal amount, Boolean isFuture, String date, List<Transaction> transactions) {
        this.amount = amount;
        this.transactions = transactions;
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
