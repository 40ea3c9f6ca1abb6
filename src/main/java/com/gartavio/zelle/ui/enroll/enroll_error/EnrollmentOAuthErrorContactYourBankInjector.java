/*
 * Static setter that gives the contact-your-bank OAuth error activity its AppState by assigning
 * its presenter field directly.
 */
package com.gartavio.zelle.ui.enroll.enroll_error;

import com.gartavio.zelle.common.presentation.AppState;

public final class EnrollmentOAuthErrorContactYourBankInjector {
    public static void setController(EnrollmentOAuthErrorContactYourBankActivity instance, AppState presenter) {
        instance.presenter = presenter;
    }
}
