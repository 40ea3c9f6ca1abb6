/*
 * Static setters that inject dependencies into an EmailTokenTakeOverD2DActivity by writing each
 * argument straight into one of its fields: the add and patch payment profile tasks, the logout
 * and enrollment-complete actions, the push registration task, the bio-auth repository, and the
 * AppState, which goes into sessionManager. They keep no state and need no call order, and each
 * call replaces whatever its field held before.
 */
package com.gartavio.zelle.ui.enroll.token_take_over;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.BioAuthRepository;

import app.action.AddPaymentProfileTask;
import app.action.PatchPaymentProfileTask;
import app.action.PushRegistrationTask;
import app.action.LogoutAction;
import app.action.UpdateEnrollmentCompleteAction;

/**
 * Find a setter by its parameter type rather than its name: setPaymentProfileService takes the
 * LogoutAction, and setTokenService takes the AddPaymentProfileTask.
 */
public final class EmailTokenTakeOverD2DInjector {

    public static void setTokenService(EmailTokenTakeOverD2DActivity activity, AddPaymentProfileTask addPaymentProfileTask) {
        activity.addPaymentProfileTask = addPaymentProfileTask;
    }

    public static void setBioAuthRepository(EmailTokenTakeOverD2DActivity activity, BioAuthRepository bioAuthRepository) {
        activity.bioAuthRepository = bioAuthRepository;
    }

    public static void setPaymentProfileService(EmailTokenTakeOverD2DActivity activity, LogoutAction logoutAction) {
        activity.logoutAction = logoutAction;
    }

    public static void setEmailTokenService(EmailTokenTakeOverD2DActivity activity, PatchPaymentProfileTask patchPaymentProfileTask) {
        activity.patchPaymentProfileTask = patchPaymentProfileTask;
    }

    public static void setProfileStatusService(EmailTokenTakeOverD2DActivity activity, PushRegistrationTask pushRegistrationTask) {
        activity.pushRegistrationTask = pushRegistrationTask;
    }

    public static void setSession(EmailTokenTakeOverD2DActivity activity, AppState appState) {
        activity.sessionManager = appState;
    }

    public static void setEnrollmentService(EmailTokenTakeOverD2DActivity activity, UpdateEnrollmentCompleteAction updateEnrollmentCompleteAction) {
        activity.updateEnrollmentCompleteAction = updateEnrollmentCompleteAction;
    }
}
