/*
 * Static setters that store the activity count action and the completed and pending view models
 * into PaymentHistoryActivity's package-visible fields. They must all be called before onCreate
 * uses those fields.
 */
package com.gartavio.zelle.ui.activity2;

import app.action.ActivityCountAction;

public final class PaymentHistoryFieldInjector {
    public static void injectPresenter(PaymentHistoryActivity instance, ActivityCountAction activityCountAction) {
        instance.activityCountAction = activityCountAction;
    }

    public static void injectCompletedViewModel(PaymentHistoryActivity instance, PaymentHistoryViewModel completedViewModel) {
        instance.completedViewModel = completedViewModel;
    }

    public static void injectPendingViewModel(PaymentHistoryActivity instance, PendingPaymentViewModel pendingViewModel) {
        instance.pendingViewModel = pendingViewModel;
    }
}
