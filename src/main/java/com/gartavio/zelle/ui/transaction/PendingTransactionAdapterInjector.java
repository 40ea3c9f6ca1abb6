/*
 * Static helpers that assign one package-visible dependency field each on a
 * PendingTransactionAdapter: the cancel and decline tasks, a ContactAlerts and an AppState. They
 * only assign, with no null checks and no required call order. Each target field is named in its
 * helper, and it does not always match the method or parameter name.
 */
package com.gartavio.zelle.ui.transaction;

import com.gartavio.zelle.common.presentation.AppState;

import app.common.ContactAlerts;
import app.action.CancelPaymentRequestTask;
import app.action.DeclinePaymentRequestAction;
import app.action.DeclineRequestPaymentAction;
import app.action.CancelPaymentTask;

public final class PendingTransactionAdapterInjector {
    public static void injectPaymentService(final PendingTransactionAdapter instance, final CancelPaymentRequestTask paymentService) {
        instance.cancelRequestPaymentAction = paymentService;
    }

    public static void injectRequestService(final PendingTransactionAdapter instance, final CancelPaymentTask cancelRequestService) {
        instance.cancelSendPaymentAction = cancelRequestService;
    }

    /**
     * The ContactAlerts instance lands in contactRepository.
     */
    public static void injectCallback(final PendingTransactionAdapter instance, final ContactAlerts activityCallback) {
        instance.contactRepository = activityCallback;
    }

    /**
     * The DeclineRequestPaymentAction lands in receivePresenter.
     */
    public static void injectContactSource(final PendingTransactionAdapter instance, final DeclineRequestPaymentAction contactSource) {
        instance.receivePresenter = contactSource;
    }

    public static void injectTransactionSource(final PendingTransactionAdapter instance, final DeclinePaymentRequestAction pendingTransactionSource) {
        instance.declineRequestPaymentAction = pendingTransactionSource;
    }

    /**
     * The AppState lands in userSession.
     */
    public static void injectFeatureFlags(final PendingTransactionAdapter instance, final AppState featureFlags) {
        instance.userSession = featureFlags;
    }
}
