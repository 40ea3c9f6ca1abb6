/*
 * Static setter that stores an AppState in the welcome-back retry activity's enrollmentController
 * field, which that activity reads in showContent, retry and back handling.
 */
package com.gartavio.zelle.ui.enroll.enroll_error;

import com.gartavio.zelle.common.presentation.AppState;

public final class EnrollmentOAuthWelcomeBackRetryInjector {
    public static void setController(EnrollmentOAuthWelcomeBackRetryActivity instance, AppState presenter) {
        instance.enrollmentController = presenter;
    }
}
