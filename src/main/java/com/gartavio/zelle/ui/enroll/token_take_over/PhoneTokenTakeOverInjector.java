/*
 * Static setters that inject dependencies into a PhoneTokenTakeOverActivity, each writing its
 * argument into one of the activity's @Inject fields. They keep no state, need no call order and
 * overwrite any value already present.
 */
package com.gartavio.zelle.ui.enroll.token_take_over;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.BioAuthRepository;

import app.action.AddPaymentProfileTask;
import app.action.PatchPaymentProfileTask;
import app.action.PushRegistrationTask;
import app.action.LogoutAction;
import app.action.UpdateEnrollmentCompleteAction;

public final class PhoneTokenTakeOverInjector {

    public static void setTokenService(PhoneTokenTakeOverActivity activity, AddPaymentProfileTask addPaymentProfileTask) {
        activity.addPaymentProfileTask = addPaymentProfileTask;
    }
	
	/**
	 * Match setters by parameter type. For example, setEmailTokenService takes the
	 * PatchPaymentProfileTask that the activity uses for both the phone-number patch and the
	 * user-id patch that follows it.
	 */
	public static void setBioAuthRepository(PhoneTokenTakeOverActivity activity, BioAuthRepository bioAuthRepository) {
        activity.bioAuthRepository = bioAuthRepository;
    }

    public static void setPaymentProfileService(PhoneTokenTakeOverActivity activity, LogoutAction logoutAction) {
        activity.logoutAction = logoutAction;
    }

    public static void setEmailTokenService(PhoneTokenTakeOverActivity activity, PatchPaymentProfileTask patchPaymentProfileTask) {
        activity.patchPaymentProfileTask = patchPaymentProfileTask;
    }

    public static void setProfileStatusService(PhoneTokenTakeOverActivity activity, PushRegistrationTask pushRegistrationTask) {
        activity.pushRegistrationTask = pushRegistrationTask;
    }

    /**
     * The AppState goes into the activity's session field. The activity reads that field in
     * onCreate while binding its views, so it has to be set by then.
     */
    public static void setSession(PhoneTokenTakeOverActivity activity, AppState appState) {
        activity.session = appState;
    }

    public static void setEnrollmentService(PhoneTokenTakeOverActivity activity, UpdateEnrollmentCompleteAction updateEnrollmentCompleteAction) {
        activity.updateEnrollmentCompleteAction = updateEnrollmentCompleteAction;
    }
}
