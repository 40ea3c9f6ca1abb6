/*
 * Top-level holder for a history, exposing the list of transaction groups it was given.
 */
package com.gartavio.zelle.model.transaction;

import java.util.List;

public class TransactionHistory {

    private List<TransactionGroup> groups;

    public TransactionHistory(Boolean emptyTransactionDirectionFlag, List<TransactionGroup> groups) {
        this.groups = groups;
    }

    public List<TransactionGroup> getGroups() {
        return groups;
    }

}
