/*
 * Static helpers that each assign one package-visible dependency field on a
 * PendingPaymentActivityTransactionAdapter, so an injection component can hand it cancel, decline,
 * save-default-account and alert collaborators plus an AppState. Each helper only assigns. None
 * checks for null, and the calls need no particular order. Go by the field each helper writes, not
 * by the method or parameter name. For example, injectFeatureFlags fills activityHelper and
 * injectCallback fills imageLoader.
 */
package com.gartavio.zelle.ui.transaction;

import com.gartavio.zelle.common.presentation.AppState;

import app.common.ContactAlerts;
import app.action.CancelPaymentRequestTask;
import app.action.DeclinePaymentRequestAction;
import app.action.DeclineRequestPaymentAction;
import app.action.CancelPaymentTask;
import app.action.SaveDefaultSendingAccountAction;

public final class PendingPaymentAdapterInjector {
    /**
     * Stores the request-cancellation task in cancelRequestPaymentAction.
     */
    public static void injectPaymentService(final PendingPaymentActivityTransactionAdapter instance, final CancelPaymentRequestTask paymentService) {
        instance.cancelRequestPaymentAction = paymentService;
    }

    public static void injectRequestService(final PendingPaymentActivityTransactionAdapter instance, final CancelPaymentTask cancelRequestService) {
        instance.cancelSendPaymentAction = cancelRequestService;
    }

    public static void injectCallback(final PendingPaymentActivityTransactionAdapter instance, final ContactAlerts activityCallback) {
        instance.imageLoader = activityCallback;
    }

    /**
     * Stores a DeclineRequestPaymentAction in the adapter's requestAction field.
     */
    public static void injectContactSource(final PendingPaymentActivityTransactionAdapter instance, final DeclineRequestPaymentAction contactSource) {
        instance.requestAction = contactSource;
    }

    public static void injectTransactionSource(final PendingPaymentActivityTransactionAdapter instance, final DeclinePaymentRequestAction pendingTransactionSource) {
        instance.declineRequestPaymentAction = pendingTransactionSource;
    }

    /**
     * Stores the SaveDefaultSendingAccountAction in saveDefaultAccountAction.
     */
    public static void injectAmountFormatter(final PendingPaymentActivityTransactionAdapter instance, final SaveDefaultSendingAccountAction amountFormatter) {
        instance.saveDefaultAccountAction = amountFormatter;
    }

    public static void injectFeatureFlags(final PendingPaymentActivityTransactionAdapter instance, final AppState featureFlags) {
        instance.activityHelper = featureFlags;
    }
}
