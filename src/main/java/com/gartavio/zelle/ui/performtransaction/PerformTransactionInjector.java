/*
 * Static setters that each write one package-private dependency field of a
 * PerformTransactionViewModel. This lets injection code or a test set each dependency from outside
 * the class. Each call overwrites what the constructor's inject call placed there, so a setter
 * used after construction replaces the injected instance.
 */
package com.gartavio.zelle.ui.performtransaction;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.ContactRepository;

import app.action.SplitMoneyTask;
import app.action.RequestMoneyAction;
import app.action.SendMoneyAction;

public final class PerformTransactionInjector {
    public static void setRecentContactsRepository(PerformTransactionViewModel performTransactionViewModel, ContactRepository recentContactsRepository) {
        performTransactionViewModel.recentContactsRepository = recentContactsRepository;
    }

    public static void setRequestPaymentUseCase(PerformTransactionViewModel performTransactionViewModel, RequestMoneyAction requestPaymentUseCase) {
        performTransactionViewModel.requestPaymentUseCase = requestPaymentUseCase;
    }

    public static void setSendPaymentUseCase(PerformTransactionViewModel performTransactionViewModel, SendMoneyAction sendPaymentUseCase) {
        performTransactionViewModel.sendPaymentUseCase = sendPaymentUseCase;
    }

    /**
     * The session is read when a payment failure is mapped and when a success increments the
     * transaction count. It must therefore be set before any result or error callback arrives.
     */
    public static void setSession(PerformTransactionViewModel performTransactionViewModel, AppState session) {
        performTransactionViewModel.session = session;
    }

    public static void setSplitPaymentUseCase(PerformTransactionViewModel performTransactionViewModel, SplitMoneyTask splitPaymentUseCase) {
        performTransactionViewModel.splitPaymentUseCase = splitPaymentUseCase;
    }
}
