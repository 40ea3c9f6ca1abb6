/*
 * Assigns the activity's two package-private dependency fields from outside the instance. Each
 * setter overwrites its field with the given value, null included.
 */
package com.gartavio.zelle.ui.enroll;

import com.gartavio.zelle.service.repository.BioAuthRepository;

import app.action.PushRegistrationTask;

public final class BioAuthentifierSetupInjector {
    public static void setEnrollmentRepository(BioAuthentifierSetupActivity target, BioAuthRepository enrollmentRepository) {
        target.enrollmentRepository = enrollmentRepository;
    }

    public static void setProfileStatusService(BioAuthentifierSetupActivity target, PushRegistrationTask profileStatusService) {
        target.profileStatusService = profileStatusService;
    }
}
