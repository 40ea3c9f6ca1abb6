/*
 * Static setters that fill the OAuth retry error activity's two dependencies: a BankLookupTask
 * goes into its bankInfoLoader field and an AppState into its presenter field, each by plain
 * assignment.
 */
package com.gartavio.zelle.ui.enroll.enroll_error;

import app.action.BankLookupTask;

import com.gartavio.zelle.common.presentation.AppState;

public final class EnrollmentOAuthErrorRetryInjector {
    public static void setRetryService(EnrollmentOAuthErrorRetryActivity instance, BankLookupTask service) {
        instance.bankInfoLoader = service;
    }

    public static void setController(EnrollmentOAuthErrorRetryActivity instance, AppState presenter) {
        instance.presenter = presenter;
    }
}
