/*
 * Static helpers that assign the package-visible loader, cancel, decline and AppState fields of
 * TransactionPresenter. The presenter's constructor reaches them through the app component's
 * inject call. Each helper only assigns, with no null checks or order.
 */
package com.gartavio.zelle.ui.transaction;

import com.gartavio.zelle.common.presentation.AppState;

import app.action.ActivityListAction;
import app.action.ActivityListTask;
import app.action.CancelPaymentRequestTask;
import app.action.DeclinePaymentRequestAction;
import app.action.GetPaymentActivityTask;

public final class TransactionPresenterInjector {
    public static void injectPaymentService(final TransactionPresenter instance, final CancelPaymentRequestTask paymentService) {
        instance.cancelService = paymentService;
    }

    public static void injectCleaner(final TransactionPresenter instance, final DeclinePaymentRequestAction cleaner) {
        instance.cleaner = cleaner;
    }

    /**
     * Fills completedLoader, which serves both the first completed page and later pages.
     */
    public static void injectCompletedLoader(final TransactionPresenter instance, final ActivityListAction callback) {
        instance.completedLoader = callback;
    }

    /**
     * Fills historyLoader, which loads both the DDA pending list and the past list.
     */
    public static void injectPastLoader(final TransactionPresenter instance, final GetPaymentActivityTask pastLoader) {
        instance.historyLoader = pastLoader;
    }

    public static void injectPendingLoader(final TransactionPresenter instance, final ActivityListTask pendingLoader) {
        instance.pendingLoader = pendingLoader;
    }

    /**
     * The presenter reads isDdaUser from this AppState to choose its pending-load path.
     */
    public static void injectFeatureFlags(final TransactionPresenter instance, final AppState featureFlags) {
        instance.featureFlags = featureFlags;
    }
}
