/*
 * Static helpers that assign the past-transaction and past-payment adapters to package-visible
 * fields of TransactionHistoryActivity, with no null checks.
 */
package com.gartavio.zelle.ui.transaction;

public final class TransactionHistoryActivityInjector {
    public static void injectPastTransactionAdapter(final TransactionHistoryActivity instance, final PastTransactionAdapter pastTransactionAdapter) {
        instance.pastTransactionsAdapter = pastTransactionAdapter;
    }

    public static void injectPastPaymentAdapter(final TransactionHistoryActivity instance, final PastPaymentActivityTransactionAdapter pastPaymentAdapter) {
        instance.pastPaymentsAdapter = pastPaymentAdapter;
    }
}
