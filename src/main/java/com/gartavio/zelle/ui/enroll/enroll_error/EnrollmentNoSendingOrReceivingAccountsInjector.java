/*
 * Static setter that hands an AppState to the no-accounts enrollment error activity by assigning
 * its presenter field.
 */
package com.gartavio.zelle.ui.enroll.enroll_error;

import com.gartavio.zelle.common.presentation.AppState;

public final class EnrollmentNoSendingOrReceivingAccountsInjector {
    public static void setController(EnrollmentNoSendingOrReceivingAccountsActivity instance, AppState presenter) {
        instance.presenter = presenter;
    }
}
