/*
 * Static setters that fill the five package-private dependency fields of
 * EnrollmentPatchPaymentProfilesFailureActivity, each by plain assignment with no null check. The
 * activity uses them along its retry path: the patch task, the account reload action, the account
 * repository, the push registration task and the biometric repository.
 */
package com.gartavio.zelle.ui.enroll.enroll_error;

import app.action.PatchPaymentProfileTask;
import app.action.PushRegistrationTask;
import app.action.UpdateEnrollmentCompleteAction;

import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;

public final class EnrollmentPatchPaymentProfilesFailureInjector {

    public static void setBiometricRepository(EnrollmentPatchPaymentProfilesFailureActivity instance, BioAuthRepository service) {
        instance.biometricRepository = service;
    }
    /**
     * The activity reconfigures this same task instance before every patch it starts.
     */
    public static void setPaymentProfilePatcher(EnrollmentPatchPaymentProfilesFailureActivity instance, PatchPaymentProfileTask service) {
        instance.paymentProfilePatcher = service;
    }

    public static void setProfileStatusUpdater(EnrollmentPatchPaymentProfilesFailureActivity instance, PushRegistrationTask service) {
        instance.profileStatusUpdater = service;
    }

    public static void setAccountListRepository(EnrollmentPatchPaymentProfilesFailureActivity instance, UpdateEnrollmentCompleteAction task) {
        instance.accountListRepository = task;
    }

    public static void setPatchRepository(EnrollmentPatchPaymentProfilesFailureActivity instance, AccountRepository repository) {
        instance.patchRepository = repository;
    }
}
